package com.renreno.kpopidoltv.service

import android.content.Intent
import android.view.View
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

/** The rules the player's jobs rest on, as the overlay and the page meet them. */
@RunWith(RobolectricTestRunner::class)
class PlayerServiceRulesTest {
    @get:Rule
    val host = AppHost()
    private val player = OverlayPlayer(host)
    private val ids get() = player.songs.map { it.videoId }
    private fun load(i: Int) = "javascript:loadVideo('${ids[i]}')"
    private fun pageReports(state: String) { player.page.onPlayerStateChanged(state); player.after(200) }
    private fun repeatIcon() = shadowOf(player.root.findViewById<View>(R.id.idfullplayerrepeat).background).createdFromResId

    /** Until the page has played the first video, every control but play only toasts; a playlist tap too. */
    @Test
    fun controlsWaitForTheFirstPlayExceptPlay() {
        player.open(1)
        val wait = player.string(R.string.play_source_wait)
        player.click(R.id.idfullplayernext)
        assertEquals(wait to "https://media.example/YTplayer.php", player.toast to player.js)
        player.page.onPlayerReady(); player.after(0)
        assertEquals(load(1), player.js)
        player.click(R.id.idfullplayerplay)
        assertEquals("javascript:playVideo()", player.js)
        player.tapListRow(2)
        player.click(R.id.idfullplayerpre)
        assertEquals(wait to "javascript:playVideo()", player.toast to player.js)

        pageReports("1")
        player.click(R.id.idfullplayernext)
        assertEquals(load(2), player.js)
    }

    /** Previous and next toast at the ends; at a video's end: none advances, one replays, all wraps, none at the last stops; the icon shows the mode. */
    @Test
    fun theListsEndsAndTheRepeatModeDecideWhatFollows() {
        player.open(0).pagePlays()
        assertEquals(R.drawable.icon_player_norepeat, repeatIcon())
        val last = ids.lastIndex
        player.click(R.id.idfullplayerpre)
        assertEquals(player.string(R.string.play_source_f_list) to load(0), player.toast to player.js)
        pageReports("0")
        assertEquals(load(1), player.js)

        player.click(R.id.idfullplayerrepeat) // one
        assertEquals(R.drawable.icon_player_more_repeat, repeatIcon())
        pageReports("1"); pageReports("0")
        assertEquals(player.string(R.string.radio_service_connecting) to load(1), player.notificationStatus() to player.js)

        player.click(R.id.idfullplayerrepeat) // all
        assertEquals(R.drawable.icon_player_repeat, repeatIcon())
        player.tapListRow(last); pageReports("1"); pageReports("0")
        assertEquals(load(0), player.js)

        player.click(R.id.idfullplayerrepeat) // none
        assertEquals(R.drawable.icon_player_norepeat, repeatIcon())
        player.tapListRow(last); pageReports("1")
        player.click(R.id.idfullplayernext)
        assertEquals(player.string(R.string.play_source_l_list) to load(last), player.toast to player.js)
        pageReports("0")
        assertEquals(load(last), player.js)
        assertNull(player.notification())
    }

    /** With the mended slip: an error on the last video only toasts instead of loading nothing. */
    @Test
    fun anUnplayableVideoIsSkippedUpToTheListsEnd() {
        player.open(0).pagePlays()
        player.page.onPlayerError("150"); player.after(0)
        assertEquals(load(1), player.js)

        player.tapListRow(ids.lastIndex); pageReports("1")
        player.page.onPlayerError("150"); player.after(200)
        assertEquals(player.string(R.string.play_source_l_list) to load(ids.lastIndex), player.toast to player.js)
        assertEquals(player.string(R.string.radio_service_error), player.notificationStatus())
    }

    /** A browser link on the page opens in a task of its own and shrinks the player. */
    @Test
    fun aBrowserLinkOnThePageOpensTheBrowser() {
        player.open(0).pagePlays()
        assertTrue(shadowOf(player.web).webViewClient.shouldOverrideUrlLoading(player.web, "browser://https%3A%2F%2Fmedia.example%2Fnews"))
        val browser = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://media.example/news", browser.action to browser.dataString)
        assertTrue(browser.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(player.visible(R.id.miniboxtitle))
    }

    /** With the server gone, a bookmark tap and a video that starts playing leave the icon as it was. */
    @Test
    fun aFailingFavouriteCheckLeavesTheBookmarkAlone() {
        player.open(0).pagePlays()
        val unhandled = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { unhandled += it }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            host.server.stop()
            player.click(R.id.idbookmarkweb)
            pageReports("1")
            assertEquals(emptyList<Throwable>(), unhandled)
            assertEquals(R.drawable.icon_list_bookmark, shadowOf(player.root.findViewById<View>(R.id.idbookmarkweb).background).createdFromResId)
        } finally {
            RxJavaPlugins.reset()
        }
    }
}
