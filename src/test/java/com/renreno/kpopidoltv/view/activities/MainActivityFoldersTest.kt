/*
 * Tests the favorite folder picker opened by the heart on home's first popular song, the
 * create-folder dialog it opens, and home's album rows. heart() clicks the heart and returns the
 * picker, whose folder spinner fills asynchronously, so each test waits on its count before
 * acting. Results are checked in three places: the dialogs' shown state, the toasts awaited with
 * idleUntil, and the server state read through host album helpers and VideoApi. The last test
 * launches home itself so it can pause and resume it.
 */
package com.renreno.kpopidoltv.view.activities

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.api.VideoApi
import com.renreno.kpopidoltv.view.DialogAddFavoriteFolder
import com.renreno.kpopidoltv.view.DialogAddFavoriteVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityFoldersTest {
    @get:Rule
    val host = AppHost()

    /** The heart on the first song of the home popular row; the folder picker it opens. */
    private fun MainActivity.heart(): DialogAddFavoriteVideo {
        findViewById<RecyclerView>(R.id.rv_popular_songs).row(0).findViewById<View>(R.id.iv_favorite_btn_popular_main_rv_item).performClick()
        return dialog()
    }

    private fun DialogAddFavoriteVideo.folders() = findViewById<Spinner>(R.id.sp_folder_dialog_add_favorite_video)
    private fun DialogAddFavoriteVideo.ok() = findViewById<View>(R.id.tv_ok_btn_dialog_add_favorite_video).performClick()

    /**
     * Because this is a getter, every use fetches the hot songs again instead of caching them.
     */
    private val firstHotSong get() = VideoApi.getHotSongs().blockingFirst().obj!![0]

    @Test
    fun theHeartAddsASongToAFolderCreatedInThePicker() {
        val main = host.home()
        val picker = main.heart()
        // The one folder awaited here is the only album that exists at this point, the default one
        // (see the albums count below).
        host.idleUntil { picker.folders().adapter?.count == 1 }
        picker.findViewById<View>(R.id.tv_cancel_btn_dialog_add_favorite_video).performClick()
        assertFalse(picker.isShowing)

        // Tapping the heart again reopens the same dialog object, which is why picker, dismissed
        // above, is asserted showing further down.
        main.heart().findViewById<View>(R.id.tv_create_folder_btn_dialog_add_favorite_video).performClick()
        dialog<DialogAddFavoriteFolder>().findViewById<View>(R.id.tv_cancel_btn_dialog_add_folder).performClick()
        // Cancelling the create dialog keeps the picker open and creates no album, so the server
        // still holds 1.
        assertFalse(dialog<DialogAddFavoriteFolder>().isShowing)
        assertTrue(picker.isShowing)
        assertEquals(1, host.albums().size)

        picker.findViewById<View>(R.id.tv_create_folder_btn_dialog_add_favorite_video).performClick()
        val create = dialog<DialogAddFavoriteFolder>()
        // OK is pressed only after the category spinner has loaded its 6 entries.
        host.idleUntil { create.findViewById<Spinner>(R.id.sp_category_dialog_add_folder).adapter?.count == 6 }
        create.findViewById<EditText>(R.id.et_folder_name_dialog_add_folder).setText("Road trip")
        create.findViewById<View>(R.id.tv_ok_btn_dialog_add_folder).performClick()
        // The new folder is appended after the default one: the count goes from 1 to 2, and "Road
        // trip" is at index 1.
        host.idleUntil { picker.folders().adapter?.count == 2 }
        assertEquals("Road trip", picker.folders().adapter.getItem(1))

        host.choose(picker.folders(), 1)
        picker.ok()
        host.idleUntil { toast() == main.getString(R.string.bookmark_add_suceess) }
        assertFalse(picker.isShowing)
        assertEquals(listOf(firstHotSong.title), titlesIn(host.album("Road trip").id))
        // The song went only to the chosen folder; the default "favorite" folder stays empty.
        assertEquals(0, host.album("favorite").favoriteVideoIds.size)
    }

    @Test
    fun aSongAlreadyInTheFolderIsNotAddedTwiceAndNoFolderOnlyToasts() {
        val main = host.home()
        // With a single folder, OK is pressed without choosing, which adds the song to the default
        // folder.
        main.heart().let { picker -> host.idleUntil { picker.folders().adapter?.count == 1 }; picker.ok() }
        host.idleUntil { toast() == main.getString(R.string.bookmark_add_suceess) }

        main.heart().let { picker -> host.idleUntil { picker.folders().adapter?.count == 1 }; picker.ok() }
        host.idleUntil { toast() == main.getString(R.string.key_already_add_video) }
        // The repeated add only toasts; the default folder still holds 1 video.
        assertEquals(1, host.album("favorite").favoriteVideoIds.size)

        // The default album is deleted directly through VideoApi, so the next picker has no folder
        // at all.
        VideoApi.deleteFavoriteAlbum(host.album("favorite").id, host.uid).blockingFirst()
        // Clears earlier toasts so the check below sees only the toast from this OK.
        ShadowToast.reset()
        val picker = main.heart()
        host.idleUntil { picker.folders().adapter?.count == 0 }
        picker.ok()
        // This is read without waiting, so the no-folder toast must come during the click. No
        // album is created as a side effect.
        assertEquals(main.getString(R.string.idReadFovNoCnt), toast())
        assertTrue(host.albums().isEmpty())
    }

    @Test
    fun homeHidesThePublicRowWithoutAlbumsAndMyRowWithOnlyAnEmptyDefaultAlbum() {
        // Launching through the package's launch intent keeps the controller, which is needed for
        // the pause and resume below.
        val start = host.launch(host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)!!)
        val main = start.get() as MainActivity
        val favorites = main.findViewById<RecyclerView>(R.id.rv_favorite_songs)
        // the public row's reply may come after my albums' one
        host.idleUntil { favorites.adapter!!.itemCount == 1 && !main.findViewById<View>(R.id.rl_public_album_main_activity).isShown }
        assertFalse(main.findViewById<View>(R.id.rv_public_album).isShown)
        assertFalse(main.findViewById<View>(R.id.rl_favorite_song_main_activity).isShown)
        assertFalse(favorites.isShown)

        // One public album from another user feeds the public row. One private album of this user
        // joins the default one in my row.
        host.makeAlbum("Hits", true, user = "another-user")
        host.makeAlbum("Road", false)
        // The new albums show only after pause and resume, so home is expected to fetch its rows
        // again on resume.
        start.pause().resume()
        // Worked case: my row holds 2 (the default album plus "Road"), and the public row holds 1
        // ("Hits"). The private "Road" does not appear in the public row.
        host.idleUntil { favorites.adapter!!.itemCount == 2 && main.findViewById<RecyclerView>(R.id.rv_public_album).adapter!!.itemCount == 1 }
        assertTrue(main.findViewById<View>(R.id.rl_public_album_main_activity).isShown)
        assertTrue(main.findViewById<View>(R.id.rv_public_album).isShown)
        assertTrue(main.findViewById<View>(R.id.rl_favorite_song_main_activity).isShown)
        assertTrue(favorites.isShown)
    }
}
