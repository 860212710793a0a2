/*
 * Tests the public albums screen reached by home's "more" button: sort tabs, category chips, the
 * empty-list note, opening an album and liking it. Albums are seeded through host.makeAlbum under
 * different users, and view or like counts are set with VideoApi before the screen opens.
 * openPublicAlbums waits until the button is shown and the first titles are bound. Every later
 * check waits with idleUntil, because each tab, chip or click triggers a new server round trip.
 */
package com.renreno.kpopidoltv.view.activities

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.api.VideoApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PublicAlbumActivityTest {
    @get:Rule
    val host = AppHost()

    private fun PublicAlbumActivity.list() = findViewById<RecyclerView>(R.id.rv_public_album_activity)
    private fun PublicAlbumActivity.titles() = list().texts(R.id.tv_title_public_album_activity_rv_item)

    /** Home → "more" of public albums, once the list has come. */
    private fun openPublicAlbums(): PublicAlbumActivity {
        val more = host.home().findViewById<View>(R.id.tv_public_album_more_btn_main_activity)
        host.idleUntil { more.isShown }
        more.performClick()
        // Waits until there is at least one row and no row title reads null.
        return (host.next() as PublicAlbumActivity).also { screen -> host.idleUntil { null !in screen.titles() && screen.titles().isNotEmpty() } }
    }

    @Test
    fun sortTabsAndCategoryChipsFilterTheListAndAnEmptyListShowsItsNote() {
        val gym = host.makeAlbum("Gym", true, category = "workout", user = "u1")
        val drive = host.makeAlbum("Drive", true, category = "drive", user = "u2")
        host.makeAlbum("Study", true, category = "study", user = "u3")
        // The seeded counts make each order distinct. Gym alone has views (2), Drive alone has a
        // like, and Study is made last.
        repeat(2) { VideoApi.increaseCntViewPublicAlbum(gym).blockingFirst() }
        VideoApi.addLikeToAlbum("u1", drive).blockingFirst()
        val screen = openPublicAlbums()
        assertEquals(listOf("Gym", "Drive", "Study"), screen.titles())

        val tabs = screen.findViewById<TabLayout>(R.id.tl_public_album_activity)
        host.tap(tabs, 1)
        host.idleUntil { screen.titles() == listOf("Study", "Drive", "Gym") }
        host.tap(tabs, 2)
        host.idleUntil { screen.titles() == listOf("Drive", "Gym", "Study") }

        val chips = screen.findViewById<ChipGroup>(R.id.cg_activity_public_album)
        // Chips are added after the screen opens, so the test waits for all 7 before looking them
        // up by text.
        host.idleUntil { chips.childCount == 7 }
        // single() fails if no chip, or more than one chip, carries the text.
        fun chip(text: String) = (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.single { it.text == text }
        chip("#Workout").performClick()
        // The "#Workout" chip keeps only Gym, the one album made with category "workout".
        host.idleUntil { screen.titles() == listOf("Gym") }
        val note = screen.findViewById<View>(R.id.tv_no_item_noti_public_album_activity)
        assertFalse(note.isShown)
        chip("#Sleep").performClick()
        // No seeded album has the sleep category, so the list empties and the note appears.
        host.idleUntil { screen.list().adapter!!.itemCount == 0 && note.isShown }
        chip("#All").performClick()
        // "#All" brings back all three in the order of tab 2, so the chosen sort survives a chip
        // change.
        host.idleUntil { screen.titles() == listOf("Drive", "Gym", "Study") && !note.isShown }
    }

    @Test
    fun openingAnAlbumCountsAViewAndListsItsVideos() {
        val id = host.makeAlbum("Hits", true, videos = 3, user = "u1")
        val screen = openPublicAlbums()
        screen.list().row(0).performClick()

        // Opening the album raises its server view count from 0 to 1.
        host.idleUntil { VideoApi.getPublicAlbums(1, 0, host.uid, "en", "", 0).blockingFirst().obj!![0].cntView.toInt() == 1 }
        // The list row then shows the new count, so the list must be reloaded after returning.
        host.idleUntil { screen.list().row(0).findViewById<TextView>(R.id.tv_cnt_view_public_album_activity_rv_item).text == "1" }
        val folder = host.next() as PublicAlbumFolderActivity
        val videos = folder.findViewById<RecyclerView>(R.id.rv_video_folder_activity)
        // The folder screen's rows must match titlesIn(id) exactly and in order.
        host.idleUntil { videos.texts(R.id.tv_title_folder_video_rv_item) == titlesIn(id) }
        assertEquals("Hits", folder.findViewById<TextView>(R.id.tv_title_video_folder_activity).text.toString())
    }

    @Test
    fun likeAndUnlikeChangeTheCountAndTheIcon() {
        val id = host.makeAlbum("Hits", true, user = "u1")
        val screen = openPublicAlbums()
        fun row() = screen.list().row(0)
        fun likes() = row().findViewById<TextView>(R.id.tv_cnt_like_public_album_activity_rv_item).text.toString()
        fun icon() = shadowOf((row().findViewById<ImageView>(R.id.iv_like_btn_public_album_activity_rv_item)).drawable).createdFromResId
        // The query is made as host.uid, so isLike reflects this user's like. single() relies on
        // "Hits" being the only album.
        fun server() = VideoApi.getPublicAlbums(1, 0, host.uid, "en", "", 0).blockingFirst().obj!!.single { it.id == id }
        assertEquals(R.drawable.icons_like_off, icon())

        row().findViewById<View>(R.id.iv_like_btn_public_album_activity_rv_item).performClick()
        host.idleUntil { likes() == "1" }
        assertEquals(R.drawable.icons_like_on, icon())
        assertTrue(server().isLike)

        row().findViewById<View>(R.id.iv_like_btn_public_album_activity_rv_item).performClick()
        host.idleUntil { likes() == "0" }
        assertEquals(R.drawable.icons_like_off, icon())
        assertFalse(server().isLike)
        // After unliking, the server count returns to 0, not just the shown text.
        assertEquals(0, server().cntLike.toInt())
    }
}
