/*
 * Robolectric tests of every ad placement the app shows. They cover the detail banner, the
 * full-screen pause interstitial, the front, pause and header image ads, reward videos in the user
 * centre, the home list flow ad and the splash on return. ZjSdkStandIn answers for the SDK4
 * channel and DdSdkStandIn for SDK5; each test flips their failLoads to force a fallback from one
 * to the other. shownAd recognises which ad is on screen by the background colour of its "AD" text
 * view. serve rebuilds the server's data.json with edits and restarts ApiServer on a fresh port,
 * and both the before and after hooks reset the load failures.
 */
package com.mobile.ftfx_xatrjych

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.bumptech.glide.request.SingleRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.m3u8download.ACache
import com.mobile.ftfx_xatrjych.ui.activity.MainActivity
import com.mobile.ftfx_xatrjych.ui.activity.SplashV2Activity
import com.mobile.ftfx_xatrjych.ui.activity.VideoDisplayActivity
import com.weaction.ddsdk.ad.DdSdkStandIn
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjSdkStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import xyz.doikki.videoplayer.player.VideoView
import java.io.File

/** Ads. The stand-in SDKs' "AD" views are told apart by their colours (stubs/com/zj, stubs/com/weaction). */
class AdsTest : AppTestSupport() {
    /**
     * These colours are the backgrounds the two SDK classes paint behind "AD", so shownAd
     * returning zjBanner means the SDK4 banner. ddFlow is what SDK5 shows for its banner, flow and
     * welcome ads alike.
     */
    private val zjBanner = Color.rgb(200, 120, 0)
    private val ddFlow = Color.rgb(0, 120, 200)
    private val zjInter = Color.rgb(160, 0, 160)
    private val ddInter = Color.rgb(120, 60, 200)
    private val zjWelcome = Color.rgb(0, 140, 140)

    @Before
    fun reset() {
        ZjSdkStandIn.failLoads = false
        DdSdkStandIn.failLoads = false
        // Every media reports a 600000 ms (ten minute) duration with no preparation delay, so
        // playback can start, pause and resume without reaching the end.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600000, 0) }
    }

    @After
    fun defaultData() {
        // serve points this property at an edited temp file. Clearing it keeps that edited data
        // from carrying into the next test's server start.
        System.clearProperty("apiserver.data")
        ZjSdkStandIn.failLoads = false
        DdSdkStandIn.failLoads = false
    }

