package com.renreno.kpopidoltv

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.renreno.kpopidoltv.service.PlayerService
import com.renreno.kpopidoltv.view.activities.MainActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import stubserver.ApiServer

/**
 * Plays the host's part that Robolectric leaves out: the API replacement on 127.0.0.1 with the
 * app's base-URL setting pointed at it, the real PlayerService handed to binds, its start intents
 * delivered, and the overlay permission granted as a user would grant it.
 */
class AppHost : ExternalResource() {
    lateinit var server: ApiServer
    lateinit var player: ServiceController<PlayerService>
    val app: Application get() = RuntimeEnvironment.getApplication()
    private var startId = 0

    override fun before() {
        server = ApiServer.start(0)
        System.setProperty("kpopidoltv.api.baseUrl", server.baseUrl())
        ShadowSettings.setCanDrawOverlays(true)
        player = Robolectric.buildService(PlayerService::class.java).create()
        val component = ComponentName(app, PlayerService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, player.get().onBind(Intent()))
    }

    override fun after() {
        server.stop()
    }

    /** Starts the launcher activity through the launcher intent and waits for the home rows to load. */
    fun startApp(): MainActivity {
        val main = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).get() as MainActivity
        val rows = listOf(R.id.rv_popular_songs, R.id.rv_new_songs, R.id.rv_favorite_songs, R.id.rv_genre)
        idleUntil { rows.all { main.findViewById<RecyclerView>(it).adapter!!.itemCount > 0 } }
        return main
    }

    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): ActivityController<Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

    /** The activity that the app asked to start last, started as the system would. */
    fun next(): Activity = launch(shadowOf(app).nextStartedActivity).get()

    /** Lays a screen out at phone size, so that its lists have their rows on screen. */
    fun layout(view: View) {
        val root = view.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    fun tapRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        layout(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** The texts of one view in each row that a list shows on screen. */
    fun rowTexts(list: RecyclerView, textId: Int = R.id.tv_title_general_video_rv_item): List<String> {
        layout(list)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(textId).text.toString() }
    }

    /** Runs the main looper and delivers started-service intents until the condition holds. */
    fun idleUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            // Robolectric records MainActivity's bind as a start too; the bind carries no extras,
            // and Android hands it to onBind only.
            if (intent.component?.className == PlayerService::class.java.name && intent.extras != null)
                player.withIntent(intent).startCommand(0, ++startId)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
