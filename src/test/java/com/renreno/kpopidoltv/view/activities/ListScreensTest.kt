/*
 * Checks the song list screens opened from home (popular, new and genre) against what VideoApi
 * returns for the same request, and covers two edge cases: a recycled row and a screen destroyed
 * before its load runs. Each UI test gets its expected data with VideoApi blockingFirst. It then
 * waits with host.idleUntil until the adapter holds every item, and only then reads rows. Only the
 * laid-out children are compared, so titles are checked against a prefix of the server list. The
 * scheduler test swaps the RxJava IO scheduler and must reset it in finally.
 */
package com.renreno.kpopidoltv.view.activities

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.api.VideoApi
import com.renreno.kpopidoltv.model.entity.VideoEntity
import com.renreno.kpopidoltv.view.adapter.GeneralVideoRvAdapter
import com.renreno.kpopidoltv.viewmodel.VideoViewModel
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListScreensTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun popularSongsListHotSongsWithRankAndRankChange() {
        val main = host.startApp()
        host.tapRow(main.findViewById(R.id.rv_popular_songs), 3)
        // The cast fails with a ClassCastException if tapping row 3 opened a different screen.
        val screen = host.next() as PopularSongsActivity
        val list = screen.findViewById<RecyclerView>(R.id.rv_popular_activity)
        val hot = VideoApi.getHotSongs().blockingFirst().obj!!
        // Rows are read only once the adapter has every hot song. The list's children are just the
        // rows laid out, so with 20 songs and 8 visible rows the check below compares the first 8
        // titles.
        host.idleUntil { list.adapter!!.itemCount == hot.size }

        val titles = host.rowTexts(list)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(hot.take(rows.size).map { it.title }, titles)
        rows.forEachIndexed { i, row ->
            assertEquals(hot[i].rank.toString(), row.findViewById<TextView>(R.id.tv_rank_general_video_rv_item).text.toString())
            // The !! fails the test for any hot song without a rank change value. The sign picks
            // the mark: 0 expects the no-change icon, +2 the up arrow and -1 the down arrow.
            val change = hot[i].ch_rank!!.toInt()
            val arrow = row.findViewById<ImageView>(R.id.iv_rank_arrow_general_video_rv_item)
            val same = row.findViewById<ImageView>(R.id.iv_no_change_rank_icon_general_video_rv_item)
            // The no-change icon must be visible exactly when the change is 0, and gone otherwise.
            assertEquals(if (change == 0) View.VISIBLE else View.GONE, same.visibility)
            // For nonzero changes, only the drawable's source resource is checked, read through
            // the Robolectric shadow; the arrow's visibility is not asserted.
            if (change != 0) assertEquals(if (change > 0) R.drawable.icons_rank_up else R.drawable.icons_rank_down,
                shadowOf(arrow.drawable).createdFromResId)
        }
    }

    /** A row bound again for a song without a rank change shows neither arrow nor no-change icon. */
    @Test
    fun aReboundRowDropsTheEarlierRankChangeMark() {
        val adapter = GeneralVideoRvAdapter(items = arrayListOf(
            VideoEntity("a", 1, 3, "A", "ch", "", "a"), VideoEntity("b", 2, null, "B", "ch", "", "b")))
        // A bare FrameLayout on the app context is the parent, and view type 0 is passed.
        val holder = adapter.onCreateViewHolder(FrameLayout(host.app), 0)
        // Binding item 0 and then item 1 into the same holder imitates recycling, so any mark set
        // by the first bind must be cleared by the second.
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        for (mark in listOf(R.id.iv_rank_arrow_general_video_rv_item, R.id.iv_no_change_rank_icon_general_video_rv_item))
            assertEquals(View.GONE, holder.itemView.findViewById<View>(mark).visibility)
    }

    /** A screen left while its list is loading: the answer no longer reaches its view model. */
    @Test
    fun aScreenLeftWhileLoadingGetsNoLateList() {
        val main = host.startApp()
        // A TestScheduler runs nothing until triggerActions, so work queued on it is still pending
        // when the screen is destroyed.
        val io = TestScheduler()
        // The handler is installed before the tap, so any Schedulers.io() work the new screen
        // starts lands on io.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            host.tapRow(main.findViewById(R.id.rv_popular_songs), 0)
            val screen = host.launch(shadowOf(host.app).nextStartedActivity)
            // ViewModelProviders returns the instance held in this activity's store, the same
            // model the screen feeds.
            val model = ViewModelProviders.of(screen.get() as PopularSongsActivity).get(VideoViewModel::class.java)
            // The screen is destroyed first, and only afterwards is the queued work run.
            screen.pause().stop().destroy()
            io.triggerActions()
            host.idle()
            // After the late answer is run and the main looper idled, hotSongs must still hold no
            // value.
            assertNull(model.hotSongs.value)
        } finally {
            // Runs in finally so later tests get the normal schedulers even when an assertion
            // above fails.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun newSongsMoreListsNewSongs() {
        val main = host.startApp()
        // This screen is reached through the "more" button rather than a row tap.
        main.findViewById<View>(R.id.tv_new_songs_more_btn_main_activity).performClick()
        val screen = host.next() as NewSongsActivity
        val list = screen.findViewById<RecyclerView>(R.id.rv_new_songs_activity)
        val songs = VideoApi.getNewSongs().blockingFirst().obj!!
        host.idleUntil { list.adapter!!.itemCount == songs.size }
        val titles = host.rowTexts(list)
        assertEquals(songs.take(titles.size).map { it.title }, titles)
    }

    @Test
    fun genreTileShowsTheGenreNameAndItsSongs() {
        val main = host.startApp()
        // Genre [1] from VideoApi is paired with home tile 1, so both must list genres in the same
        // order.
        val genre = VideoApi.getGenreEntities("en").blockingFirst().obj!![1]
        host.tapRow(main.findViewById(R.id.rv_genre), 1)
        val screen = host.next() as GenreSongsActivity
        val list = screen.findViewById<RecyclerView>(R.id.rv_genre_songs_activity)
        // The expected songs are fetched by the genre's code, not its name.
        val songs = VideoApi.getGenreSongs(genre.code).blockingFirst().obj!!
        host.idleUntil { list.adapter!!.itemCount == songs.size }
        assertEquals(genre.name, screen.findViewById<TextView>(R.id.tv_title_genre_songs_activity).text.toString())
        val titles = host.rowTexts(list)
        assertEquals(songs.take(titles.size).map { it.title }, titles)
    }
}
