package com.mobile.ftfx_xatrjych.ui.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dueeeke.videoplayer.player.VideoView
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.data.bean.MessageEvent
import com.mobile.ftfx_xatrjych.data.bean.VideoGJBean
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.data.bean.channelBean
import com.mobile.ftfx_xatrjych.m3u8download.ACache
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.view.component.CustomController
import com.weaction.ddsdk.ad.DdSdkFlowVideoAd
import com.weaction.ddsdk.ad.DdSdkRewardAd
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjBannerAdListener
import com.zj.zjsdk.ad.ZjNativeExpressAd
import com.zj.zjsdk.ad.ZjNativeExpressAdListener

class VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>(), VideoDetailView,
    ZjBannerAdListener {
    val hashLoadsMap = HashMap<String,channelBean>()
    val hashLoadsBannerMap = HashMap<String, adversModule>()
    private lateinit var controller: CustomController
    private var mLoadQtp = false
    private var onAdError = false
    private var onZjAdError = false
    private var skip = 0
    private var videoModule: VideoGJBean? = null
    var watchVideoView: LinearLayout? = null
    var isError = true
    var isAds = true
    private var onZjAdLoaded = true
    private var onJLSPV1 = true

    /**
     * Shows the reward ad; finishing its countdown or failing without a fallback both lead to
     * playback.
     */
    fun loadJLSPV1(){
        DdSdkRewardAd.show(this@VideoDisplayActivity,object : DdSdkRewardAd.DdSdkRewardCallback{
            override fun show() {
                Log.e("DdSdkRewardAd", "show")
                // Cleared while the reward ad is on screen and set again on error.
                onZjAdLoaded = false
                // Playback and any flow video ad are stopped so nothing plays under the reward ad.
                findViewById<VideoView<*>>(R.id.mVideoView).release()
                findViewById<VideoView<*>>(R.id.mVideoView).pause()
                if (adDdSdk != null) {
                    adDdSdk!!.release()
                }
                findViewById<FrameLayout>(R.id.express_ad).visibility = View.GONE
                controller.fragment_container.visibility = View.GONE
                controller.tv_getNumber.visibility = View.GONE
                findViewById<TextView>(R.id.tv_getNumber).visibility = View.GONE
            }

            override fun click() {
                Log.e("DdSdkRewardAd", "click")
            }

            override fun error(msg: String) {
                onZjAdLoaded = true
                Log.e("DdSdkRewardAd", "error")
                // Falls back to the SDK4 reward ad at most once: isError is cleared first, so a
                // second failure takes the else branch instead of retrying again. The fallback
                // also needs isAds plus both the SDK4 channel and the SDK4JLSP entry.
                if (isError && isAds && hashLoadsMap["SDK4"] != null && hashLoadsBannerMap["SDK4JLSP"] != null){
                    isError = false
                    val adversModule = hashLoadsBannerMap["SDK4JLSP"]!!
                    loadJLSPAd(adversModule.adid,true)
                }else{
                    // Giving up on the reward ad still plays the video: the watch prompts are
                    // hidden and getPlayUrl(false) starts playback.
                    onZjAdError = true
                    onAdError = true
                    watchVideoView!!.visibility = View.GONE
                    controller.watachView!!.visibility = View.GONE
                    getPlayUrl(false)
                    if (adDdSdk != null){
                        adDdSdk!!.release()
                    }
                    findViewById<FrameLayout>(R.id.express_ad).visibility = View.GONE
                    controller.fragment_container.visibility = View.GONE
                    controller.tv_getNumber.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_getNumber).visibility = View.GONE
                }
            }

            override fun skip() {
                Log.e("DdSdkRewardAd", "skip")
            }

            // The reward was earned: the ad views are torn down the same way as on failure, then
            // the cached watch count is advanced.
            override fun finishCountdown() {
                watchVideoView!!.visibility = View.GONE
                controller.watachView!!.visibility = View.GONE
                getPlayUrl(false)
                if (adDdSdk != null){
                    adDdSdk!!.release()
                }
                findViewById<FrameLayout>(R.id.express_ad).visibility = View.GONE
                controller.fragment_container.visibility = View.GONE
                controller.tv_getNumber.visibility = View.GONE
                findViewById<TextView>(R.id.tv_getNumber).visibility = View.GONE
                Log.e("DdSdkRewardAd", "finishCountdown")
                // The count only advances when a "VideoNumber" object is already cached; otherwise
                // nothing is counted or shown.
                if (ACache.get(this@VideoDisplayActivity)
                        .getAsJSONObject("VideoNumber") != null
                ) {
                    val asJSONObject = ACache.get(this@VideoDisplayActivity)
                        .getAsJSONObject("VideoNumber")
                    // Each finished reward ad adds one, e.g. a cached 1 becomes 2, and videoData
                    // is recomputed from that new count.
                    asJSONObject.put("videoNumber", asJSONObject.getInt("videoNumber") + 1)
                    val videoDate = MessageEvent.getBeforeHourTime(
                        asJSONObject.getInt("videoNumber")
                    )

                    asJSONObject.put("videoData", videoDate)
                    videoNumber = asJSONObject.getInt("videoNumber")
                    videoData = asJSONObject.getLong("videoData")
                    ACache.get(this@VideoDisplayActivity)
                        .put("VideoNumber", asJSONObject)
                    // Below 3 the toast quotes the count as hours; from 3 on it shows the
                    // whole-day message.
                    if (asJSONObject.getInt("videoNumber") < 3) {
                        ToastUtils.showShort("恭喜获取${asJSONObject.getInt("videoNumber")}小时免广告权")
                    } else {
                        ToastUtils.showShort("恭喜今日无广告")
                    }
                }
            }

        })

    }
    private var onQTPSkd5 = true
    private var onQTPSkd4 = true
    // Picks the QTP ad source by the channels' sort order, falling back to whichever one is configured
    fun loadQts(isFlag:Boolean){
        if (hashLoadsMap["SDK4"] != null && hashLoadsMap["SDK5"] != null){
            // Strict less-than, so an equal sort_order prefers SDK5. If the preferred source has
            // no QTP entry, the other is tried, and if neither has one nothing loads.
            if (hashLoadsMap["SDK4"]!!.sort_order < hashLoadsMap["SDK5"]!!.sort_order){
                if (hashLoadsBannerMap["SDK4QTP"] != null){
                    loadQTPV2(hashLoadsBannerMap["SDK4QTP"]!!.adid,isFlag)
                }else if (hashLoadsBannerMap["SDK5QTP"] != null){
                    loadQTPV1(isFlag)
                }
            }else{
                if (hashLoadsBannerMap["SDK5QTP"] != null){
                    loadQTPV1(isFlag)
                }else if (hashLoadsBannerMap["SDK4QTP"] != null){
                    loadQTPV2(hashLoadsBannerMap["SDK4QTP"]!!.adid,isFlag)
                }
            }
        }else{
            // With only one channel configured, SDK4 is checked before SDK5.
            if (hashLoadsMap["SDK4"] != null && hashLoadsBannerMap["SDK4QTP"] != null){
                loadQTPV2(hashLoadsBannerMap["SDK4QTP"]!!.adid,isFlag)
            }else if (hashLoadsMap["SDK5"] != null && hashLoadsBannerMap["SDK5QTP"] != null){
                loadQTPV1(isFlag)

            }
        }
    }

    fun selectModule() {
        val videoModule = this.videoModule
    }

    private var onWatchNumber = false
    private  var objAd: ZjNativeExpressAd? = null

    var adDdSdk: DdSdkFlowVideoAd? = null
    /**
     * The ad goes into the controller's fragment_container when mLoadQtp is set, otherwise into
     * the express_ad frame.
     */
    fun loadQTPV2(adid:String,isFlag:Boolean){
        val mName: ViewGroup?
        if (mLoadQtp) {
            mName = if (controller == null) {
                null
            } else {
                controller!!.fragment_container
            }
        } else {
            mName = findViewById<FrameLayout>(R.id.express_ad)
        }

        objAd = ZjNativeExpressAd(this, adid, object : ZjNativeExpressAdListener {
            override fun onZjAdLoaded() {
                Log.e("ZjNativeExpressAd", "onZjAdLoaded")

            }

            override fun onZjAdClicked() {
                Log.e("ZjNativeExpressAd", "onZjAdClicked")

            }

            override fun onZjAdClosed() {
                Log.e("ZjNativeExpressAd", "onZjAdClosed")
                // With isFlag set, closing the ad never starts playback.
                if (isFlag){
                    return
                }
                // Playback starts only once the watch prompt for the current container is already
                // hidden.
                if (!mLoadQtp){
                    if (watchVideoView!!.visibility == View.GONE){
                        onWatchNumber = true
                        getPlayUrl(false)
                    }
                }
                if (mLoadQtp){
                    if (controller.watachView!!.visibility == View.GONE){
                        getPlayUrl(false)
                        onWatchNumber = true
                    }
                }

            }

            override fun onZjAdShow() {
                Log.e("ZjNativeExpressAd", "onZjAdShow")

            }

            override fun onZjAdError(error: ZjAdError?) {
                Log.e("ZjNativeExpressAd", "onZjAdError" + error)
                // Switches to the SDK5 ad at most once per load chain, since onQTPSkd4 is cleared
                // before the retry.
                if (onQTPSkd5 && onQTPSkd4 && hashLoadsMap["SDK5"] != null && hashLoadsBannerMap["SDK5QTP"] != null){
                    onQTPSkd4 = false
                    loadQTPV1(isFlag)
                }else{
                    if (!mLoadQtp){
                        if (watchVideoView!!.visibility == View.GONE){
                            if (isFlag){
                                return
                            }
                            onJLSPV1 = false
                            onWatchNumber = true
                            getPlayUrl(false)
                        }
                    }else if (mLoadQtp){
                        if (controller.watachView!!.visibility == View.GONE){
                            if (isFlag){
                                return
                            }
                            onJLSPV1 = false
                            getPlayUrl(false)
                            onWatchNumber = true
                        }
                    }
                }
            }
        }, mName)

        // Loading starts only after the listener and container are attached in the constructor.
        objAd!!.loadAd()
    }
}
