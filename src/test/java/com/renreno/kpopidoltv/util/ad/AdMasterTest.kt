/*
 * Walks from the main screen to the popular-songs list and plays that list's third song through
 * the overlay player. Along the way it checks that neither screen's search bar holds a banner. The
 * script call and the title are compared with the hot-songs list fetched from VideoApi. The test
 * therefore holds only while that list and the clicked rows share one order.
 */
package com.renreno.kpopidoltv.util.ad

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.api.VideoApi
import com.renreno.kpopidoltv.service.OverlayPlayer
import com.renreno.kpopidoltv.view.activities.PopularSongsActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdMasterTest {
    @get:Rule
    val host = AppHost()

    /**
     * Counts the children of the ad container inside the search bar with id [bar]. Zero means that
     * no banner view was added.
     */
    private fun Activity.banners(bar: Int) =
        findViewById<ViewGroup>(bar).findViewById<ViewGroup>(R.id.fl_ad_container_search_bar_view).childCount

    /** J29: the search bars stay without a banner, and a play through the interstitial gate goes on. */
    @Test
    fun noAdShowsAndPlayGoesOnFromAnotherList() {
        val main = host.startApp()
        assertEquals(0, main.banners(R.id.sb_main_activity))
        val popularRow = main.findViewById<RecyclerView>(R.id.rv_popular_songs)
        // A row exists only once the list's data has come and been laid out, so the test waits for
        // it before clicking.
        host.idleUntil { popularRow.findViewHolderForAdapterPosition(0) != null }
        popularRow.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val popular = host.next() as PopularSongsActivity
        assertEquals(0, popular.banners(R.id.sb_popular_songs_activity))
        val list = popular.findViewById<RecyclerView>(R.id.rv_popular_activity)
        host.idleUntil { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        val player = OverlayPlayer(host)
        host.idleUntil { player.isOpen }
        player.pagePlays()
        // Index 2 matches the row clicked in the popular list.
        val hot = VideoApi.getHotSongs().blockingFirst().obj!!
        assertEquals("javascript:loadVideo('${hot[2].videoId}')", player.js)
        assertEquals(hot[2].title, player.text(R.id.idfulltitlebartext))
    }
}
