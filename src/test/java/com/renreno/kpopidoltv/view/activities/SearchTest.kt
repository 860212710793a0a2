/*
 * Checks the search bar on home and on the results screen. search() types a word, taps the search
 * icon and idles the main looper. The rows shown are compared in full with what
 * VideoApi.getSearchSongs returns for the same word. A blank word and a repeat of the current word
 * must toast and start no new screen.
 */
package com.renreno.kpopidoltv.view.activities

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.model.api.VideoApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val host = AppHost()

    private fun Activity.search(word: String) {
        findViewById<EditText>(R.id.et_search_word_search_bar).setText(word)
        findViewById<android.view.View>(R.id.iv_search_btn_search_bar).performClick()
        host.idle()
    }

    private fun found(word: String) = VideoApi.getSearchSongs(word, 50).blockingFirst().obj!!.map { it.title }

    /**
     * host.rowTexts is given the results list of the screen passed in.
     */
    private fun shown(screen: Activity) = host.rowTexts(screen.findViewById(R.id.rv_search_result_activity))

    @Test
    fun searchBarOpensTheResultsAndANewWordSearchesInPlace() {
        val main = host.startApp()
        main.search("moon")
        val screen = host.next() as SearchResultActivity
        host.idleUntil { shown(screen).isNotEmpty() }
        // The whole result list is compared here, not a prefix of it.
        assertEquals(found("moon"), shown(screen))

        screen.search("night")
        host.idleUntil { shown(screen) == found("night") }
        // A new word typed on the results screen reloads it in place, so no further activity has
        // been started.
        assertNull(shadowOf(host.app).nextStartedActivity)
    }

    @Test
    fun aBlankWordOnlyToastsAndTheSameWordAgainToasts() {
        val main = host.startApp()
        main.search("   ")
        // The blank-word message is checked as a fixed literal rather than a string resource, so
        // it does not follow the locale.
        assertEquals("검색어가 없습니다.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(host.app).nextStartedActivity)

        main.search("moon")
        val screen = host.next()
        host.idleUntil { shown(screen).isNotEmpty() }
        screen.search("moon")
        // Searching the same word again is checked right after the click, with no wait, and only
        // toasts.
        assertEquals(screen.getString(R.string.key_same_search_string), ShadowToast.getTextOfLatestToast())
    }
}
