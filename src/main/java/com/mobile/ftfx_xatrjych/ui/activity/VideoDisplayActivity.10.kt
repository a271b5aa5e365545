package com.mobile.ftfx_xatrjych.ui.activity

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dueeeke.videoplayer.player.VideoView
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.data.bean.MessageEvent
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.m3u8download.ACache
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.view.component.CustomController
import com.weaction.ddsdk.ad.DdSdkFlowVideoAd
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjBannerAdListener
import com.zj.zjsdk.ad.ZjRewardVideoAd
import com.zj.zjsdk.ad.ZjRewardVideoAdListener
import java.util.HashMap

class  VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>(), VideoDetailView, ZjBannerAdListener {
    var watchVideoView:LinearLayout?=null
    var adDdSdk: DdSdkFlowVideoAd? = null
    private lateinit var controller: CustomController
    private var rewardVideoAD:ZjRewardVideoAd?=null
    private var onAdError =false
    private var onZjAdError =false
    private var mLoadQtp =false
    private var onWatchNumber=false
    val hashLoadsBannerMap = HashMap<String, adversModule>()

    // Loads the flow video ad, either into the player's overlay or into the page container
    fun loadQTPV1(isFlag:Boolean) {
        // Release any previous ad and hide both containers, since either one may still show an old
        // ad.
        adDdSdk?.release()
        findViewById<FrameLayout>(R.id.express_ad).visibility = View.GONE
        controller.fragment_container.visibility = View.GONE
        controller.tv_getNumber.visibility = View.GONE
        findViewById<TextView>(R.id.tv_getNumber).visibility = View.GONE
         getPlayUrl(false)
         adDdSdk = DdSdkFlowVideoAd()
            adDdSdk!!.getFlowVideoView(this@VideoDisplayActivity, object : DdSdkFlowVideoAd.FlowVideoCallback {
                override fun getFlowView(flowView: View) {
                    // mLoadQtp picks the target: the controller overlay inside the player, or the
                    // page's express_ad container.
                    if(mLoadQtp){
                        if(controller!=null){
                            controller.fragment_container.visibility = View.VISIBLE
                            controller.tv_getNumber.visibility = View.VISIBLE
                            Log.e( "customVodControlView", "执行")
                            // Clear the container first so a reload never stacks a second flow
                            // view on the old one.
                            controller.fragment_container.removeAllViews()
                            controller.fragment_container.addView(flowView)
                        }
                    }else{
                        findViewById<FrameLayout>(R.id.express_ad).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_getNumber).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.express_ad).removeAllViews()
                        findViewById<FrameLayout>(R.id.express_ad).addView(flowView)
                    }
                }

                override fun show() {
                    Log.e("onZjAdShowqewskip:", "show")
                }

                override fun skip() {
                    // Re-arms the one-shot reward fallback that onZjAdError and onZjAdShowError
                    // use.
                    isAds =true
                    Log.e("onZjAdShowqewskip:", "skip")
                    findViewById<FrameLayout>(R.id.express_ad).visibility = View.GONE
                    controller.fragment_container.visibility = View.GONE
                    controller.tv_getNumber.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_getNumber).visibility = View.GONE
                    adDdSdk!!.release()
                    // With isFlag set, skipping only closes the ad and playback is not restarted
                    // here.
                    if(isFlag) return
                    // Playback resumes only while the watch prompt for the active layout is
                    // hidden, so a pending prompt is never bypassed.
                    if(!mLoadQtp &&watchVideoView!!.visibility ==View.GONE){
                        getPlayUrl(false)
                        onWatchNumber=true
                    }
                    if(mLoadQtp &&controller.watachView.visibility==View.GONE) {
                        getPlayUrl(false)
                        onWatchNumber=true
                    }
                }

