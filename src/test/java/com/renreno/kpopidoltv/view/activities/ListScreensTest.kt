package com.renreno.kpopidoltv.view.activities

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.api.VideoApi
import org.junit.Assert.assertEquals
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
        val screen = host.next() as PopularSongsActivity
        val list = screen.findViewById<RecyclerView>(R.id.rv_popular_activity)
        val hot = VideoApi.getHotSongs().blockingFirst().obj!!
        host.idleUntil { list.adapter!!.itemCount == hot.size }

        val titles = host.rowTexts(list)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(hot.take(rows.size).map { it.title }, titles)
        rows.forEachIndexed { i, row ->
            assertEquals(hot[i].rank.toString(), row.findViewById<TextView>(R.id.tv_rank_general_video_rv_item).text.toString())
            val change = hot[i].ch_rank!!.toInt()
            val arrow = row.findViewById<ImageView>(R.id.iv_rank_arrow_general_video_rv_item)
            val same = row.findViewById<ImageView>(R.id.iv_no_change_rank_icon_general_video_rv_item)
            assertEquals(if (change == 0) View.VISIBLE else View.GONE, same.visibility)
            if (change != 0) assertEquals(if (change > 0) R.drawable.icons_rank_up else R.drawable.icons_rank_down,
                shadowOf(arrow.drawable).createdFromResId)
        }
    }

    @Test
    fun newSongsMoreListsNewSongs() {
        val main = host.startApp()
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
        val genre = VideoApi.getGenreEntities("en").blockingFirst().obj!![1]
        host.tapRow(main.findViewById(R.id.rv_genre), 1)
        val screen = host.next() as GenreSongsActivity
        val list = screen.findViewById<RecyclerView>(R.id.rv_genre_songs_activity)
        val songs = VideoApi.getGenreSongs(genre.code).blockingFirst().obj!!
        host.idleUntil { list.adapter!!.itemCount == songs.size }
        assertEquals(genre.name, screen.findViewById<TextView>(R.id.tv_title_genre_songs_activity).text.toString())
        val titles = host.rowTexts(list)
        assertEquals(songs.take(titles.size).map { it.title }, titles)
    }
}
