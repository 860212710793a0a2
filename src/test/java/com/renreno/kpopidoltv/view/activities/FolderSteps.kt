package com.renreno.kpopidoltv.view.activities

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.api.VideoApi
import com.renreno.kpopidoltv.model.entity.AlbumEntity
import com.renreno.kpopidoltv.util.Util
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// A user's steps on the folder screens, and the server's side of them, for the folder tests.

val AppHost.uid: String get() = Util.getUUID(app)

fun toast(): String? = ShadowToast.getTextOfLatestToast()

@Suppress("UNCHECKED_CAST")
fun <T : Dialog> dialog(): T = ShadowDialog.getLatestDialog() as T

/** The texts in [textId] of the laid-out rows, in adapter order (null for a row not laid out). */
fun RecyclerView.texts(textId: Int): List<String?> = (0 until adapter!!.itemCount).map {
    findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(textId)?.text?.toString()
}

fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

/**
 * Taps [spinner] and then its entry [position]. The spinner reports the choice once laid out, as on
 * a device: Robolectric's spinner shadow would also report it at once, so a choice would act twice.
 */
fun AppHost.choose(spinner: Spinner, position: Int) {
    spinner.performClick()
    System.setProperty("robolectric.useRealSpinnerSelection", "true")
    try {
        spinner.setSelection(position)
    } finally {
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }
    idle()
}

fun AppHost.tap(tabs: TabLayout, position: Int) {
    tabs.getTabAt(position)!!.view.performClick()
    idle()
}

/** The user's albums (all, or only public or private ones) as the server holds them. */
fun AppHost.albums(isPublic: Boolean? = null, user: String = uid): List<AlbumEntity> =
    VideoApi.getFavoriteAlbums(1, 0, user, "en", isPublic).blockingFirst().obj!!

fun AppHost.album(title: String, user: String = uid) = albums(null, user).single { it.title == title }

fun titlesIn(albumId: String) = VideoApi.getVideosInAlbum(albumId).blockingFirst().obj!!.map { it.title }

/** Makes an album through the API with the first [videos] new songs in it; returns its id. */
fun AppHost.makeAlbum(title: String, isPublic: Boolean, category: String = "study", videos: Int = 0, user: String = uid): String {
    VideoApi.createFavoriteAlbum(user, title, "en", category, isPublic, false).blockingFirst()
    val id = album(title, user).id
    VideoApi.getNewSongs().blockingFirst().obj!!.take(videos).forEach {
        VideoApi.addVideoToFavoriteAlbum(id, it.videoId, it.title, it.channelTitle, it.thumbnailUrl).blockingFirst()
    }
    return id
}

/** The app started, once the default album it creates is on the server and in the home row. */
fun AppHost.home(): MainActivity = startApp().also { main ->
    idleUntil { albums().size == 1 && main.findViewById<RecyclerView>(R.id.rv_favorite_songs).adapter!!.itemCount == 1 }
}

/** Drawer → "my folders", once the first (public) list has come. */
fun AppHost.openMyFolders(main: MainActivity): FavoriteActivity {
    main.findViewById<View>(R.id.iv_option).performClick()
    main.findViewById<NavigationView>(R.id.nv_activity_main).menu.performIdentifierAction(R.id.nav_go_favorite_activity, 0)
    val folders = next() as FavoriteActivity
    val list = folders.findViewById<RecyclerView>(R.id.rv_favorite_activity)
    idleUntil { list.adapter!!.itemCount > 0 || folders.findViewById<View>(R.id.tv_no_item_noti_favorite_activity).isShown }
    return folders
}

/** My folders → private tab → the row titled [title]; the folder's videos listed. */
fun AppHost.openFolder(main: MainActivity, title: String): FavoriteFolderActivity {
    val folders = openMyFolders(main)
    tap(folders.findViewById(R.id.tl_favorite_activity), 1)
    val list = folders.findViewById<RecyclerView>(R.id.rv_favorite_activity)
    idleUntil { title in list.texts(R.id.tv_title_favorite_activity_rv_item) }
    list.row(list.texts(R.id.tv_title_favorite_activity_rv_item).indexOf(title)).performClick()
    val folder = next() as FavoriteFolderActivity
    val videos = folder.findViewById<RecyclerView>(R.id.rv_video_folder_activity)
    idleUntil { videos.adapter!!.itemCount == album(title).favoriteVideoIds.size && null !in videos.texts(R.id.tv_title_folder_video_rv_item) }
    return folder
}

/**
 * A finger put on [row] of [list], held [holdMs] (a long press starts a drag), moved by (dx, dy) and
 * lifted; then the list is drawn, as the screen's next frames would, which ends the touch helper's
 * settle animation.
 */
fun AppHost.gesture(list: RecyclerView, row: View, holdMs: Long, dx: Float, dy: Float) {
    val looper = shadowOf(Looper.getMainLooper())
    val x = row.left + row.width / 2f
    val y = row.top + row.height / 2f
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, f: Float) =
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * f, y + dy * f, 0))
    send(MotionEvent.ACTION_DOWN, 0f)
    looper.idleFor(Duration.ofMillis(holdMs + 16))
    for (step in 1..10) {
        send(MotionEvent.ACTION_MOVE, step / 10f)
        looper.idleFor(Duration.ofMillis(16))
    }
    send(MotionEvent.ACTION_UP, 1f)
    looper.idleFor(Duration.ofSeconds(2))
    list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)))
    idle()
}