                override fun error(message: String) {
                    findViewById<FrameLayout>(R.id.express_ad).visibility=View.GONE
                    findViewById<TextView>(R.id.tv_getNumber).visibility = View.GONE
                    controller.tv_getNumber.visibility = View.GONE
                    controller.fragment_container.visibility = View.GONE
                    // Fall back to loadQTPV2 only when both fallback entries exist. Clearing
                    // onQTPSkd5 first limits this to one attempt, so repeated errors cannot loop
                    // between the two loaders.
                    if(onQTPSkd5&&onQTPSkd4&&hashLoadsMap["SDK4"]!=null&&hashLoadsBannerMap["SDK4QTP"]!=null){
                        onQTPSkd5=false
                        loadQTPV2(hashLoadsBannerMap["SDK4QTP"]!!.adid,isFlag)
                        return
                    }
                    // Same rule on error: only resume when the prompt is hidden. onJLSPV1 is
                    // cleared so that path counts as spent.
                    if (!mLoadQtp &&watchVideoView!!.visibility ==View.GONE){
                        if(isFlag) return
                        onJLSPV1=false
                        getPlayUrl(false)
                        onWatchNumber=true
                        return
                    }
                    if(mLoadQtp &&controller.watachView.visibility==View.GONE) {
                        if(isFlag) return
                        onJLSPV1=false
                        onWatchNumber=true
                        getPlayUrl(false)
                    }
                }

            })

    }

    private var onQTPSkd5 =true
    private var onQTPSkd4 =true
    var isError =true
    /**
     * Starts true. It is set false after the reward fallback is used and set back true when a flow
     * ad is skipped.
     */
    var isAds =true
    private var onZjAdLoaded =true
    private var onJLSP =true
    private var onJLSPV1 =true
    private var skip=0

    // Loads the reward video ad; when flag is set it is shown as soon as it has loaded
    private fun loadJLSPAd(zj_adId:String,flag:Boolean) {
        rewardVideoAD = ZjRewardVideoAd(this@VideoDisplayActivity , zj_adId, object: ZjRewardVideoAdListener{
            override fun onZjAdTradeId(p0: String?) {
                Log.e("onZjAdShowVideo:", "onZjAdTradeId")
            }

            override fun onZjAdShow() {
                Log.e("onZjAdShowVideo:", "onZjAdShow")
            }

            // Closing the reward ad hides every prompt and ad container, then restarts playback.
            override fun onZjAdClose() {
                Log.e("onZjAdShowVideo:", "onZjAdClose")
                watchVideoView!!.visibility = View.GONE
                controller.watachView.visibility=View.GONE
                adDdSdk?.release()
                findViewById<FrameLayout>(R.id.express_ad).visibility=View.GONE
                controller.fragment_container.visibility = View.GONE
                controller.tv_getNumber.visibility = View.GONE
                findViewById<TextView>(R.id.tv_getNumber).visibility = View.GONE
                getPlayUrl(false)

            }

            override fun onZjAdVideoCached() {}
            override fun onZjAdExpose() {
                Log.e("onZjAdShowVideo:", "onZjAdExpose")
            }

            override fun onZjAdError(p0: ZjAdError?) {
                Log.e("onZjAdShowVideo:", "p0" + p0)
                // A load error switches to loadJLSPV1 once, only when flag is set. Clearing isAds
                // blocks a second switch. Otherwise the prompt is dropped and playback resumes.
                if(flag&&isError&&isAds&&hashLoadsMap["SDK5"]!=null&&hashLoadsBannerMap["SDK5JLSP"]!=null){
                    isAds=false
                    loadJLSPV1()
                }else{
                    onZjAdError=true
                    onAdError=true
                    controller.watachView.visibility=View.GONE
                    watchVideoView!!.visibility = View.GONE
                    getPlayUrl(false)
                }
            }

            override fun onZjAdShowError(p0: ZjAdError?) {
                // p0 is dereferenced with !!, so a null error throws here.
                Log.e("onZjAdShowVideo:", "p0errorCode=" + p0!!.errorCode)
                Log.e("onZjAdShowVideo:", "p0errorMsg=" + p0!!.errorMsg)
                if(isError&&isAds&&hashLoadsMap["SDK5"]!=null&&hashLoadsBannerMap["SDK5JLSP"]!=null){
                    isAds=false
                    loadJLSPV1()
                }else{
                    onZjAdError=true
                    onAdError=true
                    watchVideoView!!.visibility = View.GONE
                    controller.watachView.visibility=View.GONE
                    getPlayUrl(false)
                }


            }
            override fun onZjAdVideoComplete() {
                Log.e("onZjAdShowVideo:", "onZjAdVideoComplete")
            }

            override fun onZjAdLoaded(p0: String?) {
                Log.e("onZjAdShowVideo:", "onZjAdLoaded")
                // Marks the ad as loaded. The prompt condition below depends on this.
                onZjAdLoaded=false
                isError =true
                // With flag set, the ad shows at once and the main player is stopped so it does
                // not run underneath.
                if(rewardVideoAD!=null&&flag){
                    rewardVideoAD!!.showAD()
                    findViewById<VideoView>(R.id.mVideoView).release()
                    findViewById<VideoView>(R.id.mVideoView).pause()
                }else {
                    // "watchIsNumber" must be cached as an integer string. The prompt appears only
                    // when that count is zero or less, onJLSP is false, no load error was seen,
                    // and the ad has loaded.
                    if(ACache.get(this@VideoDisplayActivity).getAsString("watchIsNumber").toInt()<=0&&!onJLSP
                        &&!onZjAdError&&!onZjAdLoaded) {
                        if (!mLoadQtp) watchVideoView!!.visibility = View.VISIBLE else controller.watachView.visibility=View.VISIBLE
                        findViewById<VideoView>(R.id.mVideoView).release()
                        findViewById<VideoView>(R.id.mVideoView).pause()
                    }
                }
            }

            override fun onZjAdClick() {
                Log.e("onZjAdShowVideo:", "onZjAdClick")
            }

            override fun onZjAdReward(p0: String?) {
                Log.e("onZjAdShowVideo:", "onZjAdReward")
                    // Without a cached "VideoNumber" object the reward grants nothing.
                    if(ACache.get(this@VideoDisplayActivity).getAsJSONObject("VideoNumber")!=null){
                        val setCache = ACache.get(this@VideoDisplayActivity)
                            .getAsJSONObject("VideoNumber")
                        // Each reward adds one to the count, and "videoData" is derived from the
                        // new count. For example, a stored 1 becomes 2 and the toast reports 2.
                        // From 3 on, the all-day message is shown instead.
                        setCache.put("videoNumber", setCache.getInt("videoNumber") + 1)
                        val getBeforeHourTime = MessageEvent.getBeforeHourTime(setCache.getInt("videoNumber"))
                        setCache.put("videoData", getBeforeHourTime)
                        videoNumber= setCache.getInt("videoNumber")
                        videoData= setCache.getLong("videoData")
                        // Written back so the next reward builds on the incremented count.
                        ACache.get(this@VideoDisplayActivity).put("VideoNumber",setCache)
                        if(setCache.getInt("videoNumber")<3){
                            ToastUtils.showShort("恭喜获取"+setCache.getInt("videoNumber")+"小时免广告权")
                        }else{
                            ToastUtils.showShort("恭喜今日无广告")
                        }
                    }
            }

        })
        rewardVideoAD!!.setUserId("app_userID123456test");
        rewardVideoAD!!.loadAd()

    }

}
