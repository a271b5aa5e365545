/*
 * Runs a fixed sequence: fetch the app config (skipped while the main screen runs), pick a welcome
 * ad channel, start a three-second countdown, then leave through next. The tried flags let a
 * failing SDK hand over to the other only once. The done flag makes next act once, whichever of
 * skip, countdown, ad close or ad click comes first.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.onClick
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.base.utils.GlideUtils
import com.mobile.ftfx_xatrjych.data.bean.AdInfoBean
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.data.bean.channelBean
import com.mobile.ftfx_xatrjych.ext.jump
import com.mobile.ftfx_xatrjych.injection.component.DaggerCloudMovieComponent
import com.mobile.ftfx_xatrjych.injection.module.VideoModule
import com.mobile.ftfx_xatrjych.presenter.SplashPresenter
import com.mobile.ftfx_xatrjych.presenter.view.SplashView
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.mobile.ftfx_xatrjych.utils.Utils
import com.weaction.ddsdk.ad.DdSdkFlowAd
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjNativeExpressAd
import com.zj.zjsdk.ad.ZjNativeExpressAdListener

/**
 * The launcher: loads the app config into JsonReaderUtils, shows the welcome ad (SDK4WELCOME /
 * SDK5WELCOME by sort_order, the other once on failure; the server's splash ad when neither) with
 * a countdown, then opens the main screen. Started again while the main screen exists (return from
 * the background), it only shows the ad.
 */
class SplashV2Activity : BaseMvpActivity<SplashPresenter>(), SplashView, ZjNativeExpressAdListener {

    val hashLoadsMap = HashMap<String, channelBean>()
    /**
     * Keyed by channel name plus advert position, e.g. channel SDK4 with position WELCOME gives
     * SDK4WELCOME.
     */
    val hashLoadsBannerMap = HashMap<String, adversModule>()
    private val handler = Handler(Looper.getMainLooper())
    private var countdown = 3
    /**
     * Set by the first next(), so the main screen is started and finish is called only once.
     */
    private var done = false
    /**
     * Each SDK is requested at most once, so a failure in one can hand over to the other without
     * looping back.
     */
    private var zjTried = false
    private var ddTried = false

    override fun injectComponent() {
        DaggerCloudMovieComponent.builder().activityComponent(mActivityComponent)
            .videoModule(VideoModule()).build().inject(this)
        mPresenter.mView = this
    }

    override fun initLayout(): Int = R.layout.activity_splash_v2

    override fun initView() {
        findViewById<TextView>(R.id.tvSplashSkip).onClick { next() }
        if (MainActivity.running) showAd() else mPresenter.getAppConfig()
    }

    override fun getAppConfigResult(t: String) {
        JsonReaderUtils.getInstance().setData(t)
        showAd()
    }

    /**
     * A failed config fetch still goes on to the ad and the countdown, so the splash does not
     * stall.
     */
    override fun showError(info: String) {
        ToastUtils.showShort(info)
        showAd()
    }

    private fun showAd() {
        for (c in Utils.getAdChannels()) {
            hashLoadsMap[c.name] = c
            for (a in c.adverts) hashLoadsBannerMap[c.name + a.position] = a
        }
        val sdk4 = hashLoadsMap["SDK4"] != null && hashLoadsBannerMap["SDK4WELCOME"] != null
        val sdk5 = hashLoadsMap["SDK5"] != null && hashLoadsBannerMap["SDK5WELCOME"] != null
        when {
            // SDK4 is chosen only when it has the lower sort_order or SDK5 is unusable; e.g.
            // orders 1 and 2 pick SDK4, while equal orders pick SDK5 because the test is strict.
            sdk4 && (!sdk5 || hashLoadsMap["SDK4"]!!.sort_order < hashLoadsMap["SDK5"]!!.sort_order) -> loadZj()
            sdk5 -> loadDd()
            else -> mPresenter.getAds(2)
        }
        // The countdown runs whatever the ad does, so the splash ends even if no ad loads.
        tick()
    }

    private fun loadZj() {
        zjTried = true
        ZjNativeExpressAd(this, hashLoadsBannerMap["SDK4WELCOME"]!!.adid, this, findViewById(R.id.flSplashAd)).loadAd()
    }

    private fun loadDd() {
        ddTried = true
        DdSdkFlowAd().getFlowViews(this, 6, 1, object : DdSdkFlowAd.FlowCallback {
            override fun getFlowViews(flowViews: List<View>?) {
                if (!flowViews.isNullOrEmpty()) findViewById<FrameLayout>(R.id.flSplashAd).addView(flowViews[0])
            }

            override fun show() {}

            override fun error(message: String?) {
                if (!zjTried && hashLoadsBannerMap["SDK4WELCOME"] != null) loadZj()
            }
        })
    }

    override fun onGetAdsResult(result: NullableResult<MutableList<AdInfoBean>>) {
        val ad = if (result.isPresent) result.get().firstOrNull() else null
        // No ad or no photo leaves the slot empty, and the countdown still closes the screen.
        if (ad == null || ad.photo.isEmpty()) return
        val iv = ImageView(this)
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        findViewById<FrameLayout>(R.id.flSplashAd).addView(iv)
        GlideUtils.loadImage(this, ad.photo, iv)
        iv.onClick {
            next()
            jump(ad.action, ad.url, ad.targetid)
        }
    }

    private fun tick() {
        findViewById<TextView>(R.id.tvSplashSkip).text = "跳过 $countdown"
        // Starting from 3, this shows 跳过 3, 2, 1 and 0 a second apart and calls next on reaching
        // 0.
        if (countdown <= 0) next()
        else handler.postDelayed({ countdown--; tick() }, 1000)
    }

    private fun next() {
        if (done) return
        done = true
        // Skipped when a main screen exists, so coming back from the background does not stack a
        // second one.
        if (!MainActivity.running) startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending tick so no countdown step runs after the screen is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onZjAdLoaded() {}
    override fun onZjAdShow() {}
    override fun onZjAdClicked() {}
    override fun onZjAdClosed() = next()
    override fun onZjAdError(error: ZjAdError?) {
        // Falls back to SDK5 once, if it has a welcome advert and has not been tried yet.
        if (!ddTried && hashLoadsBannerMap["SDK5WELCOME"] != null) loadDd()
    }
}
