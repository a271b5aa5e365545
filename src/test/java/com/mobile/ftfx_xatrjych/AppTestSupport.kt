package com.mobile.ftfx_xatrjych

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiserver.ApiServer
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.ui.activity.MainActivity
import com.mobile.ftfx_xatrjych.ui.activity.SplashV2Activity
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Base of the app's tests: each test gets a fresh API server from stubs/ on a free loopback port
 * (so test runs don't collide on the port R.string.server_address names), app statics reset, and starts the app the way a person does, from its launcher.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTestSupport {

    @Before
    fun startServer() {
        MainActivity.running = false
        BaseMvpActivity.foreground = true
        ApiServer.stop()
        AppConstant.serverAddress = ApiServer.start(0)
    }

    @After
    fun stopServer() {
        ApiServer.stop()
    }

    /** Runs the main looper (and lets the server and background threads answer) until [done] or fails after [ms]. */
    fun waitUntil(what: String, ms: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Lets the main looper run for [ms] of simulated and real time. */
    fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * Opens [cls] as the system does, its window laid out right after onCreate (as on a device, before
     * any server answer), so views that lists hold as headers are in place when answers arrive.
     */
    fun <T : Activity> build(cls: Class<T>, intent: Intent? = null): ActivityController<T> {
        val c = Robolectric.buildActivity(cls, intent ?: Intent()).create()
        c.get().window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            layout(0, 0, 720, 1280)
        }
        return c.start().postCreate(null).resume().visible().topActivityResumed(true)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T = build(cls, intent).get()

    /** Opens the activity that [from] started last, as the system would; fails when none was started. */
    fun openNext(from: Activity): Activity {
        val next = shadowOf(from).nextStartedActivity ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        return launch(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
    }

    /** The text of the latest toast (ToastUtils shows its text in a view of its own). */
    fun toast(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast()?.toString()?.ifEmpty { null } ?: allText(it.view) }

    private fun allText(v: View?): String = if (v is ViewGroup) (0 until v.childCount).joinToString("") { allText(v.getChildAt(it)) } else (v as? TextView)?.text?.toString() ?: ""

    /** The app's start: launcher, config from the server, welcome ad, then the main screen. */
    fun startApp(): MainActivity {
        val splash = launch(SplashV2Activity::class.java)
        var main: Activity? = null
        waitUntil("the main screen") {
            shadowOf(splash).peekNextStartedActivity() != null && run { main = openNext(splash); true }
        }
        return main as MainActivity
    }

    /** Every shown text under [v], one per line. */
    fun texts(v: View): String {
        if (!v.isShown) return ""
        val sb = StringBuilder()
        if (v is TextView && v.text.isNotEmpty()) sb.append(v.text).append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) sb.append(texts(v.getChildAt(i)))
        return sb.toString()
    }

    /** The first shown view under [v] whose text is [text]. */
    fun viewWithText(v: View, text: String): View? {
        if (!v.isShown) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) viewWithText(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
