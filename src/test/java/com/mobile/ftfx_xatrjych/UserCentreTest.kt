/*
 * Covers the user tab, its settings screen and the VIP centre against the local API server. The
 * areas are login and logout, the menu rows and the screens they open, reward-video ad hours, the
 * version update, binding a guest account and choosing a payment channel. Helpers reach views
 * through the fragment's view and find the NiceDialog shown by a fragment manager. They check
 * toasts made by either toast route and fill the name and password form shared by login and
 * register. logIn() walks the same path a person does: user tab, login tip dialog, login screen,
 * submit, then a wait for that screen to finish.
 */
package com.mobile.ftfx_xatrjych

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apiserver.ApiServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.m3u8download.ACache
import com.mobile.ftfx_xatrjych.ui.activity.BindEmailActivity
import com.mobile.ftfx_xatrjych.ui.activity.BindPromoteCodeActivity
import com.mobile.ftfx_xatrjych.ui.activity.DownLoadingManageActivity
import com.mobile.ftfx_xatrjych.ui.activity.ExchangeVipActivity
import com.mobile.ftfx_xatrjych.ui.activity.FeedbackActivity
import com.mobile.ftfx_xatrjych.ui.activity.FindPasswordActivity
import com.mobile.ftfx_xatrjych.ui.activity.LoginActivity
import com.mobile.ftfx_xatrjych.ui.activity.MainActivity
import com.mobile.ftfx_xatrjych.ui.activity.MyOrderActivity
import com.mobile.ftfx_xatrjych.ui.activity.PayAppealActivity
import com.mobile.ftfx_xatrjych.ui.activity.PromoteActivity
import com.mobile.ftfx_xatrjych.ui.activity.RegisterActivity
import com.mobile.ftfx_xatrjych.ui.activity.UserSettingActivity
import com.mobile.ftfx_xatrjych.ui.activity.VipCenterActivity
import com.mobile.ftfx_xatrjych.ui.activity.WatchRecordActivity
import com.mobile.ftfx_xatrjych.ui.activity.WebActivity
import com.mobile.ftfx_xatrjych.ui.fragment.UserFragment
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.mobile.ftfx_xatrjych.utils.UserPrefsUtils
import com.shehuan.nicedialog.BaseNiceDialog
import com.weaction.ddsdk.ad.DdSdkStandIn
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjSdkStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class UserCentreTest : AppTestSupport() {

    /**
     * Tapping the tab puts UserFragment in flUser; the cast fails if a different fragment is
     * there.
     */
    private fun userTab(main: MainActivity): UserFragment {
        main.findViewById<View>(R.id.tabUser).performClick()
        return main.supportFragmentManager.findFragmentById(R.id.flUser) as UserFragment
    }

    /**
     * requireView throws if the fragment has no view yet.
     */
    private fun <T : View> UserFragment.v(id: Int): T = requireView().findViewById(id)

    /** The shown NiceDialog of [fm] (the login tip, the update or the channel dialog), or null. */
    private fun dialog(fm: FragmentManager): View? =
        fm.fragments.filterIsInstance<BaseNiceDialog>().lastOrNull { it.isAdded && it.view != null }?.view

    /**
     * Polls until a dialog shows, then looks it up again; the second lookup returns the dialog the
     * wait just found.
     */
    private fun waitDialog(fm: FragmentManager): View {
        waitUntil("a dialog") { dialog(fm) != null }
        return dialog(fm)!!
    }

    /** Whether [text] was toasted (a plain toast or ToastUtils' own view). */
    private fun toasted(text: String) = ShadowToast.showedToast(text) || shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        .any { it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() == text }

    /**
     * Login and register screens use the same etName, etPassword and btnSubmit ids, so one helper
     * fills either form.
     */
    private fun submit(form: Activity, name: String, password: String) {
        form.findViewById<EditText>(R.id.etName).setText(name)
        form.findViewById<EditText>(R.id.etPassword).setText(password)
        form.findViewById<View>(R.id.btnSubmit).performClick()
    }

    /** Opens the login screen from the user tab's login tip. */
    private fun loginScreen(main: MainActivity, tab: UserFragment): LoginActivity {
        // While logged out, the login tip dialog sits in the fragment's child manager; its
        // tvToLogin button opens LoginActivity.
        waitDialog(tab.childFragmentManager).findViewById<View>(R.id.tvToLogin).performClick()
        return openNext(main) as LoginActivity
    }

    /** Logs in as demo the way a person does; returns the user tab. */
    private fun logIn(main: MainActivity): UserFragment {
        val tab = userTab(main)
        val login = loginScreen(main, tab)
        // demo with 123456 is accepted by the server; a wrong password is refused, so success
        // shows as the login screen finishing.
        submit(login, "demo", "123456")
        waitUntil("the login") { login.isFinishing }
        return tab
    }

    private fun refresh(tab: UserFragment) {
        val swipe = tab.v<SwipeRefreshLayout>(R.id.smart_refresh_layout)
        // Setting isRefreshing from code does not call the listener, so the private mListener is
        // read by reflection and called, as a pull gesture would.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** The address Glide was asked to load into [iv]. */
    private fun glideUrl(iv: View): Any? = iv.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        ?.let { r -> r.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(r) }

    private fun settings(main: MainActivity, tab: UserFragment): UserSettingActivity {
        tab.v<View>(R.id.ll_account).performClick()
        return openNext(main) as UserSettingActivity
    }

    @Test
    fun loggedOutTabOffersLoginAndLoggingInShowsTheAccount() {
        val main = startApp()
        val tab = userTab(main)
        // tvSkip closes the login tip without logging in.
        waitDialog(tab.childFragmentManager).findViewById<View>(R.id.tvSkip).performClick()
        idle(100)
        assertNull(dialog(tab.childFragmentManager))
        // Logged out, the user name and the share card are hidden, and the VIP line invites a
        // purchase.
        assertFalse(tab.v<View>(R.id.tvUserName).isShown || tab.v<View>(R.id.flShapeGetVip).isShown)
        assertEquals("立即购买VIP", tab.v<TextView>(R.id.tvVipEndTime).text.toString())
        // A refresh while logged out brings back the login tip, which loginScreen() then taps.
        refresh(tab)
        val login = loginScreen(main, tab)
        idle(100)
        // Opening the login screen leaves no tip dialog behind.
        assertNull(dialog(tab.childFragmentManager))
        submit(login, "demo", "123456")
        waitUntil("the login") { login.isFinishing }
        assertEquals("账号 demo", tab.v<TextView>(R.id.tvUserName).text.toString())
        assertTrue(tab.v<View>(R.id.tvUserName).isShown && tab.v<View>(R.id.flShapeGetVip).isShown)
        // User info is fetched after the login answer, so it is awaited before the cover is
        // checked.
        waitUntil("the user info") { UserPrefsUtils.getUserInfo() != null }
        // The server gives each user a cover at /img/user<id>.png under its own address.
        val cover = "${AppConstant.serverAddress}/img/user${UserPrefsUtils.getLoginInfo().id}.png"
        assertEquals(cover, UserPrefsUtils.getUserInfo()!!.cover)
        assertEquals(cover, glideUrl(tab.v(R.id.ivUserCover)))
        // The stored info is blanked to {}, so the name read after the refresh proves the refresh
        // fetched it again; a logged-in refresh must show no login tip.
        UserPrefsUtils.putUserInfo("{}")
        refresh(tab)
        waitUntil("the refresh") { !tab.v<SwipeRefreshLayout>(R.id.smart_refresh_layout).isRefreshing }
        assertEquals("demo", UserPrefsUtils.getUserInfo()!!.name)
        assertNull(dialog(tab.childFragmentManager))
    }

    @Test
    fun menuRowsOpenTheirScreensWithTextsFromTheConfig() {
        val main = startApp()
        val tab = logIn(main)
        // Menu labels come from the config's texts map, under the keys listed.
        val t = JsonReaderUtils.getInstance().mapForKey("texts")!!
        for ((id, key) in listOf(R.id.tvShapeGetVip to "uc_fixed_share", R.id.tvTuiguangDes to "uc_proxy_tip",
                R.id.tvMenuCollect to "uc_shoucang", R.id.tvMenuHistory to "uc_history", R.id.tvMenuOrder to "uc_order",
                R.id.tvMenuKefu to "uc_kefu", R.id.tvMenuInvitation to "uc_list_prom",
                R.id.tvMenuShensu to "uc_list_pay_appeal", R.id.tvMenuGetVip to "uc_get_vip"))
            assertEquals(t[key], tab.v<TextView>(id).text.toString())
        // openNext() takes one started activity per call, so each row's tap is matched to the one
        // screen it opened.
        for ((id, cls) in listOf(R.id.ll_conversionVip to ExchangeVipActivity::class.java,
                R.id.ll_invitation to BindPromoteCodeActivity::class.java, R.id.ll_watch_the_record to WatchRecordActivity::class.java,
                R.id.ll_account to UserSettingActivity::class.java, R.id.ll_order to MyOrderActivity::class.java,
                R.id.ll_pay_the_complaint to PayAppealActivity::class.java, R.id.ll_download to DownLoadingManageActivity::class.java)) {
            tab.v<View>(id).performClick()
            assertEquals(cls, openNext(main).javaClass)
        }
        tab.v<View>(R.id.flShapeGetVip).performClick()
        val promote = openNext(main)
        assertEquals(PromoteActivity::class.java, promote.javaClass)
        // The share card tells PromoteActivity it was entered from the user centre.
        assertEquals("ucenter", promote.intent.getStringExtra("KEY_ENTER_TYPE"))
        for ((id, path, title) in listOf(Triple(R.id.ll_kefu, "/kefu", "客服"), Triple(R.id.btnProxy, "/proxy", "代理推广"))) {
            tab.v<View>(id).performClick()
            val web = openNext(main) as WebActivity
            // Both web rows load the server address plus a fixed path, with a fixed page title.
            assertEquals(AppConstant.serverAddress + path, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            assertEquals(title, web.findViewById<TextView>(R.id.tvWebTitle).text.toString())
        }
    }

    @Test
    fun rewardVideosGrantAdFreeHoursFallingBackOnceToTheOtherSdk() {
        // Both SDKs load successfully at the start, whatever earlier tests left set.
        ZjSdkStandIn.failLoads = false
        DdSdkStandIn.failLoads = false
        val main = startApp()
        val tab = userTab(main)
        val label = tab.v<TextView>(R.id.tv_watchNumber)
        assertEquals("立即领取", label.text.toString())
        // A successful reward video adds one ad-free hour to the label, starting from 立即领取.
        tab.v<View>(R.id.btnBuyVip).performClick()
        waitUntil("the first hour") { label.text.toString() == "1小时免广告" }
        try {
            // With this SDK failing, the tap still earns an hour, so the code falls back to the
            // other SDK.
            ZjSdkStandIn.failLoads = true
            tab.v<View>(R.id.btnBuyVipv1).performClick()
            waitUntil("the second hour") { label.text.toString() == "2小时免广告" }
            // With both SDKs failing, no hour is added; the flags are restored in finally even if
            // a wait throws.
            DdSdkStandIn.failLoads = true
            tab.v<View>(R.id.btnBuyVip).performClick()
            idle()
        } finally {
            ZjSdkStandIn.failLoads = false
            DdSdkStandIn.failLoads = false
        }
        assertEquals("2小时免广告", label.text.toString())
        // The hour count is kept in ACache under VideoNumber and matches the label's 2.
        assertEquals(2, ACache.get(main).getAsJSONObject("VideoNumber").getInt("videoNumber"))
        assertTrue(toasted("恭喜获取2小时免广告权"))
    }

    @Test
    fun registeredUserSettingsHideBindingCleanTheCacheAndLogOut() {
        val main = startApp()
        val tab = logIn(main)
        val set = settings(main, tab)
        // A formal account has nothing to bind, so the bind row is gone.
        assertEquals(View.GONE, set.findViewById<View>(R.id.llBindAccount).visibility)
        for ((id, cls) in listOf(R.id.llBindEmail to BindEmailActivity::class.java, R.id.llUpdatePass to
                FindPasswordActivity::class.java, R.id.llfeedback to FeedbackActivity::class.java)) {
            set.findViewById<View>(id).performClick()
            assertEquals(cls, openNext(set).javaClass)
        }
        // A file in the cache dir shows whether cleaning empties it.
        val junk = File(set.cacheDir, "img/a.tmp").apply { parentFile!!.mkdirs(); writeText("x") }
        set.findViewById<View>(R.id.llclean).performClick()
        waitUntil("the cache cleaned") { !junk.exists() }
        assertTrue(toasted("缓存已清除"))
        // Cleaning leaves the watchIsNumber entry in ACache.
        assertTrue(ACache.get(set).getAsString("watchIsNumber") != null)
        set.findViewById<View>(R.id.btnLogout).performClick()
        // Logout finishes settings at once and clears the login and user info.
        assertTrue(set.isFinishing)
        assertFalse(AppConstant.isUserLogin())
        assertNull(UserPrefsUtils.getUserInfo())
        // Back on the user tab, the login tip shows again and the name is hidden.
        waitDialog(tab.childFragmentManager)
        assertFalse(tab.v<View>(R.id.tvUserName).isShown)
    }

    @Test
    fun newerServerVersionDownloadsTheApkAndHandsItToTheInstaller() {
        val main = startApp()
        val set = settings(main, userTab(main))
        set.findViewById<View>(R.id.llVersion).performClick()
        // The update dialog is in the settings activity's own manager, not in the tab's.
        val d = waitDialog(set.supportFragmentManager)
        assertEquals("v1.0.6\n修复已知问题", d.findViewById<TextView>(R.id.tv_message).text.toString())
        d.findViewById<View>(R.id.tvUpdate).performClick()
        // Tapping update swaps the button for a progress bar that reaches 100 before the installer
        // opens.
        assertFalse(d.findViewById<View>(R.id.tvUpdate).isShown)
        assertTrue(d.findViewById<View>(R.id.numberProgressBar).isShown)
        // peekNextStartedActivity leaves the intent queued for the nextStartedActivity read below.
        waitUntil("the installer") { shadowOf(set).peekNextStartedActivity() != null }
        assertEquals(100, set.numberProgressBar!!.progress)
        val i = shadowOf(set).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals("application/vnd.android.package-archive", i.type)
        // The APK is handed out as a content URI of that FileProvider authority, with read
        // permission granted.
        assertEquals("content://com.mobile.cloudmovie.fileprovider", "${i.data!!.scheme}://${i.data!!.authority}")
        assertTrue(i.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The downloaded file read back through the URI is 4096 bytes.
        assertEquals(4096, set.contentResolver.openInputStream(i.data!!)!!.use { it.readBytes().size })
        assertTrue(set.isFinishing)
    }

    @Test
    fun sameServerVersionIsLatestAndTheGuestItMakesBindsAnAccount() {
        // Copies the server data with version no set to 105; the version check then reports this
        // as the latest.
        val data = JsonParser.parseString(File("stubs/apiserver/data.json").readText()).asJsonObject
        data.getAsJsonObject("version").addProperty("no", 105)
        val file = File.createTempFile("data", ".json").apply { writeText(data.toString()); deleteOnExit() }
        // The running server is stopped and restarted on port 0 with the edited file. The file is
        // passed through a system property that is cleared right after start.
        ApiServer.stop()
        System.setProperty("apiserver.data", file.path)
        try {
            // Later requests go to the new address that start returns.
            AppConstant.serverAddress = ApiServer.start(0)
        } finally {
            System.clearProperty("apiserver.data")
        }
        val main = startApp()
        val tab = userTab(main)
        val set = settings(main, tab)
        // Without a login the app holds a guest account, so the bind row is shown.
        assertEquals(View.VISIBLE, set.findViewById<View>(R.id.llBindAccount).visibility)
        set.findViewById<View>(R.id.llVersion).performClick()
        waitUntil("the toast 当前是最新版本") { toasted("当前是最新版本") }
        assertNull(dialog(set.supportFragmentManager))
        val guest = UserPrefsUtils.getLoginInfo()
        assertTrue(AppConstant.isUserLogin() && !AppConstant.isFormalUser())
        set.findViewById<View>(R.id.llBindAccount).performClick()
        val reg = openNext(set) as RegisterActivity
        // demo already exists, so registering with it is refused and the screen stays open.
        submit(reg, "demo", "x")
        waitUntil("the toast 账号已存在") { toasted("账号已存在") }
        assertFalse(reg.isFinishing || AppConstant.isFormalUser())
        submit(reg, "neo", "pw")
        waitUntil("the register") { reg.isFinishing }
        assertTrue(AppConstant.isFormalUser())
        // Binding keeps the guest's id and turns the guest into a formal user, shown by name on
        // the tab.
        assertEquals(guest.id, UserPrefsUtils.getLoginInfo().id)
        assertEquals("账号 neo", tab.v<TextView>(R.id.tvUserName).text.toString())
    }

    @Test
    fun loginStateComesFromTheStoredInfoAndAWrongPasswordIsRefused() {
        val main = startApp()
        assertFalse(AppConstant.isUserLogin() || AppConstant.isFormalUser() || AppConstant.isVip())
        // A token with is_guest true counts as logged in but not formal.
        UserPrefsUtils.putLoginInfo("""{"id":3,"name":"游客3","token":"t","is_guest":true}""")
        assertTrue(AppConstant.isUserLogin() && !AppConstant.isFormalUser())
        // An empty token counts as logged out, even for a non-guest.
        UserPrefsUtils.putLoginInfo("""{"id":1,"name":"demo","token":"","is_guest":false}""")
        assertFalse(AppConstant.isUserLogin() || AppConstant.isFormalUser())
        UserPrefsUtils.putLoginInfo("""{"id":1,"name":"demo","token":"t","is_guest":false}""")
        assertTrue(AppConstant.isUserLogin() && AppConstant.isFormalUser() && !AppConstant.isVip())
        // VIP status comes from is_vip in the stored user info, not from the login info.
        UserPrefsUtils.putUserInfo("""{"is_vip":true}""")
        assertTrue(AppConstant.isVip())
        // Clearing the store logs out, so the user tab shows the login tip that loginScreen()
        // taps.
        UserPrefsUtils.clear()
        val login = loginScreen(main, userTab(main))
        submit(login, "demo", "654321")
        waitUntil("the toast 账号或密码错误") { toasted("账号或密码错误") }
        assertFalse(login.isFinishing || AppConstant.isUserLogin())
    }

    @Test
    fun vipCentreChannelDialogPreselectsSwitchesAndLeavesTheOrderUnpaid() {
        logIn(startApp())
        // Opened directly with an enter type.
        val vip = launch(VipCenterActivity::class.java, Intent().putExtra("KEY_ENTER_TYPE", "videoAdBtn"))
        waitUntil("the channels") { vip.channels.size == 2 }
        lateinit var d: View
        lateinit var rv: RecyclerView
        // Indices of the channel rows whose select icon is selected.
        fun checked() = (0 until rv.childCount).filter { rv.getChildAt(it).findViewById<View>(R.id.iv_select).isSelected }
        // The dialog closed without confirming and opened again starts over from the first channel alone.
        repeat(2) {
            // The first pass closes a dialog if one is added; the second closes the one the first
            // pass left open without confirming.
            vip.supportFragmentManager.fragments.filterIsInstance<BaseNiceDialog>().lastOrNull { it.isAdded }?.dismiss()
            idle(100)
            vip.findViewById<View>(R.id.btnOpenVip).performClick()
            d = waitDialog(vip.supportFragmentManager)
            rv = d.findViewById(R.id.recyclerView)
            waitUntil("the channel rows") { rv.childCount == 2 }
            assertEquals(listOf(0), checked())
            // mCurrentChannel follows the selected row: row 0 is channel 1 and row 1 is channel 2.
            assertEquals("1", vip.mCurrentChannel)
            rv.getChildAt(1).performClick()
            idle(100)
            assertEquals(listOf(1), checked())
            assertEquals("2", vip.mCurrentChannel)
        }
        // Confirming closes the dialog and creates an order on the chosen channel.
        d.findViewById<View>(R.id.btnChoose).performClick()
        waitUntil("the order") { vip.findViewById<TextView>(R.id.tvOrderStatus).text.isNotEmpty() }
        assertNull(dialog(vip.supportFragmentManager))
        assertEquals("订单 NO1：未支付", vip.findViewById<TextView>(R.id.tvOrderStatus).text.toString())
        @Suppress("UNCHECKED_CAST")
        val orders = ApiServer::class.java.getDeclaredField("orders").apply { isAccessible = true }.get(null) as List<JsonObject>
        assertEquals(listOf("2 unpaid"), orders.map { it["channel_id"].asString + " " + it["status"].asString })
    }
}
