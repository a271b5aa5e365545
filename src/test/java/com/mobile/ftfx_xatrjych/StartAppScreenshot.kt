/*
 * Launches the app from its splash activity against a local API server on port 18080. It saves a
 * PNG and a text dump of the main screen, then of the user tab, under target/start. The test loop
 * follows each started activity by building it from the started intent. Once on MainActivity, it
 * waits until the shown text has stayed unchanged for 1.5 s, within 10 s of real time overall.
 * shot() lays the window out if it has no size yet, draws it into a bitmap and writes it out.
 * texts() supplies the dump, one line per shown, non-empty TextView.
 */
package com.mobile.ftfx_xatrjych

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiserver.ApiServer
import com.mobile.ftfx_xatrjych.ui.activity.MainActivity
import com.mobile.ftfx_xatrjych.ui.activity.SplashV2Activity
import com.wy.ftfx_xatrjych.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The start: runs the launcher against the API server and writes target/start/screen.png and screen.txt, then opens the user tab and writes screen-user.png and screen-user.txt (run with -Pstart). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppScreenshot {

    @Test
    fun start() {
        // The server is stopped in finally, so a failed run does not leave the port bound.
        ApiServer.start(18080)
        try {
            var current: Activity = Robolectric.buildActivity(SplashV2Activity::class.java).setup().get()
            // A real-time budget covering the activity hand-offs and the settle wait; on timeout,
            // the screen reached so far is shot.
            val end = System.currentTimeMillis() + 10_000
            var last = ""
            var stableSince = 0L
            while (System.currentTimeMillis() < end) {
                // Each pass advances the main looper by 100 ms and sleeps 50 ms of real time, so
                // replies handled on other threads can post back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
                val next = shadowOf(current).nextStartedActivity
                if (next?.component != null) {
                    // The next activity is built from the started intent itself, so it receives
                    // that intent's extras.
                    val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                    current = Robolectric.buildActivity(cls, next).setup().get()
                    // Right after a switch the new screen has not settled, so the text check is
                    // skipped for this pass.
                    continue
                }
                // Only the main screen's text is watched; on earlier screens, the loop just keeps
                // following started activities.
                if (current !is MainActivity) continue
                val text = texts(current.window.decorView)
                // stableSince restarts on every change, so the loop ends only after 1.5 s with no
                // change.
                if (text != last) { last = text; stableSince = System.currentTimeMillis() }
                else if (System.currentTimeMillis() - stableSince > 1500) break
            }
            val dir = File("target/start").apply { mkdirs() }
            shot(current, File(dir, "screen.png"), File(dir, "screen.txt"))
            // If the deadline passed before MainActivity was reached, only the first shot is
            // written.
            if (current is MainActivity) {
                current.findViewById<View>(R.id.tabUser).performClick()
                // Forty rounds of 100 ms of looper time, plus short sleeps, give the user tab's
                // requests time to land.
                repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(25) }
                shot(current, File(dir, "screen-user.png"), File(dir, "screen-user.txt"))
            }
            println("start: ${current.javaClass.simpleName}, wrote ${dir.absolutePath}/screen.png, screen.txt, screen-user.png and screen-user.txt")
        } finally {
            ApiServer.stop()
        }
    }

    /** Draws [activity]'s window to [png] and writes the text of its shown views to [txt]. */
    private fun shot(activity: Activity, png: File, txt: File) {
        val decor = activity.window.decorView
        // Without a layout the window would be 0 by 0, and createBitmap would throw, so it is
        // measured and laid out to the display size set by the qualifiers.
        if (decor.width == 0) activity.resources.displayMetrics.let {
            decor.measure(View.MeasureSpec.makeMeasureSpec(it.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(it.heightPixels, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, it.widthPixels, it.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        txt.writeText("# ${activity.javaClass.simpleName}\n" + texts(decor))
    }

    private fun texts(v: View): String {
        // Hidden views are skipped together with their children.
        if (!v.isShown) return ""
        val sb = StringBuilder()
        if (v is TextView && v.text.isNotEmpty()) {
            // A TextView without an id prints as -, and an id with no resource entry prints as its
            // number.
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("${v.id}") else "-"
            sb.append(id).append(": ").append(v.text.toString().replace('\n', ' ')).append('\n')
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) sb.append(texts(v.getChildAt(i)))
        return sb.toString()
    }
}
