/*
 * Checks home after startApp: each of its three server rows holds exactly as many items as
 * VideoApi returns, and the server has created a single album titled "favorite" flagged as
 * default. The counts are read without waiting, so the rows must already be filled when startApp
 * returns.
 */
package com.renreno.kpopidoltv.view.activities

import androidx.recyclerview.widget.RecyclerView
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.api.VideoApi
import com.renreno.kpopidoltv.util.LocaleManager
import com.renreno.kpopidoltv.util.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val host = AppHost()

    /**
     * The !! fails the test if the list has no adapter yet.
     */
    private fun MainActivity.count(id: Int) = findViewById<RecyclerView>(id).adapter!!.itemCount

    @Test
    fun homeShowsTheServersRowsAndCreatesTheDefaultAlbum() {
        val main = host.startApp()

        assertEquals(VideoApi.getHotSongs().blockingFirst().obj!!.size, main.count(R.id.rv_popular_songs))
        assertEquals(VideoApi.getNewSongs().blockingFirst().obj!!.size, main.count(R.id.rv_new_songs))
        assertEquals(VideoApi.getGenreEntities("en").blockingFirst().obj!!.size, main.count(R.id.rv_genre))

        // The query uses the device id and language code that main reports, so it sees the albums
        // made for this install.
        val albums = VideoApi.getFavoriteAlbums(1, 0, Util.getUUID(main), LocaleManager.getLangCode(main), null).blockingFirst().obj!!
        assertEquals(listOf("favorite"), albums.map { it.title })
        assertTrue(albums[0].isDefaultAlbum)
    }
}
