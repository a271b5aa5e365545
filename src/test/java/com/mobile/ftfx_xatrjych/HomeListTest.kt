/*
 * Drives the main screen's home list, and the list screen it leads to, under Robolectric. It
 * checks rows, banners, the flow ad, filters, badges and cover addresses against what the API
 * server returns. Each test starts from startApp() and reaches a row through home() and item(),
 * which wait for the six components and scroll the row into view. It reads what is shown through
 * videos(), titles() and glideUrl(). openMore() and tapFilter() share the loads counter:
 * openMore() resets it and hooks an observer that bumps it on each onChanged, and tapFilter()
 * compares it before and after a tap to tell a reload from none.
 */
package com.mobile.ftfx_xatrjych

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apiserver.ApiServer
import com.donkingliang.banner.CustomBanner
import com.google.gson.Gson
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.data.bean.ComponentX
import com.mobile.ftfx_xatrjych.data.bean.StylesTv
import com.mobile.ftfx_xatrjych.data.bean.VideoBean
import com.mobile.ftfx_xatrjych.enity.Badge
import com.mobile.ftfx_xatrjych.enity.DefaultStyle
import com.mobile.ftfx_xatrjych.ui.activity.DownLoadingManageActivity
import com.mobile.ftfx_xatrjych.ui.activity.MainActivity
import com.mobile.ftfx_xatrjych.ui.activity.MoreVideoActivity
import com.mobile.ftfx_xatrjych.ui.activity.SearchActivity
import com.mobile.ftfx_xatrjych.ui.activity.VideoDisplayActivity
import com.mobile.ftfx_xatrjych.ui.activity.WatchRecordActivity
import com.mobile.ftfx_xatrjych.ui.activity.WebActivity
import com.mobile.ftfx_xatrjych.ui.adapter.BannerViewPager
import com.mobile.ftfx_xatrjych.ui.adapter.LongMovieItemAdapter4
import com.mobile.ftfx_xatrjych.ui.adapter.VideoListAdapter
import com.weaction.ddsdk.ad.DdSdkStandIn
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjSdkStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class HomeListTest : AppTestSupport() {
    /**
     * A getter, so the address is read on every use; UserCentreTest reassigns
     * AppConstant.serverAddress, and expected addresses here follow whatever address is current.
     */
    private val server get() = AppConstant.serverAddress
    /**
     * Counts onChanged notifications from the list screen's adapter since openMore() reset it;
     * tapFilter() compares snapshots of it around each tap.
     */
    private var loads = 0

    @Before
    fun ads() {
        // Runs before each test, so failLoads left on by another test cannot stop the flow ad in
        // row 2 from loading.
        DdSdkStandIn.failLoads = false
        ZjSdkStandIn.failLoads = false
    }

    private fun home(main: MainActivity): RecyclerView {
        // Waits on the adapter's data rather than the views, so rows 0 to 5 exist before any test
        // scrolls to them; row 6, the footer, lies past these six.
        waitUntil("home components") { main.adapter.listAll.size == 6 }
        return main.findViewById(R.id.rvHome)
    }

    /** The home list's item at [pos], scrolled into view. */
    private fun item(rv: RecyclerView, pos: Int): View {
        // Scrolling only requests a layout, and the holder exists only after the main looper runs,
        // so the lookup is polled and the found view is captured in v.
        rv.scrollToPosition(pos)
        var v: View? = null
        waitUntil("home item $pos") { rv.findViewHolderForAdapterPosition(pos)?.itemView?.also { v = it } != null }
        // v is set by the same check that ends the wait, so it is non-null here.
        return v!!
    }

    /**
     * nextStartedActivity takes the intent off the shadow's queue, so each call sees the next
     * start. The target class is asserted by name, and the intent is returned so callers can read
     * its extras.
     */
    private fun started(a: Activity, cls: Class<*>): Intent =
        shadowOf(a).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }

    /** "name badge" of each video shown in the home list item [v]. */
    private fun videos(v: View): List<String> = v.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
            .map { "${it.findViewById<TextView>(R.id.tvVideoName).text} ${it.findViewById<TextView>(R.id.tvPlayCount).text}" }
    }

    /**
     * Every item in the list screen's adapter is cast to VideoBean; any other item type makes the
     * cast throw.
     */
    private fun titles(more: MoreVideoActivity) = more.adapter.listAll.map { (it as VideoBean).title }

    /** The address Glide was asked to load into [iv]. */
    private fun glideUrl(iv: View): Any? = iv.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        ?.let { r -> r.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(r) }

    /** [v] bound as a home list's item (its style's badges) and as a list screen's item (its own style). */
    private fun bound(main: MainActivity, v: VideoBean): List<View> {
        // Only a parent for createViewHolder, so item layouts inflate with proper layout params;
        // it is not attached to any window here.
        val parent = FrameLayout(main)
        // The home adapter gets its badges through StylesTv, built from the video's own
        // defaultStyle badges, so both adapters work from the same badge rules.
        val home = VideoListAdapter(R.layout.item_long_movie_child_layout, StylesTv(badge = v.defaultStyle.badge))
        home.setNewData(listOf(v))
        // The list screen adapter reads the video's own style; the view type for position 0 is
        // asked for so that the matching layout is inflated.
        val screen = LongMovieItemAdapter4().apply { listAll.add(v) }
        // Holders are created and bound directly, with no RecyclerView involved, and only their
        // item views are returned: the home one first, then the list screen one.
        return listOf(home.createViewHolder(parent, 0).also { home.bindViewHolder(it, 0) }.itemView,
            screen.createViewHolder(parent, screen.getItemViewType(0)).also { screen.bindViewHolder(it, 0) }.itemView)
    }

    private fun openMore(): MoreVideoActivity {
        val main = startApp()
        // Row 4 is the 热播剧集 component; its more link opens MoreVideoActivity for that component.
        item(home(main), 4).findViewById<View>(R.id.video_list_column_more_tv).performClick()
        val more = openNext(main) as MoreVideoActivity
        waitUntil("the component's videos") { titles(more).size == 3 }
        // loads is reset and the observer is registered only after the first load, so the initial
        // fill is not counted and loads counts only reloads.
        loads = 0
        // Only onChanged is counted; range notifications such as item inserts leave loads as it
        // is.
        more.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { loads++ }
        })
        return more
    }

    /** Taps the filter chip [text]; with [expect] waits for the reloaded list, else checks that nothing reloads. */
    private fun tapFilter(more: MoreVideoActivity, text: String, expect: List<String>? = null) {
        // Lets posted work from the previous step settle before the snapshot, so a late
        // notification is not taken for this tap's reload.
        idle(100)
        val before = loads
        viewWithText(more.findViewById(R.id.lvFilter), text)!!.performClick()
        if (expect == null) {
            // With no expected list, 300 ms of idling gives a reload time to land; loads unchanged
            // means the tap was ignored, as when tapping the chip already selected.
            idle(300)
            assertEquals("$text reloaded", before, loads)
        } else {
            // The reload is detected by the counter, not the titles, because a reload can leave
            // the titles unchanged.
            waitUntil("the list after $text") { loads > before }
            assertEquals(text, expect, titles(more))
        }
    }

    @Test
    fun searchBarButtonsOpenTheirScreens() {
        val main = startApp()
        val bar = item(home(main), 0)
        assertEquals("搜索影片", bar.findViewById<TextView>(R.id.tv_home_search).text.toString())
        // The filter icon opens the list screen directly, filled with the filter type's three
        // videos.
        bar.findViewById<View>(R.id.iv_fliter).performClick()
        val list = openNext(main) as MoreVideoActivity
        waitUntil("the filter type's videos") { titles(list).isNotEmpty() }
        assertEquals(listOf("雪国列车长", "星际归途", "长河之夜"), titles(list))
        // Each remaining button starts one activity, and started() consumes it, so each check sees
        // only the start from its own tap.
        bar.findViewById<View>(R.id.iv_download).performClick()
        started(main, DownLoadingManageActivity::class.java)
        bar.findViewById<View>(R.id.iv_history).performClick()
        started(main, WatchRecordActivity::class.java)
        bar.findViewById<View>(R.id.ll_search).performClick()
        started(main, SearchActivity::class.java)
    }

    @Test
    fun bannerPagesTurnAndOpenTheirTargets() {
        val main = startApp()
        val banner = item(home(main), 1)
        // BannerViewPager holds a ViewPager as its first child; pages and the current item are
        // read from that inner pager.
        val pager = banner.findViewById<BannerViewPager<*>>(R.id.bannerPager).getChildAt(0) as ViewPager
        // Two banner pages, so auto-turning cycles from page 0 to page 1 and back to 0.
        waitUntil("banner pages") { pager.childCount == 2 }
        assertEquals(0, pager.currentItem)
        // Four seconds of main-looper time turns the pager by exactly one page; two steps show it
        // wraps from the last page to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(1, pager.currentItem)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(0, pager.currentItem)
        val pages = (0 until pager.childCount).map { pager.getChildAt(it) }
        // Pages are compared as a set because the pager's child order need not follow page order.
        assertEquals(setOf("$server/img/b1.png", "$server/img/b2.png"), pages.map { glideUrl(it) }.toSet())
        pages.first { glideUrl(it) == "$server/img/b1.png" }.performClick()
        // The b1 page targets video 1, which arrives as the VIDEO_ID extra.
        assertEquals(1L, started(main, VideoDisplayActivity::class.java).getLongExtra(VideoDisplayActivity.VIDEO_ID, 0))
        // The CustomBanner shows titles; its page whose title view is hidden is the one that opens
        // a web address.
        val custom = banner.findViewById<CustomBanner>(R.id.banner)
        assertTrue(texts(custom).contains("长河之夜"))
        val page2 = (custom.getChildAt(0) as ViewPager).let { p -> (0 until p.childCount).map { p.getChildAt(it) } }
            .first { !it.findViewById<View>(R.id.tv_title).isShown }
        page2.findViewById<View>(R.id.iv_view).performClick()
        // This page opens WebActivity with the server's /activity address in the url extra.
        assertEquals("$server/activity", started(main, WebActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun homeShowsFlowAdTitledListsWithBadgesAndFooter_videoTapOpensIt() {
        val main = startApp()
        val rv = home(main)
        // Row 2 hosts the express ad container; the ad text appears only once the SDK's load
        // completes, so it is polled.
        val ad = item(rv, 2).findViewById<View>(R.id.express_container)
        waitUntil("the flow ad") { texts(ad) == "AD\n" }
        // Row 3 shows only a title and a more link, with no videos of its own.
        assertEquals("热播剧集\n更多 >\n", texts(item(rv, 3)))
        val hot = item(rv, 4)
        // Each video row loads its own videos after being bound, so each is awaited before its
        // texts are read. The second word is the badge: the score in one row and the year in the
        // other.
        waitUntil("热播剧集's videos") { videos(hot).size == 3 }
        assertEquals(listOf("山城往事 8.8分", "夏夜晚风 8.2分", "海港谜案 7.9分"), videos(hot))
        val latest = item(rv, 5)
        waitUntil("最新电影's videos") { videos(latest).size == 2 }
        assertEquals(listOf("长河之夜 2023", "星际归途 2022"), videos(latest))
        // Row 6 lies past the six components and shows a progress bar as the list's footer.
        assertTrue(item(rv, 6).findViewById<View>(R.id.pb_load).isShown)
        // The second video in the 最新电影 row is video 2.
        latest.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        assertEquals(2L, started(main, VideoDisplayActivity::class.java).getLongExtra(VideoDisplayActivity.VIDEO_ID, 0))
    }

    @Test
    fun failedListLoadShowsRetryThatLoadsAgain() {
        val main = startApp()
        val rv = home(main)
        // Row 5 has not been bound yet, so its list request has not gone out; stopping the server
        // next makes that request fail.
        assertNull(rv.findViewHolderForAdapterPosition(5))
        ApiServer.stop()
        // 热播剧集 above settles first (its rows or its retry view), so its growing can't push this row out of view
        val hot = item(rv, 4)
        waitUntil("热播剧集's rows or retry view") { videos(hot).isNotEmpty() || hot.findViewById<View>(R.id.linear_loding).isShown }
        val latest = item(rv, 5)
        // When the request fails, the retry view takes the place of the rows.
        val retry = latest.findViewById<View>(R.id.linear_loding)
        waitUntil("the retry view") { retry.isShown }
        assertTrue(videos(latest).isEmpty())
        // Restarts on the same port, so the stored server address reaches the server again.
        ApiServer.start(Uri.parse(server).port)
        // The retry tap must issue a new request; once it succeeds, the retry view hides and the
        // two videos fill the row.
        retry.performClick()
        waitUntil("the reloaded list") { !retry.isShown && videos(latest).size == 2 }
        assertEquals(listOf("长河之夜 2023", "星际归途 2022"), videos(latest))
    }

    @Test
    fun listAnswerForARowReboundMeanwhileStaysOutOfIt() {
        val main = startApp()
        val rv = home(main)
        val row = item(rv, 4)
        waitUntil("热播剧集's videos") { videos(row).size == 3 }
        // Row 5's component; clearing its rows makes the next bind request them from the server
        // again.
        val latest = main.adapter.listAll[5] as ComponentX
        latest.rows = listOf()
        // The holder showing row 4 is bound to row 5 and then straight back to row 4, so row 5's
        // answer arrives while the holder shows row 4.
        val holder = rv.getChildViewHolder(row)
        main.adapter.bindViewHolder(holder, 5)
        main.adapter.bindViewHolder(holder, 4)
        // The answer must be stored in row 5's component while row 4's list keeps its own three
        // videos.
        waitUntil("最新电影's answer") { latest.rows.size == 2 }
        idle(100)
        assertEquals(listOf("山城往事 8.8分", "夏夜晚风 8.2分", "海港谜案 7.9分"), videos(row))
    }

    @Test
    fun moreOpensListScreenWhoseFiltersSelectResetAndFlipOrder() {
        val more = openMore()
        assertEquals("热播剧集", more.findViewById<TextView>(R.id.tvMoreTitle).text.toString())
        assertEquals(listOf("山城往事", "夏夜晚风", "海港谜案"), titles(more))
        // The region filter narrows the list to the one Hong Kong video.
        tapFilter(more, "香港", listOf("海港谜案"))
        idle(100)
        assertTrue(more.findViewById<View>(R.id.tv_no_data).isShown)
        // 全部地区 clears the region, and the list returns to the server's order.
        tapFilter(more, "全部地区", listOf("山城往事", "夏夜晚风", "海港谜案"))
        // The first tap on 评分 selects rating order, which here matches the default order; a second
        // tap on it flips the order.
        tapFilter(more, "评分", listOf("山城往事", "夏夜晚风", "海港谜案"))
        tapFilter(more, "评分", listOf("海港谜案", "夏夜晚风", "山城往事"))
        // 排序 returns the list to the default order.
        tapFilter(more, "排序", listOf("山城往事", "夏夜晚风", "海港谜案"))
        idle(100)
        more.findViewById<RecyclerView>(R.id.rvMoreVideo).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // In default order, position 2 is 海港谜案, which is video 4.
        assertEquals(4L, started(more, VideoDisplayActivity::class.java).getLongExtra(VideoDisplayActivity.VIDEO_ID, 0))
    }

    @Test
    fun filterRowsCombineAndReloadOnlyOnAChange() {
        val more = openMore()
        // 全部地区 is already selected, so the tap causes no reload.
        tapFilter(more, "全部地区")
        tapFilter(more, "2023", listOf("海港谜案"))
        // Tapping the year already selected causes no reload.
        tapFilter(more, "2023")
        // Region and year combine: 台湾 together with 2023 matches nothing, and the empty answer
        // still counts as a reload.
        tapFilter(more, "台湾", listOf())
        // Clearing the year keeps 台湾, which leaves one video.
        tapFilter(more, "全部年份", listOf("夏夜晚风"))
        // 排序 reloads once, and a second tap on it causes no reload.
        tapFilter(more, "排序", listOf("夏夜晚风"))
        tapFilter(more, "排序")
    }

    @Test
    fun badgeTextFollowsFormatPropAndOffset() {
        val main = startApp()
        val v = VideoBean(id = 5, title = "春日食堂", score = "7.2", hits = 3021)
        // Gives the video a single badge, or none, and binds it through both adapters. Each item
        // is then checked for the badge text, the visibility of the badge view and the
        // RelativeLayout rules that the position code set on it.
        fun check(badge: Badge?, text: String, vararg rules: Int) {
            // listOfNotNull turns a null badge into an empty badge list.
            v.defaultStyle = DefaultStyle(badge = listOfNotNull(badge))
            for (item in bound(main, v)) {
                val tv = item.findViewById<TextView>(R.id.tvPlayCount)
                assertEquals(text, tv.text.toString())
                assertEquals(if (text.isEmpty()) View.GONE else View.VISIBLE, tv.visibility)
                // Only the listed rules are checked to be set; other rules are not checked to be
                // cleared.
                for (r in rules) assertEquals(RelativeLayout.TRUE, (tv.layoutParams as RelativeLayout.LayoutParams).rules[r])
            }
        }
        // The format's $$ is replaced by the named property's value. The position code picks the
        // alignment: rb means right and bottom, and mm means centred.
        check(Badge("\$\$分", "score", "rb"), "7.2分", RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM)
        check(Badge("\$\$次", "hits", "mm"), "3021次", RelativeLayout.CENTER_IN_PARENT)
        // A property with no value on this video, or a name the video lacks, gives empty text, so
        // the badge view is hidden.
        check(Badge("\$\$", "director", "lt"), "")
        check(Badge("\$\$", "nothing", "lb"), "")
        check(null, "")
        // Gson can leave a Kotlin non-null field null; the list screen adapter still has to bind
        // such a video and hide its badge.
        val noStyle = Gson().fromJson("""{"id":6,"title":"无样式","defaultStyle":null}""", VideoBean::class.java)
        val screen = LongMovieItemAdapter4().apply { listAll.add(noStyle) }
        val item = screen.createViewHolder(FrameLayout(main), screen.getItemViewType(0)).also { screen.bindViewHolder(it, 0) }.itemView
        assertEquals(View.GONE, item.findViewById<View>(R.id.tvPlayCount).visibility)
    }

    @Test
    fun coverUrlsKeepHttpMapMacAndJoinRelativeToWebsite() {
        val main = startApp()
        for ((pic, url) in listOf("$server/img/v1.png" to "$server/img/v1.png", server.replace("http://", "mac://") + "/img/v2.png" to "$server/img/v2.png",
                "/img/v3.png" to "$server/img/v3.png", "img/v4.png" to "$server/img/v4.png"))
            for (item in bound(main, VideoBean(id = 1, pic = pic)))
                // pic is the failure message, so a failing case names its input.
                assertEquals(pic, url, glideUrl(item.findViewById<ImageView>(R.id.ivVideoCover)))
    }
}
