/*
 * Runs the overlay's battery button through the write-settings permission. Brightness is set to
 * 120, and the battery screen first shows its permission menu. Once the permission is allowed, it
 * dims the screen to 5. Tapping the dim screen finishes it, and the service then restores 120 and
 * shows the full player again.
 */
package com.renreno.kpopidoltv.service

import android.app.AppOpsManager
import android.os.Process
import android.provider.Settings
import android.view.View
import com.renreno.kpopidoltv.AppHost
import com.renreno.kpopidoltv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryPermissionActivityTest {
    @get:Rule
    val host = AppHost()
    private val player = OverlayPlayer(host)

    /** The settings screen's switch for "modify system settings". */
    private fun allowWriteSettings(mode: Int) = shadowOf(host.app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), host.app.packageName, mode)

    /** J11, with the mended slip: leaving the dim screen reaches the player through MainActivity's bind. */
    @Test
    fun batteryButtonDimsAfterTheSettingsPermissionAndLeavingGivesBackTheFullPlayer() {
        // With the app-op left at its default, the battery screen shows its permission menu rather
        // than dimming.
        allowWriteSettings(AppOpsManager.MODE_DEFAULT)
        val resolver = host.app.contentResolver
        // A known starting brightness, so the restore at the end can be compared with 120.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 120)
        player.open(0).pagePlays()
        player.click(R.id.idfulltitlebarbattery)
        // The button hides both the full player and the mini player while the battery screen runs.
        assertFalse(player.visible(R.id.fullPlayboxFrame) || player.visible(R.id.miniboxtitle))

        // The service only asks for the activity; host.launch starts it as the system would.
        val battery = host.launch(shadowOf(host.app).nextStartedActivity)
        assertEquals(BatteryPermissionActivity::class.java, battery.get().javaClass)
        assertTrue(battery.get().findViewById<View>(R.id.menuLayout).isShown)
        battery.get().findViewById<View>(R.id.batteryperbutton).performClick()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(host.app).nextStartedActivity.action)
        // Stopping, granting the permission and restarting is how the user's return from the
        // system settings screen looks to the activity.
        battery.pause().stop()
        allowWriteSettings(AppOpsManager.MODE_ALLOWED)
        battery.restart().resume()
        // Delivers the start intents the restarted screen sent to the service.
        player.after(0)
        assertTrue(battery.get().findViewById<View>(R.id.batterymode).isShown)
        assertEquals(5, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS))
        assertFalse(player.visible(R.id.fullPlayboxFrame))

        battery.get().findViewById<View>(R.id.batterymode).performClick()
        assertTrue(battery.get().isFinishing)
        battery.pause().stop().destroy()
        // Destroying the screen sends the service its start intent, and after(0) delivers it
        // before the brightness is read.
        player.after(0)
        assertEquals(120, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS))
        assertTrue(player.visible(R.id.fullPlayboxFrame))
    }
}
