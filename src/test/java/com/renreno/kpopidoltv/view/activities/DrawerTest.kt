/*
 * Drives entries of MainActivity's navigation drawer and checks where each one leads: the language
 * dialog and its stored choice, the privacy page, the share, rate and mail intents, the push and
 * 3G switches, and the back-key sequence. choose runs a menu item's action and idles the host, so
 * its result has landed before the asserts run. drawerLabel reads the text view set as an item's
 * action view. Started intents are read from the application's shadow one after another, so each
 * choose is followed by reading the next started activity.
 */
package com.renreno.kpopidoltv.view.activities

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import com.renreno.kpopidoltv.service.cyebiz_util.Constants
import com.renreno.kpopidoltv.util.LocaleManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @get:Rule
    val host = AppHost()

    /**
     * The share text's ending and the rate intent's data are both compared with this store
     * address.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.renreno.kpopidoltv"

    private fun MainActivity.choose(item: Int) {
        // performIdentifierAction runs the item as a tap would, without opening the drawer first.
        findViewById<NavigationView>(R.id.nv_activity_main).menu.performIdentifierAction(item, 0)
        host.idle()
    }

    private fun MainActivity.drawerLabel(item: Int) =
        findViewById<NavigationView>(R.id.nv_activity_main).menu.findItem(item).actionView as TextView

    @Test
    fun languageChoiceIsStoredShownAndSentToTheApi() {
        val main = host.startApp()
        assertEquals("English", main.drawerLabel(R.id.nav_language).text.toString())
        main.choose(R.id.nav_language)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Reads every entry of the dialog's list adapter, in order, so it can be compared one to
        // one with Constants.country.
        val names = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        assertArrayEquals(Constants.country, names.toTypedArray())
        assertTrue(names.none { it.isBlank() })

        // The position of "de" in Constants.countryCode is the row clicked. The test holds only
        // while names and codes share positions.
        val german = Constants.countryCode.indexOf("de")
        dialog.listView.performItemClick(null, german, german.toLong())
        host.idle()
        assertEquals("de", LocaleManager.getLangCode(main))
        // A new MainActivity is launched, so its label is built from the stored choice rather than
        // from the screen that made it.
        assertEquals("Deutsche", (host.launch(Intent(main, MainActivity::class.java)).get() as MainActivity)
            .drawerLabel(R.id.nav_language).text.toString())
    }

    @Test
    fun privacyPolicyLoadsThePolicyPageAndBackClosesIt() {
        val main = host.startApp()
        main.choose(R.id.nav_personal)
        val policy = host.next()
        assertEquals("http://mkt.policyhost.example/data_dev1/agreement/personal_ms_en.txt",
            shadowOf(policy.findViewById<WebView>(R.id.webview_activity_web_privacy_policy)).lastLoadedUrl)
        policy.findViewById<android.view.View>(R.id.iv_back_btn_web_privacy_policy_activity).performClick()
        assertTrue(policy.isFinishing)
    }

    @Test
    fun shareRateAndFeedbackOpenTheirIntents() {
        val main = host.startApp()
        main.choose(R.id.nav_share)
        // The started intent carries the share intent in EXTRA_INTENT, so the asserts read that
        // inner intent.
        val share = shadowOf(host.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(store))

        main.choose(R.id.nav_evaluate)
        val rate = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(store, rate.dataString)

        main.choose(R.id.nav_request)
        val mail = shadowOf(host.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        assertArrayEquals(arrayOf(main.getString(R.string.email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun pushAndThreeGSwitchesFlipAndSayComingSoon() {
        val main = host.startApp()
        for (item in listOf(R.id.nav_push, R.id.nav_3g)) {
            val box = main.findViewById<NavigationView>(R.id.nv_activity_main).menu.findItem(item).actionView as CheckBox
            val before = box.isChecked
            // The toasts are reset, so the toast read below is this item's and not the previous
            // loop's.
            ShadowToast.reset()
            main.choose(item)
            assertEquals(!before, box.isChecked)
            assertEquals(main.getString(R.string.key_coming_soon), ShadowToast.getTextOfLatestToast())
        }
    }

    /** Runs the drawer's slide frame by frame, as the screen's drawing would. */
    private fun settle(drawer: DrawerLayout) = repeat(40) {
        // Forty steps of 20 ms give the slide 800 ms of looper time. Each computeScroll moves the
        // slide on by one frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        drawer.computeScroll()
    }

    @Test
    fun backClosesTheDrawerThenAsksOnceAndExitsOnTheSecondPress() {
        val main = host.startApp()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        main.findViewById<android.view.View>(R.id.iv_option).performClick()
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // With the drawer open, the first back press only closes the drawer and the screen stays.
        main.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(main.isFinishing)

        // With the drawer closed, one press shows the exit toast and the next press finishes the
        // screen.
        main.onBackPressed()
        assertEquals(main.getString(R.string.main_source_close_massage), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
