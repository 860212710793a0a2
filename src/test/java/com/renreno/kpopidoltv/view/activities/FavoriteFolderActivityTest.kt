/*
 * Covers the screen that lists one folder's videos. It opens the folder, reorders by drag, removes
 * by swipe and through the selection menu, and moves or copies selected videos to another folder
 * with DialogAddFavoriteVideo. Albums are built on the server with makeAlbum. Each change is
 * checked both on the server with titlesIn and in the titles on screen. more switches the screen
 * into selection mode and must come before check and menu; pick then answers the folder picker
 * that move and copy open.
 */
package com.renreno.kpopidoltv.view.activities

import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.service.OverlayPlayer
import com.renreno.kpopidoltv.view.DialogAddFavoriteVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FavoriteFolderActivityTest {
    @get:Rule
    val host = AppHost()

    private fun FavoriteFolderActivity.list() = findViewById<RecyclerView>(R.id.rv_video_folder_activity)
    private fun FavoriteFolderActivity.titles() = list().texts(R.id.tv_title_folder_video_rv_item)

    /** "More": selection mode, with the menu in its place. */
    private fun FavoriteFolderActivity.more() {
        findViewById<View>(R.id.iv_more_video_folder_activity).performClick()
        host.idle()
    }

    /** The menu entry [position]: 0 move, 1 copy, 2 delete, 3 all, 4 cancel. */
    private fun FavoriteFolderActivity.menu(position: Int) = host.choose(findViewById(R.id.sp_more_video_folder_activity), position)

    /**
     * Toggles the selection box of the row at [position]. This needs selection mode and a row that
     * is laid out.
     */
    private fun FavoriteFolderActivity.check(position: Int) =
        list().row(position).findViewById<CheckBox>(R.id.cb_is_select_folder_video_rv_item).performClick()

    /**
     * The picker adapter seen last time. A later pick waits for a different adapter rather than
     * reading the previous list.
     */
    private var shownFolders: Any? = null

    /** In the folder picker, once it lists the folders it fetched on opening, choose [title] and press OK (no title: Cancel). */
    private fun pick(title: String?) {
        val picker = dialog<DialogAddFavoriteVideo>()
        val folders = picker.findViewById<Spinner>(R.id.sp_folder_dialog_add_favorite_video)
        // Waiting for an adapter other than the last one means the folders fetched on this opening
        // have arrived.
        host.idleUntil { folders.adapter != null && folders.adapter !== shownFolders }
        shownFolders = folders.adapter
        if (title == null) {
            picker.findViewById<TextView>(R.id.tv_cancel_btn_dialog_add_favorite_video).performClick()
            return
        }
        // The first entry equal to [title] is chosen; a title missing from the list makes first
        // throw.
        host.choose(folders, (0 until folders.adapter.count).first { folders.adapter.getItem(it) == title })
        picker.findViewById<TextView>(R.id.tv_ok_btn_dialog_add_favorite_video).performClick()
    }

    @Test
    fun aFolderRowOpensTheFolderWithItsVideos() {
        val main = host.home()
        val id = host.makeAlbum("Road", false, videos = 2)
        val folder = host.openFolder(main, "Road")
        assertEquals("Road", folder.findViewById<TextView>(R.id.tv_title_video_folder_activity).text.toString())
        // The screen lists the same titles as the server, in the same order.
        assertEquals(titlesIn(id), folder.titles())
    }

    @Test
    fun dragSwipeAndDeleteChangeTheFolderOnTheServer() {
        val main = host.home()
        val id = host.makeAlbum("Road", false, videos = 4)
        // The four titles, in their server order, name the results of the steps below.
        val (a, b, c, d) = titlesIn(id)
        val folder = host.openFolder(main, "Road")
        val list = folder.list()

        val row = list.row(0)
        // A 1000 ms hold starts a drag, and a move of 1.3 row heights down carries row 0 past row
        // 1. This swaps a and b.
        host.gesture(list, row, holdMs = 1000, dx = 0f, dy = row.height * 1.3f)
        host.idleUntil { titlesIn(id) == listOf(b, a, c, d) && folder.titles() == listOf(b, a, c, d) }

        // With no hold, a move of 0.8 of the list's width sideways is a swipe. It removes row 0,
        // which is now b.
        host.gesture(list, list.row(0), holdMs = 0, dx = list.width * 0.8f, dy = 0f)
        host.idleUntil { titlesIn(id) == listOf(a, c, d) && folder.titles() == listOf(a, c, d) }
        val player = OverlayPlayer(host)
        // Row 1 is now c, so the player must show c's title.
        list.row(1).performClick()
        host.idleUntil { player.isOpen }
        player.pagePlays()
        assertEquals(c, player.text(R.id.idfulltitlebartext))

        // In selection mode, row 1 (c) is ticked and menu entry 2 deletes it, leaving a and d.
        folder.more()
        folder.check(1)
        folder.menu(2)
        host.idleUntil { titlesIn(id) == listOf(a, d) && folder.titles() == listOf(a, d) }
    }

    @Test
    fun selectedVideosMoveAndCopyToAPickedFolder() {
        val main = host.home()
        val road = host.makeAlbum("Road", false, videos = 2)
        val gym = host.makeAlbum("Gym", false)
        val (a, b) = titlesIn(road)
        val folder = host.openFolder(main, "Road")

        folder.more()
        folder.check(0)
        // Entry 0 is move, and cancelling the picker leaves both albums unchanged.
        folder.menu(0)
        pick(null)
        assertFalse(dialog<DialogAddFavoriteVideo>().isShowing)
        assertEquals(listOf(a, b), titlesIn(road))
        assertEquals(emptyList<String>(), titlesIn(gym))

        // Selection mode and a's tick are still in place after the cancel, so this move sends a to
        // Gym.
        folder.menu(0)
        pick("Gym")
        host.idleUntil { toast() == folder.getString(R.string.key_move_success) && folder.titles() == listOf(b) }
        assertEquals(listOf(b), titlesIn(road))
        assertEquals(listOf(a), titlesIn(gym))

        // After the move only b is left, at row 0. Copying it keeps it here and adds it to Gym
        // after a.
        folder.check(0)
        folder.menu(1)
        pick("Gym")
        host.idleUntil { toast() == folder.getString(R.string.key_copy_success) }
        assertEquals(listOf(b), titlesIn(road))
        assertEquals(listOf(a, b), titlesIn(gym))
    }

    @Test
    fun moveOrCopyWithNothingSelectedOnlyToasts() {
        val main = host.home()
        val road = host.makeAlbum("Road", false, videos = 2)
        val folder = host.openFolder(main, "Road")
        folder.more()
        // With no row ticked, move (0) and copy (1) each give the same toast and open no picker.
        for (entry in listOf(0, 1)) {
            ShadowToast.reset()
            folder.menu(entry)
            assertEquals(folder.getString(R.string.mwc2_not_selected_item), toast())
            assertEquals(null, ShadowDialog.getLatestDialog())
        }
        assertEquals(2, titlesIn(road).size)
    }
}