    /** Restarts the server on data.json as [edit] changes it. */
    private fun serve(edit: (JsonObject) -> Unit) {
        // Reads the base file on every call, so edits never pile up: each channels call in the
        // banner test's loop starts from the full data.
        val data = JsonParser.parseString(File("stubs/apiserver/data.json").readText()).asJsonObject
        edit(data)
        // Temp file deleted when the JVM exits.
        val f = File.createTempFile("ads", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        System.setProperty("apiserver.data", f.path)
        // Stop before start, then start(0) on a free port, and hand the new address to AppConstant
        // so the app's next requests reach the edited data.
        ApiServer.stop()
        AppConstant.serverAddress = ApiServer.start(0)
    }

    /** The ad channels with these sort orders (null: channel left out), without the ad [drop] (e.g. "SDK4BANNER"). */
    private fun channels(sdk4: Int?, sdk5: Int?, drop: String = "") = serve { d ->
        val it = d["config"].asJsonObject["ad_channels"].asJsonArray.iterator()
        // Walks with explicit iterators so channels and adverts can be removed mid-loop.
        while (it.hasNext()) {
            val c = it.next().asJsonObject
            // Any channel not named SDK4 takes the sdk5 order, e.g. channels(3, 2) gives SDK4
            // order 3 and SDK5 order 2.
            val order = if (c["name"].asString == "SDK4") sdk4 else sdk5
            // A null order removes the whole channel; otherwise sort_order is overwritten.
            if (order == null) it.remove() else c.addProperty("sort_order", order)
            val ads = c["adverts"].asJsonArray.iterator()
            // Matches channel name plus advert position, so drop "SDK4BANNER" removes only SDK4's
            // BANNER advert and leaves SDK5's.
            while (ads.hasNext()) if (c["name"].asString + ads.next().asJsonObject["position"].asString == drop) ads.remove()
        }
    }

    /**
     * Video 1 opened as a long movie, the same extras the other screens pass.
     */
    private fun videoIntent(from: Context) = Intent(from, VideoDisplayActivity::class.java)
        .putExtra(VideoDisplayActivity.VIDEO_ID, 1L).putExtra(VideoDisplayActivity.VIDEO_TYPE, VideoDisplayActivity.VALUE_LONG_MOVIE)

    private fun openVideo(): VideoDisplayActivity {
        MainActivity.running = false
        val main = startApp()
        return launch(VideoDisplayActivity::class.java, videoIntent(main))
    }

    private fun VideoDisplayActivity.banner(): ViewGroup = recyclerViewHeader.findViewById(R.id.express_container)
    /**
     * The video player, whose play state the front ad holds paused.
     */
    private fun VideoDisplayActivity.player(): VideoView = findViewById(R.id.mVideoView)

    /** The colour of the stand-in "AD" view shown under [v], or null. */
    private fun shownAd(v: View?): Int? = when {
        // A view that is null or not shown yields null, even if it holds an ad.
        v == null || !v.isShown -> null
        // The background is cast to ColorDrawable; any other background throws ClassCastException.
        v is TextView && v.text == "AD" -> (v.background as ColorDrawable).color
        // Depth-first, so the first ad found in child order is returned.
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { shownAd(v.getChildAt(it)) }
        else -> null
    }

    /** The address Glide was asked to load into [iv]. */
    private fun imageUrl(iv: ImageView): String? = (iv.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? SingleRequest<*>)
        ?.let { SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(it) as? String }

    /** The text of the last toast (ToastUtils shows it in a view of its own). */
    private fun toast(v: View? = ShadowToast.getLatestToast()?.view): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).joinToString("") { toast(v.getChildAt(it)) }
        else -> ShadowToast.getTextOfLatestToast()?.toString() ?: ""
    }

    /** Like waitUntil, but the clock stands still, so the front ad's countdown does not run out. */
    private fun waitStill(what: String, done: () -> Boolean) {
        // A 15 s limit in real time, since the simulated clock never moves here.
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            // idle() runs only tasks already due and leaves the paused looper's clock alone,
            // unlike waitUntil's 50 ms steps, so a delayed countdown post never fires.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The front ad holds playback paused until its skip is tapped. */
    private fun skipFrontAd(a: VideoDisplayActivity) {
        val skip = a.findViewById<View>(R.id.ad_skip)
        // Waits with the clock still, until the skip control is shown and the player is paused
        // behind it.
        waitStill("the front ad holding playback") { skip.isShown && a.player().currentPlayState == VideoView.STATE_PAUSED }
        skip.performClick()
        // waitUntil now lets time pass, so playback after the skip can progress.
        waitUntil("playback") { a.player().isPlaying }
    }

    @Test
    fun detailHeaderShowsBannerOfLowerSortOrderAndTheOtherOnceWhenItFails() {
        val a = openVideo()
        waitUntil("the SDK4 banner") { shownAd(a.banner()) == zjBanner }
        // Set only after the first banner, so just the loads of the next screen fail.
        ZjSdkStandIn.failLoads = true
        val b = launch(VideoDisplayActivity::class.java, a.intent)
        waitUntil("the SDK5 banner in its place") { shownAd(b.banner()) == ddFlow }
        DdSdkStandIn.failLoads = true
        // Clears earlier logs so the counts below see only the third screen's loads.
        ShadowLog.clear()
        val c = launch(VideoDisplayActivity::class.java, a.intent)
        idle()
        assertFalse(c.banner().isShown)
        // Each SDK logs exactly one error: when both fail, each is tried once and no retry loop
        // follows.
        assertEquals(1, ShadowLog.getLogsForTag("onZjAdShowBanner:").count { it.msg == "onZjAdError" })
        assertEquals(1, ShadowLog.getLogsForTag("DdSdkFlowAdBanner:").count { it.msg == "error" })
    }

    @Test
    fun pauseInFullScreenShowsTheInterstitial() {
        val a = openVideo()
        val player = a.player()
        skipFrontAd(a)
        // A pause outside full screen must show no dialog; the interstitial is tied to full
        // screen.
        player.pause()
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        player.start()
        player.startFullScreen()
        player.pause()
        waitUntil("the SDK4 interstitial") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(zjInter, shownAd(ShadowDialog.getLatestDialog().window!!.decorView))
        // Dismissed so the next pause opens a new dialog, which getLatestDialog then returns.
        ShadowDialog.getLatestDialog().dismiss()
        // SDK4 now fails, so the next pause must bring SDK5's interstitial.
        ZjSdkStandIn.failLoads = true
        player.start()
        player.pause()
        waitUntil("the SDK5 interstitial in its place") { shownAd(ShadowDialog.getLatestDialog().window!!.decorView) == ddInter }
    }

    @Test
    fun frontAdShowsAndItsSkipResumesPlayback() {
        val a = openVideo()
        // waitStill keeps the front ad's countdown from hiding it before its image request is
        // seen.
        waitStill("the front ad") { imageUrl(a.findViewById(R.id.ad_img)) != null }
        // imageUrl reads the model of Glide's request; the server's front ad uses pause_ad.png.
        assertEquals("${AppConstant.serverAddress}/img/pause_ad.png", imageUrl(a.findViewById(R.id.ad_img)))
        skipFrontAd(a)
        assertFalse(a.findViewById<View>(R.id.ad_img).isShown)
        // Without a server ad at position 3 the text config's local front ad shows.
        serve { it.add("ads", JsonArray()) }
        // serve restarted the server with an empty ads array, so this screen has no server ad to
        // show.
        val b = launch(VideoDisplayActivity::class.java, a.intent)
        waitUntil("the local front ad") { b.findViewById<View>(R.id.ad_img).isShown }
        // The local ad's address comes from the app's text config, so only its ending is checked.
        assertTrue(imageUrl(b.findViewById(R.id.ad_img))!!.endsWith("/img/front_ad.png"))
    }

    @Test
    fun pauseAdAndHeaderImageAdShowTheServersAds() {
        val a = openVideo()
        val head = a.recyclerViewHeader.findViewById<ImageView>(R.id.ivVideoAd)
        // Header ad found in recyclerViewHeader, waited for with the clock still so the front ad
        // stays up.
        waitStill("the header image ad") { imageUrl(head) != null }
        assertEquals("${AppConstant.serverAddress}/img/detail_ad.png", imageUrl(head))
        head.performClick()
        // Tapping the header ad starts an activity whose url extra is the server's ad link.
        assertEquals("${AppConstant.serverAddress}/ad/1", shadowOf(a).nextStartedActivity.getStringExtra("url"))
        skipFrontAd(a)
        a.player().pause()
        // The pause ad shows only after the front ad is skipped and playback is paused.
        waitUntil("the pause ad") { a.findViewById<View>(R.id.vod_pause_ad).isShown }
        assertEquals("${AppConstant.serverAddress}/img/pause_ad.png", imageUrl(a.findViewById(R.id.vod_pause_img)))
    }

    @Test
    fun rewardVideoFromUserCentreGrantsAdFreeHoursAndCountsOn() {
        val main = startApp()
        main.findViewById<View>(R.id.tabUser).performClick()
        idle()
        val label = main.findViewById<TextView>(R.id.tv_watchNumber)
        // Label before any reward.
        assertEquals("立即领取", label.text)
        main.findViewById<View>(R.id.btnBuyVip).performClick()
        // The first reward comes from btnBuyVip, the second below from btnBuyVipv1; both raise the
        // same count.
        waitUntil("the first reward") { label.text == "1小时免广告" }
        assertEquals("恭喜获取1小时免广告权", toast())
        main.findViewById<View>(R.id.btnBuyVipv1).performClick()
        waitUntil("the second reward") { label.text == "2小时免广告" }
        assertEquals("恭喜获取2小时免广告权", toast())
        val cached = ACache.get(main).getAsJSONObject("VideoNumber")
        // The cache holds the count of rewards taken, 2 here.
        assertEquals(2, cached.getInt("videoNumber"))
        // videoData lies more than 7,000,000 ms ahead, just under the 7,200,000 ms of two hours,
        // leaving slack for time spent in the test.
        assertTrue(cached.getLong("videoData") > System.currentTimeMillis() + 7_000_000)
        main.findViewById<View>(R.id.btnBuyVip).performClick()
        // A third reward switches the label to the whole-day text.
        waitUntil("the third reward") { label.text == "今日免广告" }
        assertEquals("恭喜今日无广告", toast())
    }

    @Test
    fun homeListAdComponentShowsTheFlowAd() {
        val main = startApp()
        val list = main.findViewById<RecyclerView>(R.id.rvHome)
        // Adapter position 2 of the home list holds the server's ad component, and SDK5's flow ad
        // must show there.
        waitUntil("the flow ad") { shownAd(list.findViewHolderForAdapterPosition(2)?.itemView) == ddFlow }
    }

    @Test
    fun returnAfterMoreThanFiveSecondsInBackgroundShowsTheSplashAd() {
        // Built with setup rather than build, so the splash runs its full lifecycle before
        // starting the main screen.
        val splash = Robolectric.buildActivity(SplashV2Activity::class.java).setup()
        waitUntil("the main screen") { shadowOf(splash.get()).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        // Splash destroyed, as after a real start.
        splash.pause().stop().destroy()
        val video = Robolectric.buildActivity(VideoDisplayActivity::class.java, videoIntent(main.get())).setup()
        main.pause().stop()
        video.pause().stop()
        // A quick background and return must not start the splash.
        video.restart().resume()
        assertNull(shadowOf(video.get()).nextStartedActivity)
        video.pause().stop()
        // Lets 5.2 s pass in the background, just over the five-second threshold.
        idle(5200)
        video.restart().resume()
        // openNext fails if the return started nothing.
        val again = openNext(video.get())
        waitUntil("the welcome ad") { shownAd(again.findViewById(R.id.flSplashAd)) == zjWelcome }
        waitUntil("the splash to finish") { again.isFinishing }
        // The splash reopened on return starts nothing when it finishes, so the video screen is
        // shown again.
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun bannerChoiceFollowsSortOrderTieGoesToSdk5AndOneChannelServesAlone() {
        // Each row is (SDK4 order, SDK5 order, dropped advert) to the expected banner colour. The
        // lower order wins: 3 vs 2 gives SDK5. A 2 vs 2 tie gives SDK5. At 1 vs 2, SDK4 still
        // loses here because its banner advert is dropped. A lone channel serves alone.
        for ((config, want) in listOf(
            Triple(3, 2, "") to ddFlow,
            Triple(2, 2, "") to ddFlow,
            Triple(1, 2, "SDK4BANNER") to ddFlow,
            Triple(5, null, "") to zjBanner,
            Triple(null, 1, "") to ddFlow,
        )) {
            // Restarts the server with this row's channels, then opens the app afresh.
            channels(config.first, config.second, config.third)
            val a = openVideo()
            waitUntil("the banner for $config") { shownAd(a.banner()) == want }
        }
        // SDK5 first and failing: SDK4 shows in its place.
        channels(3, 2)
        DdSdkStandIn.failLoads = true
        val a = openVideo()
        waitUntil("the SDK4 banner in its place") { shownAd(a.banner()) == zjBanner }
    }

    @Test
    fun failedAdLoadsFallBackToTheOtherSdkOnce() {
        // SDK4 fails from the start, so the first reward must come from SDK5.
        ZjSdkStandIn.failLoads = true
        val main = startApp()
        main.findViewById<View>(R.id.tabUser).performClick()
        idle()
        main.findViewById<View>(R.id.btnBuyVip).performClick()
        waitUntil("the SDK5 reward") { main.findViewById<TextView>(R.id.tv_watchNumber).text == "1小时免广告" }
        // Now both fail: the second click must leave the count unchanged.
        DdSdkStandIn.failLoads = true
        ShadowLog.clear()
        main.findViewById<View>(R.id.btnBuyVipv1).performClick()
        idle()
        assertEquals("1小时免广告", main.findViewById<TextView>(R.id.tv_watchNumber).text)
        // One error per SDK shows that each was tried once.
        assertEquals(1, ShadowLog.getLogsForTag("onZjAdShowUser:").count { it.msg.endsWith("onZjAdError") })
        assertEquals(1, ShadowLog.getLogsForTag("DdSdkRewardUserAd").count { it.msg == "error" })
        // The welcome ad: SDK4 first, SDK5 in its place when it fails.
        DdSdkStandIn.failLoads = false
        val splash = launch(SplashV2Activity::class.java)
        waitUntil("the SDK5 welcome ad") { shownAd(splash.findViewById(R.id.flSplashAd)) == ddFlow }
    }
}
