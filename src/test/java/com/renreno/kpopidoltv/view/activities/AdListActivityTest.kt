/*
 * Opens AdListActivity directly and checks that its search bar is shown. It then checks that the
 * back button finishes the screen.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.Intent
import android.view.View
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.view.SearchBarView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdListActivityTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun opensWithItsSearchBarAndBackButton() {
        val screen = host.launch(Intent(host.app, AdListActivity::class.java)).get()
        assertTrue(screen.findViewById<SearchBarView>(R.id.sb_ad_list_activity).isShown)
        screen.findViewById<View>(R.id.iv_back_btn_ad_list_activity).performClick()
        assertTrue(screen.isFinishing)
    }
}
