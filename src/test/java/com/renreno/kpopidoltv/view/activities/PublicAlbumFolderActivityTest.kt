/*
 * Checks copying from a public album into one of my folders. The test opens another user's album
 * from home's public row, tries the copy entry of the "more" spinner with nothing checked, then
 * checks row 1 and copies through the folder picker. The result is read from the server: my
 * default folder gets only that video, and the source album keeps all 3.
 */
package com.renreno.kpopidoltv.view.activities

import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.view.DialogAddFavoriteVideo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PublicAlbumFolderActivityTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun selectedVideosOfAPublicAlbumAreCopiedToMyFolder() {
        val hits = host.makeAlbum("Hits", true, videos = 3, user = "u1")
        val main = host.home()
        val row = main.findViewById<RecyclerView>(R.id.rv_public_album)
        // Waits for the public row to show the single seeded album before tapping it.
        host.idleUntil { row.adapter!!.itemCount == 1 }
        row.row(0).performClick()
        val folder = host.next() as PublicAlbumFolderActivity
        val videos = folder.findViewById<RecyclerView>(R.id.rv_video_folder_activity)
        host.idleUntil { videos.texts(R.id.tv_title_folder_video_rv_item) == titlesIn(hits) }

        folder.findViewById<View>(R.id.iv_more_video_folder_activity).performClick()
        // The "more" click is given a main looper idle before its spinner is used.
        host.idle()
        val menu = folder.findViewById<Spinner>(R.id.sp_more_video_folder_activity)
        // nothing selected: copy only toasts
        host.choose(menu, 0)
        assertEquals(folder.getString(R.string.mwc2_not_selected_item), toast())
        // No dialog may appear when nothing is checked.
        assertEquals(null, ShadowDialog.getLatestDialog())

        // Only the second video (index 1) is checked.
        videos.row(1).findViewById<CheckBox>(R.id.cb_is_select_folder_video_rv_item).performClick()
        host.choose(menu, 0)
        val picker = dialog<DialogAddFavoriteVideo>()
        // The picker's only folder is the default one, so OK copies into it.
        host.idleUntil { picker.findViewById<Spinner>(R.id.sp_folder_dialog_add_favorite_video).adapter?.count == 1 }
        picker.findViewById<View>(R.id.tv_ok_btn_dialog_add_favorite_video).performClick()

        host.idleUntil { toast() == folder.getString(R.string.key_copy_success) }
        assertEquals(listOf(titlesIn(hits)[1]), titlesIn(host.album("favorite").id))
        // The source album still has 3 videos, so this is a copy, not a move.
        assertEquals(3, titlesIn(hits).size)
    }
}
