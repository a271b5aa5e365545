/*
 * Shows the user-centre tab: it fills labels and menu links from server text resources, shows the
 * login state and profile data, and plays rewarded video ads that grant ad-free hours. Profile
 * data flows from UserPresenter back through the UserView callbacks, and login events from
 * EventBus trigger a refresh. Ad setup starts in initView, which fills two lookup maps from
 * Utils.getAdChannels(). loadAdsVideo uses those maps to pick between the DdSdk reward ad
 * (loadVideo) and the ZjSdk reward ad (loadJLSPAd). The onError and onJLSP flags let a failed
 * provider fall back to the other one once, without the two bouncing back and forth. Each
 * completed ad increments a "VideoNumber" JSON object kept in ACache, and that count drives the
 * ad-free label and toast.
 */
package com.mobile.ftfx_xatrjych.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.onClick
import com.mobile.base.ui.fragment.BaseLazyMvpFragment
import com.mobile.base.utils.GlideUtils
import com.wy.ftfx_xatrjych.R
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.data.bean.LoginInfoBean
import com.mobile.ftfx_xatrjych.data.bean.MessageEvent
import com.mobile.ftfx_xatrjych.data.bean.UserInfoBean
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.data.bean.channelBean
import com.mobile.ftfx_xatrjych.data.events.UserLoginEvent
import com.mobile.ftfx_xatrjych.injection.component.DaggerCloudMovieComponent
import com.mobile.ftfx_xatrjych.injection.module.VideoModule
import com.mobile.ftfx_xatrjych.m3u8download.ACache
import com.mobile.ftfx_xatrjych.presenter.UserPresenter
import com.mobile.ftfx_xatrjych.presenter.view.UserView
import com.mobile.ftfx_xatrjych.ui.activity.BindPromoteCodeActivity
import com.mobile.ftfx_xatrjych.ui.activity.DownLoadingManageActivity
import com.mobile.ftfx_xatrjych.ui.activity.ExchangeVipActivity
import com.mobile.ftfx_xatrjych.ui.activity.LoginActivity
import com.mobile.ftfx_xatrjych.ui.activity.MyOrderActivity
import com.mobile.ftfx_xatrjych.ui.activity.PayAppealActivity
import com.mobile.ftfx_xatrjych.ui.activity.PromoteActivity
import com.mobile.ftfx_xatrjych.ui.activity.UserSettingActivity
import com.mobile.ftfx_xatrjych.ui.activity.WatchRecordActivity
import com.mobile.ftfx_xatrjych.ui.activity.WebActivity
import com.mobile.ftfx_xatrjych.utils.UserPrefsUtils
import com.mobile.ftfx_xatrjych.utils.Utils
import com.mobile.ftfx_xatrjych.view.XCRoundImageView
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.weaction.ddsdk.ad.DdSdkFlowVideoAd
import com.weaction.ddsdk.ad.DdSdkRewardAd
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjRewardVideoAd
import com.zj.zjsdk.ad.ZjRewardVideoAdListener

import java.net.URLDecoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity

/**
 * The fragment acts as the presenter's view and as the listener for the ZjSdk reward video, so
 * every Zj ad callback arrives on this instance.
 */
class UserFragment : BaseLazyMvpFragment<UserPresenter>(), UserView, ZjRewardVideoAdListener {


    override fun setContentView(): Int {
        return R.layout.fragment_user_01
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarDarkFont(false).init()

    }

    /**
     * The JVM setter is renamed to setId. lazyLoad fills this field from the "id" fragment
     * argument.
     */
    @set:JvmName("setId")
    var itemId = ""

