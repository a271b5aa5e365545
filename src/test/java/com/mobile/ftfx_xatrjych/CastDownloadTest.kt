/*
 * Robolectric tests for casting an episode to a TV through LelinkSourceSDK and for downloading
 * episodes. They also cover listing downloads in the manager, playing them offline through a local
 * server that serves files kept encrypted while paused, and failed downloads. openVideo starts the
 * app, opens video 3 and waits for episode 1. url reads the player's private mUrl by reflection to
 * tell which episode plays. get fetches the server's original bytes to compare with what was
 * stored or served locally. DownloadService is built and started by hand, since Robolectric only
 * records started services.
 */
package com.mobile.ftfx_xatrjych

import android.content.Intent
import android.view.View
import android.widget.ListView
import apiserver.ApiServer
import androidx.recyclerview.widget.RecyclerView
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.dao.ObjectBox
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity
import com.mobile.ftfx_xatrjych.data.bean.DownModule
import com.mobile.ftfx_xatrjych.m3u8download.DownLoadingUtil
import com.mobile.ftfx_xatrjych.m3u8download.DownloadService
import com.mobile.ftfx_xatrjych.ui.activity.DownLoadingManageActivity
import com.mobile.ftfx_xatrjych.ui.activity.SearchTvActivity
import com.mobile.ftfx_xatrjych.ui.activity.VideoDisplayActivity
import com.wy.ftfx_xatrjych.R
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class CastDownloadTest : AppTestSupport() {
    /**
     * A getter, not a value: each test's server runs on a new port, so the address is read on
     * every use.
     */
    private val server get() = AppConstant.serverAddress + "/media/jsm3u8/v3/"
    private val http = OkHttpClient()

    @Before
    fun players() {
        // Every media lasts 300_000 ms, five minutes, which the cast view shows as 05:00.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 0) }
    }

    /**
     * use closes the response after the body is read; a missing body throws.
     */
    private fun get(url: String) = http.newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }

    /**
     * mUrl is null until the player has been given an address.
     */
    private fun url(a: VideoDisplayActivity) = BaseVideoView::class.java.getDeclaredField("mUrl")
        .apply { isAccessible = true }.get(a.findViewById(R.id.mVideoView)) as String?

    private fun video(a: VideoDisplayActivity) = a.findViewById<VideoView>(R.id.mVideoView)

    /** The app's start, then the video screen of video 3 (4 episodes) as the home list opens it, playing episode 1. */
    private fun openVideo(): VideoDisplayActivity {
        startApp()
        // Opened with a plain intent carrying only the video id and type.
        val a = launch(VideoDisplayActivity::class.java, Intent().putExtra(VideoDisplayActivity.VIDEO_ID, 3L)
            .putExtra(VideoDisplayActivity.VIDEO_TYPE, VideoDisplayActivity.VALUE_LONG_MOVIE))
        waitUntil("episode 1 plays") { url(a)?.contains("/v3/e1/") == true }
        return a
    }

    private fun tap(list: RecyclerView, i: Int) {
        // Scrolls first and idles so the holder at i is laid out; otherwise
        // findViewHolderForAdapterPosition returns null and !! fails the test.
        list.scrollToPosition(i)
        idle(100)
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    @Test
    fun castButtonCastsEpisodeAtPositionMovesOnAndComesBack() {
        val a = openVideo()
        // Position 1 is episode 2.
        tap(a.recyclerViewHeader.findViewById(R.id.episodes), 1)
        // Played past 3000 ms so the cast start position is non-zero.
        waitUntil("episode 2 plays a while") { url(a)?.contains("/v3/e2/") == true && video(a).currentPosition > 3000 }
        a.findViewById<View>(R.id.iv_lecast).performClick()
        // The cast button starts the device search for a result.
        val req = shadowOf(a).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchTvActivity::class.java, req.intent).setup().get()
        val lv = search.findViewById<ListView>(R.id.lvList)
        assertEquals("客厅电视", lv.adapter.getItem(0))
        shadowOf(lv).performItemClick(0)
        assertTrue(search.isFinishing)
        // Whole seconds, e.g. 3450 ms gives 3, which must equal the cast start position.
        val at = video(a).currentPosition / 1000
        // Hands the search screen's result back, which starts the cast.
        shadowOf(a).receiveResult(req.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        val sdk = LelinkSourceSDK.getInstance()
        assertEquals(a.mCurrentUrl, sdk.lastPlayed.url)
        assertTrue(sdk.lastPlayed.url.contains("/v3/e2/"))
        assertEquals(at, sdk.lastPlayed.startPosition.toLong())
        val tv = a.projectionScreenTvView!!
        // updatePosition(300, 42) reports 300 s in all and 42 s played, shown as 00:42 / 05:00.
        sdk.updatePosition(300, 42)
        idle(100)
        assertTrue(texts(tv), tv.isShown && texts(tv).contains("客厅电视") && texts(tv).contains("00:42 / 05:00"))

        // Next casts episode 3's playlist.
        tv.findViewById<View>(R.id.pst_next).performClick()
        idle(100)
        assertEquals(server + "e3/index.m3u8", sdk.lastPlayed.url)
        // Reports 42 s again so leaving the cast resumes episode 3 locally from there.
        sdk.updatePosition(300, 42)
        tv.findViewById<View>(R.id.pst_out).performClick()
        waitUntil("local episode 3 from 42 s") { url(a)?.contains("/v3/e3/") == true && video(a).currentPosition >= 42000 }
        assertFalse(tv.isShown)
    }

    @Test
    fun downloadListDownloadsMarksRemovesAndManagerListsThem() {
        val a = openVideo()
        a.recyclerViewHeader.findViewById<View>(R.id.btndownload).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.episodes_list)
        val app = RuntimeEnvironment.getApplication()
        // Taps positions 0 and 1. Each tap must start DownloadService for that episode's playlist,
        // which is then run by hand with start id i.
        for (i in 0..1) {
            tap(list, i)
            val service = shadowOf(app).nextStartedService
            assertEquals(server + "e${i + 1}/index.m3u8", service.getStringExtra("download_url"))
            Robolectric.buildService(DownloadService::class.java, service).create().startCommand(0, i)
        }
        waitUntil("both downloaded") { DownLoadingUtil.getDoadingHistoryV1(a).count { it.done } == 2 }
        // Check marks precede downloaded episodes only.
        assertTrue(texts(list), texts(list).contains("✓ 第1集\n✓ 第2集\n第3集"))
        val e1 = DownLoadingUtil.getDownloadedFile(a, server + "e1/index.m3u8")!!
        // The stored 1.ts must equal the server's s1.ts byte for byte.
        assertArrayEquals(get(server + "e1/s1.ts"), File(e1.parentFile, "1.ts").readBytes())

        // Tapping a downloaded episode again removes it: its record and file are gone, and only
        // episode 1 stays.
        tap(list, 1)
        assertEquals(listOf(server + "e1/index.m3u8"), DownLoadingUtil.getDoadingHistoryV1(a).map { it.play_url })
        assertNull(DownLoadingUtil.getDownloadedFile(a, server + "e2/index.m3u8"))
        idle(100)
        assertTrue(texts(list), texts(list).contains("✓ 第1集\n第2集"))

        // tv_download opens the download manager.
        dialog.findViewById<View>(R.id.tv_download).performClick()
        val manager = openNext(a)
        assertTrue(manager is DownLoadingManageActivity)
        assertEquals("山城往事 第1集  已下载", manager.findViewById<ListView>(R.id.lvList).adapter.getItem(0))
    }

    @Test
    fun managerPlaysDownloadThroughLocalServerStoredEncryptedWhilePaused() {
        startApp()
        val app = RuntimeEnvironment.getApplication()
        val play = server + "e2/index.m3u8"
        // Stores the record the manager lists, then downloads episode 2 directly.
        DownLoadingUtil.saveSearchHistory(app, DownModule().apply { name = "第2集"; position = 1; play_url = play; videoTitle = "山城往事"; videoId = 3L })
        Robolectric.buildService(DownloadService::class.java, Intent(app, DownloadService::class.java).putExtra("download_url", play)).create().startCommand(0, 1)
        waitUntil("downloaded") { DownLoadingUtil.getDoadingHistoryV1(app)[0].done }
        val manager = launch(DownLoadingManageActivity::class.java)
        shadowOf(manager.findViewById<ListView>(R.id.lvList)).performItemClick(0)
        // Opens the activity the manager started, through its full lifecycle.
        val c = Robolectric.buildActivity(VideoDisplayActivity::class.java, shadowOf(manager).nextStartedActivity).setup()
        val a = c.get()
        val file = DownLoadingUtil.getDownloadedFile(app, play)!!
        val seg = File(file.parentFile, "0.ts")
        val original = get(server + "e2/s0.ts")
        // No address at first: offline play waits for a countdown.
        assertNull(url(a))
        waitUntil("offline play after the countdown") { url(a) != null }
        assertTrue(url(a), url(a)!!.matches(Regex("http://127\\.0\\.0\\.1:\\d+" + Regex.escape(file.absolutePath))))
        // The playlist is served as stored, and the segment as the server's original bytes.
        assertEquals(file.readText(), String(get(url(a)!!)))
        assertArrayEquals(original, get(url(a)!!.replace("index.m3u8", "0.ts")))

        c.pause()
        // While paused, the stored segment no longer equals the original.
        assertFalse(original.contentEquals(seg.readBytes()))
        c.resume()
        // Resuming restores the original bytes on disk and through the local server.
        assertArrayEquals(original, seg.readBytes())
        assertArrayEquals(original, get(url(a)!!.replace("index.m3u8", "0.ts")))
        c.pause().stop().destroy()
        // Offline play leaves no history entry.
        assertEquals(0, ObjectBox.boxStore.boxFor(VideoHistoryEntity::class.java).count())
    }

    @Test
    fun downloadListMarksEpisodesStoredUnderTheirPlayUrl() {
        val app = RuntimeEnvironment.getApplication()
        // Records episode 3 of this video and episode 2 under a different path. Only episode 3
        // must be marked, since marks match the full play_url.
        for (u in listOf(server + "e3/index.m3u8", server.replace("jsm3u8", "bym3u8") + "e2/index.m3u8"))
            DownLoadingUtil.saveSearchHistory(app, DownModule().apply { play_url = u })
        val a = openVideo()
        a.recyclerViewHeader.findViewById<View>(R.id.btndownload).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.episodes_list)
        idle(100)
        assertTrue(texts(list), texts(list).contains("第1集\n第2集\n✓ 第3集\n第4集"))
    }

    @Test
    fun castOnTheLastEpisodeStaysThereAndComesBackToIt() {
        val a = openVideo()
        // Position 3 is episode 4, the last.
        tap(a.recyclerViewHeader.findViewById(R.id.episodes), 3)
        waitUntil("episode 4 plays") { url(a)?.contains("/v3/e4/") == true }
        a.findViewById<View>(R.id.iv_lecast).performClick()
        val sdk = LelinkSourceSDK.getInstance()
        // Result code 100 with the first device, skipping the search screen.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, 100, Intent().putExtra("lelinkServiceInfo", sdk.devices[0]))
        val cast = sdk.lastPlayed
        assertTrue(cast.url.contains("/v3/e4/"))
        a.projectionScreenTvView!!.findViewById<View>(R.id.pst_next).performClick()
        idle(100)
        // Next on the last episode casts nothing new.
        assertEquals(cast, sdk.lastPlayed)
        a.projectionScreenTvView!!.findViewById<View>(R.id.pst_out).performClick()
        // Leaving the cast resumes episode 4 locally.
        waitUntil("local episode 4") { url(a)?.contains("/v3/e4/") == true && video(a).currentPlayState == VideoView.STATE_PLAYING }
        assertFalse(a.projectionScreenTvView!!.isShown)
    }

    @Test
    fun failedDownloadStoresNothingAndTheManagerOpensItOnline() {
        startApp()
        val app = RuntimeEnvironment.getApplication()
        val play = server + "e1/index.m3u8"
        DownLoadingUtil.saveSearchHistory(app, DownModule().apply { name = "第1集"; play_url = play; videoTitle = "山城往事"; videoId = 3L })
        // Server stopped, so the download must fail.
        ApiServer.stop()
        val service = Robolectric.buildService(DownloadService::class.java, Intent(app, DownloadService::class.java).putExtra("download_url", play))
        service.create().startCommand(0, 1)
        // The service stops itself once the download ends.
        waitUntil("the download ends") { shadowOf(service.get()).isStoppedBySelf }
        assertFalse(DownLoadingUtil.getDoadingHistoryV1(app)[0].done)
        // The download root is empty or absent; list() returning null counts as 0.
        assertEquals(0, DownLoadingUtil.root(app).list()?.size ?: 0)
        val manager = launch(DownLoadingManageActivity::class.java)
        val lv = manager.findViewById<ListView>(R.id.lvList)
        assertEquals("山城往事 第1集  下载中", lv.adapter.getItem(0))
        shadowOf(lv).performItemClick(0)
        // An unfinished download opens with an empty download_url, that is, online.
        assertEquals("", shadowOf(manager).nextStartedActivity.getStringExtra("download_url"))
    }
}
