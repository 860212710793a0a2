package com.renreno.kpopidoltv.service

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.handmark.pulltorefresh.library.PullToRefreshWebView
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.api.VideoApi
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.view.activities.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The overlay player as the user and the player's page meet it: opened by tapping a song of the
 * home screen's new-songs row, found through the window the service added, and the page's part
 * played through the "Android" bridge.
 */
class OverlayPlayer(val host: AppHost) {
    lateinit var main: MainActivity
    val service: PlayerService get() = host.player.get()
    /** The overlay's playlist. */
    val songs: List<VideoEntity> get() = service.playListItems.m_itemList
    private val overlays get() = Shadow.extract<ShadowWindowManagerImpl>(host.app.getSystemService(Context.WINDOW_SERVICE))
        .views.filter { it.findViewById<View>(R.id.serviceplaylayout) != null }
    val isOpen get() = overlays.isNotEmpty()
    val root: View get() = overlays.single()
    val web: WebView get() = root.findViewById<PullToRefreshWebView>(R.id.playWebView).refreshableView
    val page get() = shadowOf(web).getJavascriptInterface("Android") as PlayerService.OverJavaScriptInterface
    /** The last thing the service asked of the page. */
    val js: String get() = shadowOf(web).lastLoadedUrl
    val toast: String? get() = ShadowToast.getTextOfLatestToast()

    /** From the app's start, taps the new-songs row at [index] and waits for the overlay. */
    fun open(index: Int = 0): OverlayPlayer {
        main = host.startApp()
        fetchThumbnails()
        return tap(index)
    }

    /** The fetched thumbnails' targets, kept for the test's life: while they hold the bitmaps, Glide keeps them in use. */
    private val thumbnails = mutableListOf<FutureTarget<Bitmap>>()

    /**
     * Fetches every song's thumbnail into Glide beforehand, on a thread of its own as Glide's loads
     * run, and keeps the targets, so that no bitmap is collected and moved back to Glide's cache on
     * its own thread: the player's notification gets its thumbnail at once, every time, and no late
     * delivery posts an older notification over a newer one.
     */
    private fun fetchThumbnails() {
        val urls = VideoApi.getNewSongs().blockingFirst().obj!!.map { it.thumbnailUrl }
        thread { urls.forEach { thumbnails += Glide.with(host.app).asBitmap().load(it).submit().apply { get() } } }.join()
    }

    /** Taps the new-songs row at [index] and waits for the overlay. */
    fun tap(index: Int): OverlayPlayer {
        val row = main.findViewById<RecyclerView>(R.id.rv_new_songs)
        row.scrollToPosition(index)
        host.idleUntil { row.findViewHolderForAdapterPosition(index) != null }
        row.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        host.idleUntil { isOpen }
        return this
    }

    /**
     * The page gets ready and plays what it was asked to load; waits until the bookmark icon
     * follows the server's answer for that video and the controls have opened (100 ms later).
     */
    fun pagePlays(): OverlayPlayer {
        page.onPlayerReady()
        after(0)
        val bookmark = root.findViewById<View>(R.id.idbookmarkweb)
        val icon = bookmark.background
        page.onPlayerStateChanged("1")
        host.idleUntil { bookmark.background !== icon }
        after(150)
        return this
    }

    /** The back key, down and up, as the focused overlay window gets it. */
    fun back() {
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        after(0)
    }

    fun click(id: Int) {
        root.findViewById<View>(id).performClick()
        after(200)
    }

    /** Runs the main looper for [ms] of the app's time, delivering start intents as Android would. */
    fun after(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        host.idle()
    }

    /** A finger dragged along a seek bar from its start to [fraction] of its width. */
    fun drag(id: Int, fraction: Float) {
        val bar = root.findViewById<View>(id)
        val y = bar.height / 2f
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.width * fraction, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.width * fraction, y, 0))
        after(0)
    }

    /** Scrolls the overlay's playlist to [index] and taps that row. */
    fun tapListRow(index: Int) {
        val list = root.findViewById<RecyclerView>(R.id.rv_video_list_service_player)
        list.scrollToPosition(index)
        after(0)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        after(200)
    }

    fun visible(id: Int) = root.findViewById<View>(id).visibility == View.VISIBLE

    fun text(id: Int): String = root.findViewById<TextView>(id).text.toString()

    /** The player notification as it shows, or null when there is none. */
    fun notification(): View? {
        val n = shadowOf(host.app.getSystemService(NotificationManager::class.java)).getNotification(8009) ?: return null
        return n.contentView.apply(host.app, FrameLayout(host.app))
    }

    fun tapNotification(id: Int) {
        notification()!!.findViewById<View>(id).performClick()
        after(200)
    }

    fun notificationStatus() = notification()?.findViewById<TextView>(R.id.txNotiStatus)?.text?.toString()

    fun string(id: Int): String = host.app.getString(id)
}