    companion object {
        /**
         * Holds the same "id" key that onNewInstance writes and lazyLoad reads, although both of
         * them use the literal string.
         */
        const val TAB_ITEM_JSON = "id"
        fun onNewInstance(id: String): UserFragment {
            val fragment = UserFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onResume() {
        super.onResume()
        // Only redraws the label from the cached count; nothing is incremented here. A count of 0
        // shows the "claim now" text, 1 or 2 shows "n小时", and 3 or more shows the ad-free-today
        // text. If no "VideoNumber" object is cached, the label is left as it is.
        if (ACache.get(activity).getAsJSONObject("VideoNumber") != null) {
            var js = ACache.get(activity).getAsJSONObject("VideoNumber")
            js.put("videoNumber", js.getInt("videoNumber"))
            if (js.getInt("videoNumber") < 3) {
                var time = MessageEvent.getBeforeHourTime(js.getInt("videoNumber"))
                js.put("videoData", time)
                if (js.getInt("videoNumber") == 0) {
                    requireView().findViewById<TextView>(R.id.tv_watchNumber).text = "立即领取"

                } else {
                    requireView().findViewById<TextView>(R.id.tv_watchNumber).text =
                        js.getInt("videoNumber").toString() + "小时"
                }

            } else {
                requireView().findViewById<TextView>(R.id.tv_watchNumber).text = "今日免广告"

            }

        }
    }
    /**
     * Opens a dialog that can't be cancelled from outside. One button dismisses the dialog and
     * opens LoginActivity, and the other just dismisses it. initUserUI calls this each time it
     * finds no logged-in user.
     */
    fun showLoginDialog() {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_user_login_tip)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(
                    holder: ViewHolder,
                    dialog: BaseNiceDialog
                ) {
                    val tvToLogin = holder.getView<TextView>(com.wy.kwfp_ffafndhh.R.id.tvToLogin)
                    val tvSkip = holder.getView<TextView>(R.id.tvSkip)
                    tvToLogin.onClick {
                        dialog.dismiss()
                        startActivity<LoginActivity>()

                    }
                    tvSkip.onClick { dialog.dismiss() }
                }
            })
            .setWidth(260)
            .setOutCancel(false)
            .setAnimStyle(R.style.SignDialogAnim)
            .show(childFragmentManager)
    }

    /**
     * Set on every loadJLSPAd call, and shown from onZjAdLoaded once loading finishes.
     */
    private var rewardVideoAD: ZjRewardVideoAd? = null
    var adDdSdk: DdSdkFlowVideoAd? = null


    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this object is already registered.
        if (!EventBus.getDefault().isRegistered(this))
        // 注册事件
            EventBus.getDefault().register(this)

        initJLSPUi()
        // Keys channels by name, and adverts by channel name plus position. A channel "SDK4" with
        // an advert at position "JLSP" gives the key "SDK4JLSP", which is one of the keys
        // loadAdsVideo and the fallback handlers look up.
        for (c in Utils.getAdChannels()) {
            hashLoadsMap[c.name] = c
            for (a in c.adverts) hashLoadsBannerMap[c.name + a.position] = a
        }
        // These texts come from a server-supplied resource table through Utils.getTextResoure and
        // replace the layout's default labels.
        val shape_get_vip = Utils.getTextResoure("uc_fixed_share")
        Utils.getTextResoure("uc_kai_vip")
        val proxy_tip = Utils.getTextResoure("uc_proxy_tip")
        val shoucang = Utils.getTextResoure("uc_shoucang")
        val history = Utils.getTextResoure("uc_history")
        val order = Utils.getTextResoure("uc_order")
        val kefu = Utils.getTextResoure("uc_kefu")
        Utils.getTextResoure("uc_list_account")
        val list_prom = Utils.getTextResoure("uc_list_prom")
        val list_pay_appeal = Utils.getTextResoure("uc_list_pay_appeal")
        val get_vip = Utils.getTextResoure("uc_get_vip")
        // The two URLs are URL-decoded as UTF-8 once, here, and captured by the kefu and proxy
        // click handlers below.
        val proxyUrl = URLDecoder.decode(Utils.getTextResoure("uc_proxy_url"), "utf-8")
        val kefuUrl = URLDecoder.decode(Utils.getTextResoure("uc_kefu_url"), "utf-8")
        requireView().findViewById<TextView>(R.id.tvShapeGetVip).text = shape_get_vip
        requireView().findViewById<TextView>(R.id.tvTuiguangDes).text = proxy_tip
        requireView().findViewById<TextView>(R.id.tvMenuCollect).text = shoucang
        requireView().findViewById<TextView>(R.id.tvMenuHistory).text = history
        requireView().findViewById<TextView>(R.id.tvMenuOrder).text = order
        requireView().findViewById<TextView>(R.id.tvMenuKefu).text = kefu
        requireView().findViewById<TextView>(R.id.tvMenuInvitation).text = list_prom
        requireView().findViewById<TextView>(R.id.tvMenuShensu).text = list_pay_appeal
        requireView().findViewById<TextView>(R.id.tvMenuGetVip).text = get_vip

        requireView().findViewById<LinearLayout>(R.id.ll_collect).onClick { }
        requireView().findViewById<LinearLayout>(R.id.liner_message).onClick { }
        requireView().findViewById<LinearLayout>(R.id.ll_jiaoliu).onClick { }
        requireView().findViewById<LinearLayout>(R.id.ll_conversionVip).onClick {
            startActivity<ExchangeVipActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_invitation).onClick {
            startActivity<BindPromoteCodeActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_watch_the_record).onClick {
            startActivity<WatchRecordActivity>()
        }
        requireView().findViewById<ImageView>(R.id.ll_account).onClick {
            startActivity<UserSettingActivity>()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_order).onClick {
            startActivity<MyOrderActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_pay_the_complaint).onClick {
            startActivity<PayAppealActivity>()
        }

        requireView().findViewById<FrameLayout>(R.id.flShapeGetVip).onClick {
            startActivity<PromoteActivity>("KEY_ENTER_TYPE" to "ucenter")
        }
        // Tapping the avatar opens login only when nobody is logged in; otherwise it does nothing.
        requireView().findViewById<XCRoundImageView>(R.id.ivUserCover).onClick {
            if (!AppConstant.isUserLogin()) {
                startActivity<LoginActivity>()
            }
        }


        requireView().findViewById<LinearLayout>(R.id.ll_kefu).onClick {

            // Relative paths are joined to the server address. For example, "/kefu" becomes
            // AppConstant.serverAddress + "/kefu". Anything starting with "http", including
            // "https", is used as is.
            val urls = if (kefuUrl.startsWith("http")) {
                kefuUrl
            } else {
                AppConstant.serverAddress.plus(kefuUrl)
            }
            startActivity<WebActivity>("url" to urls, "title" to "客服")
        }
        // Both VIP buttons start the same rewarded-ad flow instead of a purchase.
        requireView().findViewById<LinearLayout>(R.id.btnBuyVip).onClick {
            //开启看视频广告
           loadAdsVideo()
        }

        requireView().findViewById<LinearLayout>(R.id.btnBuyVipv1).onClick {
            loadAdsVideo()

        }
        requireView().findViewById<LinearLayout>(R.id.ll_download).onClick {
            startActivity<DownLoadingManageActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.btnProxy).onClick {
            val urls = if (proxyUrl.startsWith("http")) {
                proxyUrl
            } else {
                AppConstant.serverAddress.plus(proxyUrl)
            }
            startActivity<WebActivity>("url" to urls, "title" to "代理推广")
        }
        // A pull-to-refresh reloads the user state. The spinner is cleared in onGetUserInfoResult
        // or onError.
        requireView().findViewById<SwipeRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            initUserUI()
        }
        requireView().findViewById<TextView>(R.id.tvVersion).text = "版本号 v1.0.5"

    }

    override fun injectComponent() {
        DaggerCloudMovieComponent.builder().activityComponent(mActivityComponent).videoModule(VideoModule())
            .build().inject(this)
        // Links the injected presenter back to this view, so its results reach onGetUserInfoResult
        // and onError.
        mPresenter.mView = this
    }

    /**
     * Pairs with the registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 反注册事件
        EventBus.getDefault().unregister(this)
    }

    // 登录
    @Subscribe
    fun onLoginEvent(msg: UserLoginEvent) {
        // Called by EventBus when a UserLoginEvent is posted. It re-runs initUserUI so the header
        // switches to the logged-in state.
        initUserUI()
    }

    override fun onGetLoginResult(result: NullableResult<LoginInfoBean>) {
    }

    override fun onGetUserInfoResult(result: NullableResult<UserInfoBean>) {
        // Stops the refresh spinner before anything else, whether or not a result is present.
        requireView().findViewById<SwipeRefreshLayout>(R.id.smart_refresh_layout).isRefreshing = false
        if (result.isPresent()) {
            val obtain = result.get()
            // Stores the fetched profile as a Gson JSON string in UserPrefsUtils, then loads the
            // cover image into the round avatar. The image is skipped when the fragment has no
            // context.
            val toJson = Gson().toJson(obtain)
            UserPrefsUtils.putUserInfo(toJson)
            context?.let {
                GlideUtils.loadCircleImage(
                    it,
                    obtain.cover,
                    requireView().findViewById<XCRoundImageView>(R.id.ivUserCover),
                    R.mipmap.test2
                )
            }
        }
    }

    override fun onRegisterResult(result: NullableResult<LoginInfoBean>) {

    }

    override fun onError(text: String) {
        super.onError(text)
        // The spinner is stopped here as well, so a failed request doesn't leave it spinning.
        requireView().findViewById<SwipeRefreshLayout>(R.id.smart_refresh_layout).isRefreshing = false
    }



    /**
     * Keyed by ad channel name, such as "SDK4" or "SDK5". loadAdsVideo checks which channels exist
     * and compares their sort_order.
     */
    val hashLoadsMap = HashMap<String, channelBean>()
    /**
     * Keyed by channel name plus advert position, such as "SDK4JLSP". It supplies the adid passed
     * to loadJLSPAd.
     */
    val hashLoadsBannerMap = HashMap<String, adversModule>()

    /**
     * Lets a DdSdk failure fall back to the Zj ad only once. It is cleared when that fallback
     * starts and set again in onZjAdLoaded.
     */
    private var onJLSP = true
    /**
     * Lets a Zj failure fall back to DdSdk only once. It is cleared when that fallback starts and
     * set again when a DdSdk ad finishes its countdown.
     */
    private var onError = true




    /**
     * Shows the DdSdk reward ad. The reward is granted in finishCountdown, and errors may hand off
     * to the Zj ad.
     */
    fun loadVideo() {

        DdSdkRewardAd.show(
            activity,
            object : DdSdkRewardAd.DdSdkRewardCallback {
                override fun show() {
                    Log.e("DdSdkRewardUserAd", "show")
                }

                override fun click() {
                    Log.e("DdSdkRewardUserAd", "click")

                }

                override fun error(msg: String) {
                    Log.e("DdSdkRewardUserAd", "error")
                    // Falls back to the Zj ad only when both flags allow it and the SDK4 channel
                    // and its "SDK4JLSP" advert are configured. Clearing onJLSP stops a second
                    // DdSdk error from starting another Zj load.
                    if (onError) {
                        if (onJLSP && hashLoadsMap["SDK4"] != null && hashLoadsBannerMap["SDK4JLSP"] != null) {
                            onJLSP = false;
                            loadJLSPAd(hashLoadsBannerMap["SDK4JLSP"]!!.adid);
                        }
                    }
                }

                override fun skip() {
                    Log.e("DdSdkRewardUserAd", "skip")
                }

                override fun finishCountdown() {
                    // Re-arms the Zj-to-DdSdk fallback after a successful view.
                    onError = true;
                    if (ACache.get(activity).getAsJSONObject("VideoNumber") != null) {
                        var js = ACache.get(activity).getAsJSONObject("VideoNumber")
                        // Increments the cached count. For example, 1 becomes 2: videoData is set
                        // from MessageEvent.getBeforeHourTime(2), the label reads "2小时免广告", and
                        // the toast reports 2 hours. Going from 2 to 3 instead shows the
                        // ad-free-today label and toast. If no object is cached, no reward is
                        // recorded.
                        js.put("videoNumber", js.getInt("videoNumber") + 1)
                        if (js.getInt("videoNumber") < 3) {
                            var time = MessageEvent.getBeforeHourTime(js.getInt("videoNumber"))
                            js.put("videoData", time)
                            requireView().findViewById<TextView>(R.id.tv_watchNumber).text =
                                js.getInt("videoNumber").toString() + "小时免广告"

                        } else {
                            requireView().findViewById<TextView>(R.id.tv_watchNumber).text =
                                "今日免广告"

                        }

                        // Writes the updated object back, so onResume and later rewards see the
                        // new count.
                        ACache.get(activity).put("VideoNumber", js)

                        if (js.getInt("videoNumber") < 3) {
                            ToastUtils.showShort("恭喜获取" + js.getInt("videoNumber") + "小时免广告权")
                        } else {

                            ToastUtils.showShort("恭喜今日无广告")

                        }
                    }

                }
            })

    }

    override fun lazyLoad() {
        // getString returns "" when the argument is missing. The `!!` only fails when the fragment
        // has no arguments at all.
        itemId = arguments?.getString("id", "")!!
        initUserUI()
    }

    /**
     * Called from lazyLoad, pull-to-refresh and login events. When logged out, it hides the share
     * banner and user name with INVISIBLE, so they still take up layout space, and shows the login
     * dialog. When logged in, it asks the presenter for profile data.
     */
    private fun initUserUI() {

        if (!AppConstant.isUserLogin()) {
            requireView().findViewById<FrameLayout>(R.id.flShapeGetVip).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvVipEndTime).text = "立即购买VIP"
            requireView().findViewById<TextView>(R.id.tvUserName).visibility = View.INVISIBLE
            showLoginDialog()
        } else {
            requireView().findViewById<FrameLayout>(R.id.flShapeGetVip).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvUserName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvUserName).text =
                "账号 " + UserPrefsUtils.getLoginInfo().name
            // The result arrives asynchronously in onGetUserInfoResult.
            mPresenter.getUerInfo()
        }
    }

    private fun initJLSPUi() {

    }

    private fun loadJLSPAd(adId: String) {
        // This fragment is the listener. Loading finishes in onZjAdLoaded, which then shows the
        // ad, and failures go to onZjAdError or onZjAdShowError.
        rewardVideoAD = ZjRewardVideoAd(activity, adId, this)
        rewardVideoAD!!.setUserId("app_userID123456test")
        rewardVideoAD!!.loadAd()

    }



    /**
     * Records the reward in the same way as the DdSdk countdown. The count goes up by one,
     * videoData is updated while the count is below 3, and the object is saved back to ACache.
     */
    override fun onZjAdReward(rewardId: String?) {
//加入缓存

        if (ACache.get(activity).getAsJSONObject("VideoNumber") != null) {
            var js = ACache.get(activity).getAsJSONObject("VideoNumber")
            js.put("videoNumber", js.getInt("videoNumber") + 1)
            if (js.getInt("videoNumber") < 3) {
                var time = MessageEvent.getBeforeHourTime(js.getInt("videoNumber"))
                js.put("videoData", time)
                requireView().findViewById<TextView>(R.id.tv_watchNumber).text =
                    js.getInt("videoNumber").toString() + "小时免广告"

            } else {
                requireView().findViewById<TextView>(R.id.tv_watchNumber).text = "今日免广告"

            }

            // Persisting here lets onResume and the next reward build on this count.
            ACache.get(activity).put("VideoNumber", js)

            if (js.getInt("videoNumber") < 3) {
                ToastUtils.showShort("恭喜获取" + js.getInt("videoNumber") + "小时免广告权")
            } else {

                ToastUtils.showShort("恭喜今日无广告")

            }
        }


    }

    /**
     * Falls back to DdSdk once, and only if the SDK5 channel and its "SDK5JLSP" advert exist.
     * Clearing onError stops a later DdSdk error from coming back to Zj.
     */
    override fun onZjAdError(error: ZjAdError?) {
        Log.e("onZjAdShowUser:", error.toString() + "onZjAdError")
        if (onError) {
            if (onJLSP && hashLoadsMap["SDK5"] != null && hashLoadsBannerMap["SDK5JLSP"] != null) {
                onError = false;
                loadVideo()
            }
        }
    }

    override fun onZjAdClick() {
        Log.e("onZjAdShowUser:", "onZjAdClick")
    }

    override fun onZjAdTradeId(tradeId: String?) {
        Log.e("onZjAdShowUser:", "onZjAdTradeId")
    }

    override fun onZjAdVideoCached() {

    }

    override fun onZjAdShow() {
        Log.e("onZjAdShowUser:", "onZjAdShow")
    }

    override fun onZjAdClose() {
        Log.e("onZjAdShowUser:", "onZjAdClose")

    }

    override fun onZjAdExpose() {
        Log.e("onZjAdShowUser:", "onZjAdExpose")

    }

    /**
     * A show-time failure uses the same one-time DdSdk fallback as a load failure.
     */
    override fun onZjAdShowError(error: ZjAdError?) {
        Log.e("onZjAdShowUser:", "onZjAdShowError")
        if (onError) {
            if (onJLSP && hashLoadsMap["SDK5"] != null && hashLoadsBannerMap["SDK5JLSP"] != null) {
                onError = false;
                loadVideo()
            }
        }
    }

    override fun onZjAdVideoComplete() {
        Log.e("onZjAdShowUser:", "onZjAdVideoComplete")

    }

    /**
     * Re-arms the DdSdk-to-Zj fallback and shows the ad that has just loaded.
     */
    override fun onZjAdLoaded(adId: String?) {

        Log.e("onZjAdShowUser:", "onZjAdLoaded")
        onJLSP = true;
        rewardVideoAD?.showAD()

    }



    /**
     * Picks the first provider to try. When both channels exist, the one with the lower sort_order
     * goes first. For example, SDK4 with 1 and SDK5 with 2 starts the Zj ad, while equal values
     * start DdSdk. If the preferred provider's advert is missing, the other one is used. If
     * neither channel is configured, nothing happens.
     */
    fun loadAdsVideo() {
        if (hashLoadsMap["SDK4"] != null && hashLoadsMap["SDK5"] != null) {
            //两个都有的情况，优先加载sort_order较小的
            if (hashLoadsMap["SDK4"]!!.sort_order < hashLoadsMap["SDK5"]!!.sort_order) {
                if (hashLoadsBannerMap["SDK4JLSP"] != null) {
                    loadJLSPAd(hashLoadsBannerMap["SDK4JLSP"]!!.adid)
                } else if (hashLoadsBannerMap["SDK5JLSP"] != null) {
                    loadVideo()
                }
            } else {
                if (hashLoadsBannerMap["SDK5JLSP"] != null) {
                    loadVideo()
                } else if (hashLoadsBannerMap["SDK4JLSP"] != null) {
                    loadJLSPAd(hashLoadsBannerMap["SDK4JLSP"]!!.adid)
                }
            }
        } else if (hashLoadsMap["SDK5"] != null) {
            //只有DD
            if (hashLoadsBannerMap["SDK5JLSP"] != null) {
                // Only the SDK5 channel is configured, so the DdSdk ad is used when its advert
                // exists.
                loadVideo()
            }

        } else if (hashLoadsMap["SDK4"] != null) {
            //只有JLSP
            if (hashLoadsBannerMap["SDK4JLSP"] != null) {
                // Only the SDK4 channel is configured, so the Zj ad loads with the "SDK4JLSP"
                // adid.
                loadJLSPAd(hashLoadsBannerMap["SDK4JLSP"]!!.adid)
            }

        }
    }


}
