/*
 * Tests the overlay player end to end through OverlayPlayer. Each test opens the player from the
 * home screen's new-songs row and lets the page report ready and playing. It then presses overlay,
 * notification or list controls. It reads back the last javascript: URL the service loaded into
 * the WebView, the visible views, the latest toast and notification 8009. The page's part is
 * played by calling the "Android" bridge callbacks and then running the looper with after, so
 * posted work and start intents are delivered.
 */
package com.renreno.kpopidoltv.service

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.api.VideoApi
import com.renreno.kpopidoltv.util.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    @get:Rule
    val host = AppHost()
    /**
     * OverlayPlayer reads the host only through getters, so it can be built before the rule's
     * before() has created the server and the service.
     */
    private val player = OverlayPlayer(host)

    /** J6: a tap in the home new-songs row opens the overlay; a tap in another list while it plays replaces its list. */
    @Test
    fun tappingASongInAListPlaysItInTheOverlay() {
        // Index 1, so the test shows that the tapped row, not the first one, gets loaded.
        player.open(1)
        // The same call the row used, answered by the stub server, gives the expected playlist.
        val newSongs = VideoApi.getNewSongs().blockingFirst().obj!!
        assertEquals(newSongs.map { it.videoId }, player.songs.map { it.videoId })
        assertEquals(newSongs.size, player.root.findViewById<RecyclerView>(R.id.rv_video_list_service_player).adapter!!.itemCount)
        // Until the page reports ready, only the player page itself has been loaded and no
        // loadVideo has been asked.
        assertEquals("https://media.example/YTplayer.php", player.js)
        assertEquals(8009, shadowOf(player.service).lastForegroundNotificationId)
        player.pagePlays()
        // loadVideo is issued only after pagePlays has sent onPlayerReady.
        assertEquals("javascript:loadVideo('${newSongs[1].videoId}')", player.js)
        assertEquals(newSongs[1].title, player.text(R.id.idfulltitlebartext))
        assertEquals(player.string(R.string.radio_service_playing), player.notificationStatus())

        val main = player.main
        main.findViewById<EditText>(R.id.et_search_word_search_bar).setText("a")
        // Each pair is a button on the home screen and the list on the screen that button opens.
        val screens = listOf(
            main.findViewById<View>(R.id.tv_new_songs_more_btn_main_activity) to R.id.rv_new_songs_activity,
            main.findViewById<RecyclerView>(R.id.rv_genre).findViewHolderForAdapterPosition(0)!!.itemView to R.id.rv_genre_songs_activity,
            main.findViewById<View>(R.id.iv_search_btn_search_bar) to R.id.rv_search_result_activity)
        for ((button, listId) in screens) {
            button.performClick()
            // The click only asks for the activity; host.next starts it.
            val list = host.next().findViewById<RecyclerView>(listId)
            host.idleUntil { list.findViewHolderForAdapterPosition(2) != null }
            list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            val before = player.songs
            // Compares by identity: it waits until the service has swapped in a new list object,
            // whatever its contents.
            host.idleUntil { player.songs !== before }
            player.after(200)
            // The whole list of the tapped screen replaces the overlay's playlist, and position 2
            // of it is loaded.
            assertEquals(list.adapter!!.itemCount, player.songs.size)
            assertEquals("javascript:loadVideo('${player.songs[2].videoId}')", player.js)
            // The title bar follows the page's report of state "1", not the load request.
            player.page.onPlayerStateChanged("1"); player.after(0)
            assertEquals(player.songs[2].title, player.text(R.id.idfulltitlebartext))
        }
    }

    /** J7: play/pause, next/previous, seek, HD, playlist, mini/full and close, on the overlay and the notification. */
    @Test
    fun overlayAndNotificationButtonsDriveThePage() {
        player.open(0).pagePlays()
        val ids = player.songs.map { it.videoId }
        player.click(R.id.idfullplayerplay)
        assertEquals("javascript:pauseVideo()", player.js)
        // The notification's status follows the page's state report ("2" here), not the button
        // press.
        player.page.onPlayerStateChanged("2"); player.after(0)
        assertEquals(player.string(R.string.radio_service_pause), player.notificationStatus())
        player.tapNotification(R.id.btnNotiResume)
        assertEquals("javascript:playVideo()", player.js)
        player.page.onPlayerStateChanged("1"); player.after(0)
        player.tapNotification(R.id.btnNotiPause)
        assertEquals("javascript:pauseVideo()", player.js)

        player.click(R.id.idfullplayernext)
        assertEquals("javascript:loadVideo('${ids[1]}')", player.js)
        player.click(R.id.idfullplayerpre)
        assertEquals("javascript:loadVideo('${ids[0]}')", player.js)
        player.tapListRow(2)
        assertEquals("javascript:loadVideo('${ids[2]}')", player.js)

        // The second argument, 200, becomes the seek bar's max. Dragging to half the width lands
        // near 100, and the 90..110 range allows for pixel rounding.
        player.page.onCurrentTimeChanged(3, 200, "https://www.youtube.com/watch?v=${ids[2]}"); player.after(0)
        player.drag(R.id.idfullseekbar, 0.5f)
        val bar = player.root.findViewById<SeekBar>(R.id.idfullseekbar)
        assertEquals(200, bar.max)
        assertTrue(bar.progress in 90..110)
        assertEquals("javascript:seekTo(${bar.progress})", player.js)

        // The HD button toggles: the first press asks for quality at the WebView's width, the
        // second press goes back to low quality.
        player.click(R.id.ifullseekbartimehd)
        assertEquals("javascript:setQuality(${player.web.width},true)", player.js)
        player.click(R.id.ifullseekbartimehd)
        assertEquals("javascript:setLowQuality()", player.js)

        player.page.onPlayerStateChanged("1"); player.after(0)
        // Back shrinks the full player to the mini window, and the home button brings it back.
        player.back()
        assertTrue(player.visible(R.id.miniboxtitle) && !player.visible(R.id.fullPlayboxFrame))
        player.click(R.id.idplayerhome)
        assertTrue(!player.visible(R.id.miniboxtitle) && player.visible(R.id.fullPlayboxFrame))
        player.back()
        // Closing removes the overlay window and cancels notification 8009.
        player.click(R.id.idplayerclose)
        assertFalse(player.isOpen)
        assertNull(player.notification())

        // After a close, a home-row tap opens the player again, and the notification's stop button
        // closes it the same way.
        player.tap(3).pagePlays()
        assertEquals("javascript:loadVideo('${ids[3]}')", player.js)
        player.tapNotification(R.id.btnNotiStop)
        assertFalse(player.isOpen)
        assertNull(player.notification())
    }

    /** J8: the icon and the toast follow the server's answer. */
    @Test
    fun bookmarkAddsAndRemovesTheVideoInTheDefaultAlbum() {
        player.open(1).pagePlays()
        val id = player.songs[1].videoId
        // Asks the stub server directly, so the check is the album's stored state, not the icon.
        val inAlbum = { VideoApi.isHaveVideoInAlbum(null, Util.getUUID(player.main), id).blockingFirst().obj }
        val icon = { shadowOf(player.root.findViewById<View>(R.id.idbookmarkweb).background).createdFromResId }
        assertEquals(R.drawable.icon_list_bookmark, icon())

        player.click(R.id.idbookmarkweb)
        // The server's answer arrives later, so the test waits for its toast before checking the
        // icon.
        host.idleUntil { player.toast == player.string(R.string.bookmark_add_suceess) }
        assertEquals(R.drawable.icon_list_bookmark_on, icon())
        assertTrue(inAlbum()!!)

        player.click(R.id.idbookmarkweb)
        host.idleUntil { player.toast == player.string(R.string.bookmark_delete) }
        assertEquals(R.drawable.icon_list_bookmark, icon())
        assertFalse(inAlbum()!!)
    }

    /** J9: the player shrinks to its mini window and offers a share chooser with the video's link. */
    @Test
    fun shareOffersTheCurrentVideosLink() {
        player.open(2).pagePlays()
        player.click(R.id.idshareweb)
        val chooser = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // endsWith, because the shared text may lead the link with other words.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://media.example/webplayer.php?ytid=${player.songs[2].videoId}"))
        assertTrue(player.visible(R.id.miniboxtitle))
    }

    /** J10, with the mended slip: a new choice replaces the stop posted for the old one. */
    @Test
    fun sleepTimerStopsPlaybackAfterTheLastChoice() {
        player.open(0).pagePlays()
        player.click(R.id.idfulltitlebartime)
        assertTrue(player.visible(R.id.fl_silde))
        player.click(R.id.sleeptimer30set)
        // Choosing "not set" after 30 minutes cancels the pending stop, so the player is still
        // open after 31 minutes.
        player.click(R.id.sleeptimernotset)
        player.after(Duration.ofMinutes(31).toMillis())
        assertTrue(player.isOpen)

        player.click(R.id.sleeptimer30set)
        // The later choice replaces the 30-minute stop. Its stop falls after the 31st minute and
        // by the 61st.
        player.click(R.id.sleeptimer1set)
        player.click(R.id.sleeptimerclose)
        assertFalse(player.visible(R.id.fl_silde))
        player.after(Duration.ofMinutes(31).toMillis())
        assertTrue(player.isOpen)
        player.after(Duration.ofMinutes(30).toMillis())
        assertFalse(player.isOpen)
        assertNull(player.notification())
    }

    /** J12: each system broadcast as the receivers pass it to the service; the page answers each request. */
    @Test
    fun callsScreenHeadsetAndBluetoothPauseAndResume() {
        player.open(0).pagePlays()
        // Sends the broadcast, records what the service asked of the page, and then, if pageState
        // is given, answers as the page would.
        fun system(intent: Intent, pageState: String? = null): String {
            host.app.sendBroadcast(intent); player.after(0)
            val asked = player.js
            if (pageState != null) { player.page.onPlayerStateChanged(pageState); player.after(0) }
            return asked
        }
        val phone = Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        assertEquals("javascript:pauseVideo()", system(Intent(phone).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING), "2"))
        assertEquals("javascript:playVideo()", system(Intent(phone).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE), "1"))

        // At second 40 of 200, going back to the mini window and then turning the screen off seeks
        // to 30, ten seconds earlier.
        player.page.onCurrentTimeChanged(40, 200, "https://www.youtube.com/watch?v=${player.songs[0].videoId}")
        player.back()
        assertEquals("javascript:seekTo(30)", system(Intent(Intent.ACTION_SCREEN_OFF), "2"))
        assertTrue(player.visible(R.id.miniboxtitle))
        // The user coming back restores the full player.
        system(Intent(Intent.ACTION_USER_PRESENT))
        assertTrue(player.visible(R.id.fullPlayboxFrame))

        val bluetooth = Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        // A Bluetooth connection resumes playback and a disconnection pauses it, over two connect
        // rounds.
        val connected = Intent(bluetooth).putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED)
        assertEquals("javascript:playVideo()", system(connected, "1"))
        assertEquals("javascript:pauseVideo()", system(Intent(bluetooth).putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED), "2"))
        assertEquals("javascript:playVideo()", system(connected, "1"))
        // A headset unplugged (state 0) pauses. This is the last request, so the page's answer is
        // not needed.
        assertEquals("javascript:pauseVideo()", system(Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0)))
    }
}
