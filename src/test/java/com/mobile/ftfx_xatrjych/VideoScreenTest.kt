/*
 * Robolectric tests of the video detail screen, VideoDisplayActivity, which drive it through its
 * header views, player, dialogs and EventBus events. They check the player's URL and headers, the
 * header texts, which episode rows are selected, and the activities the screen starts. A shadow
 * MediaPlayer answers every stream. The open helpers build the screen and wait until its title
 * shows. Reflection reads the private mUrl and mHeaders fields of the player, so waitPlays can
 * wait on a URL suffix. Every test calls startApp before opening the screen.
 */
package com.mobile.ftfx_xatrjych

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.google.android.material.tabs.TabLayout
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.data.events.ClickShareEvent
import com.mobile.ftfx_xatrjych.data.events.ClickVipEvent
import com.mobile.ftfx_xatrjych.data.events.PaySuccessEvent
import com.mobile.ftfx_xatrjych.ui.activity.FeedbackActivity
import com.mobile.ftfx_xatrjych.ui.activity.LoginActivity
import com.mobile.ftfx_xatrjych.ui.activity.MoreVideoActivity
import com.mobile.ftfx_xatrjych.ui.activity.PromoteActivity
import com.mobile.ftfx_xatrjych.ui.activity.VideoDisplayActivity
import com.mobile.ftfx_xatrjych.ui.activity.VipCenterActivity
import com.mobile.ftfx_xatrjych.ui.dialog.EpisodesChooseDialog
import com.mobile.ftfx_xatrjych.ui.dialog.EpisodesChooseV2Dialog
import com.mobile.ftfx_xatrjych.utils.UserPrefsUtils
import com.shehuan.nicedialog.BaseNiceDialog
import com.wy.ftfx_xatrjych.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class VideoScreenTest : AppTestSupport() {
    private val server get() = AppConstant.serverAddress
    /**
     * Passed as the prepare delay of every MediaInfo. JUnit makes a new instance per test, so each
     * test starts at 0. The history tests set it to -1 after destroying the first screen, so the
     * reopened screen keeps preparing while its banner and selection are checked.
     */
    private var prepareDelay = 0

    @Before
    fun media() {
        // Every address is a 10-minute stream for the shadow player; prepareDelay -1 keeps it preparing.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600000, prepareDelay) }
    }

    /**
     * Returns the controller rather than the activity, so tests can drive the lifecycle (pause,
     * stop, destroy). A non-empty tvVideoName marks the detail as loaded.
     */
    private fun open(intent: Intent): ActivityController<VideoDisplayActivity> {
        val c = build(VideoDisplayActivity::class.java, intent)
        waitUntil("the detail") { c.get().header<TextView>(R.id.tvVideoName).text.isNotEmpty() }
        return c
    }

    /**
     * Adds the id and the long-movie type to the caller's intent, so extras the caller already put
     * there (position, play_url) reach the screen too.
     */
    private fun open(id: Long, intent: Intent = Intent()) =
        open(intent.putExtra(VideoDisplayActivity.VIDEO_ID, id).putExtra(VideoDisplayActivity.VIDEO_TYPE, VideoDisplayActivity.VALUE_LONG_MOVIE))

    /**
     * Header views sit inside recyclerViewHeader, so they are searched there.
     */
    private fun <T : View> VideoDisplayActivity.header(id: Int): T = recyclerViewHeader.findViewById(id)
    private fun VideoDisplayActivity.player(): VideoView = findViewById(R.id.mVideoView)
    /**
     * getDeclaredField finds only fields declared by that exact class, so the lookup names
     * BaseVideoView, not VideoView.
     */
    private fun field(a: VideoDisplayActivity, name: String): Any? =
        BaseVideoView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(a.player())
    private fun url(a: VideoDisplayActivity) = field(a, "mUrl") as String?
    private fun waitPlays(a: VideoDisplayActivity, part: String) = waitUntil("playing $part") { url(a)?.endsWith(part) == true }
    /**
     * Indices of the episode rows flagged isSelect: [] means none is highlighted, [2] means the
     * third row is.
     */
    private fun selected(a: VideoDisplayActivity) = a.episodesItemAdapter.data.indices.filter { a.episodesItemAdapter.data[it].isSelect }
    /**
     * A view holder exists only for a laid-out row, so the row is scrolled into view first;
     * without that, the !! on an off-screen row throws.
     */
    private fun tapItem(rv: RecyclerView, pos: Int) {
        rv.scrollToPosition(pos)
        idle(100)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }
    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each call yields the
     * next start. When there is none it gives null, and the component!! in the callers throws.
     */
    private fun started(a: android.app.Activity): Intent = shadowOf(a).nextStartedActivity

    @Test
    fun homeVideoOpensDetailWithEveryHeaderFieldAndItsListLinks() {
        val main = startApp()
        val home = main.findViewById<RecyclerView>(R.id.rvHome)
        // More than 4 rows are needed because the list is then scrolled to position 4.
        waitUntil("home lists") { home.adapter!!.itemCount > 4 }
        home.scrollToPosition(4)
        var item: View? = null
        waitUntil("a video item") { viewWithText(home, "山城往事")?.also { item = it } != null }
        // The text view found may not be the clickable part, so the loop climbs to the first
        // ancestor that has a click listener.
        while (!item!!.hasOnClickListeners()) item = item!!.parent as View
        item!!.performClick()
        val a = open(started(main)).get()
        assertEquals("山城往事", a.header<TextView>(R.id.tvVideoName).text)
        assertEquals("8.8分", a.header<TextView>(R.id.tvScore).text)
        assertEquals("23.0万次播放", a.header<TextView>(R.id.tvWatchTime).text)
        assertEquals("93分钟", a.header<TextView>(R.id.tvPublishTime).text)
        assertEquals("3", a.header<TextView>(R.id.tvVideoNo).text)
        assertEquals("电视剧", a.header<TextView>(R.id.tvVideoType).text)
        // The same count appears raw here; tvWatchTime shows it as 230456 → "23.0万次播放".
        assertEquals("230456", a.header<TextView>(R.id.tvWatchTimev1).text)
        assertEquals("时长：", a.header<TextView>(R.id.tvPublishTimeTitle).text)
        assertEquals("大陆", a.header<TextView>(R.id.area).text)
        assertEquals("孙导", a.header<TextView>(R.id.director).text)
        assertEquals("2021", a.header<TextView>(R.id.year).text)
        assertEquals(listOf("剧情"), a.videoTagAdapter.data)
        assertEquals(listOf("剧情"), a.extTypeAdapter.data)
        assertEquals(listOf("赵六", "钱七"), a.actorAdapter.data)
        // Robolectric's text layout puts any text on one line, so the introduction shows whole (no fold).
        assertEquals("《山城往事》讲述了一个关于勇气与选择的故事，主人公在一次意外之后踏上了寻找真相的旅程，途中结识了新的伙伴，也直面了过去的自己。",
            a.header<TextView>(R.id.tv_message).text.toString())
        // Every link opens the list screen for its text.
        for ((click, title) in listOf(
            { a.header<View>(R.id.area).performClick() } to "大陆",
            { a.header<View>(R.id.director).performClick() } to "孙导",
            { a.header<View>(R.id.year).performClick() } to "2021",
            { tapItem(a.header(R.id.rvVideoDetailTag), 0) } to "剧情",
            { tapItem(a.header(R.id.rvActor), 1) } to "钱七",
            { tapItem(a.header(R.id.ext_types_rv), 0) } to "剧情")) {
            // started(a) consumes each intent, so every pass checks only the start caused by its
            // own click. The actor tap uses row 1, the second actor, 钱七.
            click()
            val next = started(a)
            assertEquals(MoreVideoActivity::class.java.name, next.component!!.className)
            assertEquals(title, next.getStringExtra(MoreVideoActivity.TITLE_NAME))
        }
    }

    @Test
    fun firstEpisodePlaysTheParsedUrlWithSplitHeaders() {
        startApp()
        val a = open(1).get()
        // The episode is played through its parsed address, which carries /media/fast/.
        waitPlays(a, "/media/fast/jsm3u8/v1/e1/index.m3u8")
        // The parse answer's header string arrives in the player as a map of name to value, with
        // Referer equal to the server address.
        assertEquals(mapOf("User-Agent" to "CloudMovie", "Referer" to server), field(a, "mHeaders"))
        val tabs = a.header<TabLayout>(R.id.tab_indicator)
        assertEquals(2, tabs.tabCount)
        assertEquals(listOf("第1集", "第2集"), a.episodesItemAdapter.data.map { it.text })
        assertEquals(listOf(0), selected(a))
        assertEquals("长河之夜 第1集", a.findViewById<TextView>(R.id.tv_titlev1).text)
    }

    @Test
    fun episodeTapOtherSourceAndCompletionPlayTheirEpisodes() {
        startApp()
        val a = open(3).get()
        waitPlays(a, "/media/fast/jsm3u8/v3/e1/index.m3u8")
        val episodes = a.header<RecyclerView>(R.id.episodes)
        // Row index 2 is the third episode, so e3 plays and selection becomes [2].
        tapItem(episodes, 2)
        waitPlays(a, "/media/fast/jsm3u8/v3/e3/index.m3u8")
        assertEquals(listOf(2), selected(a))
        assertEquals("山城往事 第3集", a.findViewById<TextView>(R.id.tv_titlev1).text)
        // The second source's tab previews its episodes; tapping one plays it: its parse answer is broken, so the plain URL.
        val tabs = a.header<TabLayout>(R.id.tab_indicator)
        // Selecting the tab only swaps the listed episodes to that source. Nothing from it plays
        // yet, so no row is selected.
        tabs.getTabAt(1)!!.select()
        assertTrue(a.episodesItemAdapter.data[0].play_url.contains("/bym3u8/"))
        assertEquals(emptyList<Int>(), selected(a))
        tapItem(episodes, 0)
        // The full plain URL, with the server prefix and no /fast/, is what plays, and no headers
        // are set.
        waitPlays(a, "$server/media/bym3u8/v3/e1/index.m3u8")
        assertEquals(emptyMap<String, String>(), field(a, "mHeaders"))
        assertEquals(listOf(0), selected(a))
        // Completion moves to the next episode of the playing source.
        a.player().onCompletion()
        waitPlays(a, "$server/media/bym3u8/v3/e2/index.m3u8")
        assertEquals(listOf(1), selected(a))
        assertEquals("山城往事 第2集", a.findViewById<TextView>(R.id.tv_titlev1).text)
    }

    @Test
    fun completionRules() {
        startApp()
        val a = open(1).get()
        waitPlays(a, "/media/fast/jsm3u8/v1/e1/index.m3u8")
        // Previewing another source without tapping an episode: completion goes on with the playing source.
        a.header<TabLayout>(R.id.tab_indicator).getTabAt(1)!!.select()
        // Completion follows the source that is playing (v1, fast), not the tab being previewed.
        a.player().onCompletion()
        waitPlays(a, "/media/fast/jsm3u8/v1/e2/index.m3u8")
        assertEquals("长河之夜 第2集", a.findViewById<TextView>(R.id.tv_titlev1).text)
        // After the last episode nothing more plays.
        a.player().onCompletion()
        // Gives any follow-up start time to happen, so the unchanged e2 URL shows that none did.
        idle(300)
        assertTrue(url(a)!!.endsWith("/v1/e2/index.m3u8"))
    }

    @Test
    fun sourceAndLineDialogsApplyTheirChoice() {
        startApp()
        // A video whose detail fails to load has no sources.
        val none = launch(VideoDisplayActivity::class.java, Intent().putExtra(VideoDisplayActivity.VIDEO_ID, 99L))
        waitUntil("the failed detail") { toast() == "视频不存在" }
        none.header<View>(R.id.llChooseSource).performClick()
        assertEquals("暂无可用数据源", toast())
        val a = open(1).get()
        waitPlays(a, "/media/fast/jsm3u8/v1/e1/index.m3u8")
        a.header<View>(R.id.llChooseSource).performClick()
        idle(200)
        // single() also asserts that exactly one such dialog fragment is attached.
        var dialog = a.supportFragmentManager.fragments.filterIsInstance<BaseNiceDialog>().single()
        var rows = dialog.requireView().findViewById<RecyclerView>(com.wy.kwfp_ffafndhh.R.id.recyclerView)
        // The second row, then confirm, sets the source label to "清晰度 第2集" and plays e2.
        tapItem(rows, 1)
        dialog.requireView().findViewById<View>(R.id.btnChoose).performClick()
        idle(200)
        // Confirming dismisses the dialog.
        assertTrue(a.supportFragmentManager.fragments.none { it is BaseNiceDialog })
        assertEquals("清晰度 第2集", a.header<TextView>(R.id.tvSourceName).text)
        waitPlays(a, "/media/fast/jsm3u8/v1/e2/index.m3u8")
        // The line dialog: 一般线路 is checked; 会员专线 applies on confirm.
        assertEquals("一般线路", a.header<TextView>(R.id.tvLineName).text)
        a.header<View>(R.id.llChooseLine).performClick()
        idle(200)
        dialog = a.supportFragmentManager.fragments.filterIsInstance<BaseNiceDialog>().single()
        rows = dialog.requireView().findViewById(com.wy.kwfp_ffafndhh.R.id.recyclerView)
        tapItem(rows, 1)
        dialog.requireView().findViewById<View>(R.id.btnChoose).performClick()
        idle(200)
        assertTrue(a.supportFragmentManager.fragments.none { it is BaseNiceDialog })
        // Choosing the second line row switches the screen to the VIP line.
        assertTrue(a.isVipLine)
        assertEquals("会员专线", a.header<TextView>(R.id.tvLineName).text)
    }

    @Test
    fun collectAndUncollectReachTheServer() {
        startApp()
        // Logged in through the login screen, as collecting needs an account.
        val login = launch(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.etName).setText("demo")
        login.findViewById<EditText>(R.id.etPassword).setText("123456")
        login.findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil("login") { login.isFinishing }
        val a = open(3).get()
        val like = a.header<CheckBox>(R.id.cbLike)
        @Suppress("UNCHECKED_CAST")
        val collected = ApiServer::class.java.getDeclaredField("collected").apply { isAccessible = true }.get(null) as Map<Int, Set<Int>>
        like.performClick()
        // Waits for both the server state and the toast, so the checkbox is checked only after the
        // answer.
        waitUntil("collected") { collected.values.any { 3 in it } && toast() == "收藏成功" }
        assertTrue(like.isChecked)
        like.performClick()
        waitUntil("uncollected") { collected.values.none { 3 in it } && toast() == "取消收藏" }
        assertFalse(like.isChecked)
    }

    @Test
    fun suggestionsLoadChangeAndReopenTheScreenForTheTappedVideo() {
        startApp()
        val a = open(3).get()
        waitUntil("suggestions") { a.mAdapter.data.isNotEmpty() }
        // Compared as a set, so the order of the suggestions does not matter.
        assertEquals(setOf(4, 8), a.mAdapter.data.map { it.id }.toSet())
        val before = a.mAdapter.data
        a.header<View>(R.id.btnChangeYouLike).performClick()
        // The identity check (!==) detects that a new list replaced the old one, even when the ids
        // happen to match.
        waitUntil("new suggestions") { a.mAdapter.data !== before && a.mAdapter.data.isNotEmpty() }
        val id = a.mAdapter.data[0].id.toLong()
        tapItem(a.findViewById(R.id.rvLikeVideo), 1)
        // Tapping finishes this screen at once, but the new screen's start comes later, so the
        // queue is empty at first and is then awaited.
        assertTrue(a.isFinishing)
        assertNull(shadowOf(a).peekNextStartedActivity())
        waitUntil("the reopened screen") { shadowOf(a).peekNextStartedActivity() != null }
        val next = started(a)
        assertEquals(VideoDisplayActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getLongExtra(VideoDisplayActivity.VIDEO_ID, 0))
    }

    @Test
    fun episodeDialogsListTheEpisodesAndPlayTheTappedOne() {
        startApp()
        val a = open(3).get()
        waitPlays(a, "/media/fast/jsm3u8/v3/e1/index.m3u8")
        // The episode button is used from full screen, so it is looked up from the window's decor
        // view below.
        a.player().startFullScreen()
        idle(100)
        a.window.decorView.findViewById<View>(R.id.vod_choose).performClick()
        idle(200)
        val side = ShadowDialog.getLatestDialog() as EpisodesChooseDialog
        assertTrue(side.isShowing)
        val list = side.findViewById<RecyclerView>(R.id.episodes_list)
        assertEquals(4, list.adapter!!.itemCount)
        // Tapping the last of the 4 rows plays e4 and closes the side dialog.
        tapItem(list, 3)
        waitPlays(a, "/media/fast/jsm3u8/v3/e4/index.m3u8")
        assertFalse(side.isShowing)
        a.player().stopFullScreen()
        // Outside full screen, tv_more opens the other dialog, which lists the same 4 episodes.
        a.header<View>(R.id.tv_more).performClick()
        idle(200)
        val all = ShadowDialog.getLatestDialog() as EpisodesChooseV2Dialog
        assertTrue(all.isShowing)
        assertEquals(4, all.findViewById<RecyclerView>(R.id.episodes_list).adapter!!.itemCount)
    }

    @Test
    fun leavingWritesHistoryAndReopeningShowsTheResumeBanner() {
        startApp()
        var c = open(3)
        var a = c.get()
        waitPlays(a, "/media/fast/jsm3u8/v3/e1/index.m3u8")
        tapItem(a.header(R.id.episodes), 1)
        waitPlays(a, "/media/fast/jsm3u8/v3/e2/index.m3u8")
        // Waits for playing or paused, so the seek acts on a prepared player.
        waitUntil("playing") { a.player().currentPlayState == VideoView.STATE_PLAYING || a.player().currentPlayState == VideoView.STATE_PAUSED }
        // 125000 ms is 125 s, that is 2 min 5 s, shown below as "02:05".
        a.player().seekTo(125000)
        idle(100)
        // Tearing the screen down through pause, stop and destroy is what writes the history read
        // on reopening.
        c.pause().stop().destroy()
        prepareDelay = -1
        c = open(3)
        a = c.get()
        // The reopened screen shows the resume banner and selects the episode from history (index
        // 1, the second) instead of the first.
        assertEquals(View.VISIBLE, a.findViewById<LinearLayout>(R.id.linear_time).visibility)
        assertEquals("02:05", a.findViewById<TextView>(R.id.tv_time).text)
        assertEquals(listOf(1), selected(a))
        waitPlays(a, "/media/fast/jsm3u8/v3/e2/index.m3u8")
    }

    @Test
    fun openingWithAPositionHighlightsThatEpisodeAndWritesNoHistory() {
        startApp()
        val plain = "$server/media/jsm3u8/v3/e3/index.m3u8"
        // A position of 3 selects row index 2. The plain play_url is still played through its
        // parsed fast address.
        val c = open(3, Intent().putExtra("position", 3).putExtra("play_url", plain))
        val a = c.get()
        assertEquals(listOf(2), selected(a))
        waitPlays(a, "/media/fast/jsm3u8/v3/e3/index.m3u8")
        c.pause().stop().destroy()
        prepareDelay = -1
        val again = open(3).get()
        // With no banner and the first row selected, the reopened screen shows that the positioned
        // open wrote no history.
        assertEquals(View.GONE, again.findViewById<LinearLayout>(R.id.linear_time).visibility)
        assertEquals(listOf(0), selected(again))
    }

    @Test
    fun shareVipAndFeedbackEntriesAndEvents() {
        startApp()
        val a = open(1).get()
        for ((id, cls) in listOf(R.id.btnShare to PromoteActivity::class.java, R.id.tvVideoAds to VipCenterActivity::class.java,
                R.id.ll_feedback to FeedbackActivity::class.java)) {
            // started() consumes each intent, so every entry checks only its own click.
            a.header<View>(id).performClick()
            assertEquals(cls.name, started(a).component!!.className)
        }
        // The screen handles these posted events like the header taps, by starting the same
        // activities.
        EventBus.getDefault().post(ClickShareEvent())
        assertEquals(PromoteActivity::class.java.name, started(a).component!!.className)
        EventBus.getDefault().post(ClickVipEvent())
        assertEquals(VipCenterActivity::class.java.name, started(a).component!!.className)
        assertFalse(a.isVipLine)
        // Stores a user marked VIP. The payment event then switches the screen to the VIP line,
        // which it was not on before.
        UserPrefsUtils.putUserInfo("{\"is_vip\":true}")
        EventBus.getDefault().post(PaySuccessEvent())
        assertTrue(a.isVipLine)
    }
}
