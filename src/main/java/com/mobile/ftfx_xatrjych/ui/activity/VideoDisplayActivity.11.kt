package com.mobile.ftfx_xatrjych.ui.activity

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import cn.hutool.json.JSONUtil
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.data.bean.MessageEvent
import com.mobile.ftfx_xatrjych.data.bean.VideoDetailBean
import com.mobile.ftfx_xatrjych.data.bean.VideoGJBean
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.data.bean.channelBean
import com.mobile.ftfx_xatrjych.data.bean.fucModule
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.weaction.ddsdk.ad.DdSdkInterAd
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjBannerAdListener
import com.zj.zjsdk.ad.ZjInterstitialAd
import com.zj.zjsdk.ad.ZjInterstitialAdListener
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_video_display.*

@Suppress("DEPRECATION", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>(), VideoDetailView,ZjBannerAdListener {

    var mCurrDuration: Long = 0
    private var resultVideoDetailBean: VideoDetailBean? = null
    private var listGjs: List<VideoGJBean>? = null
    private var selectPosition=0
    private var onWatchNumber=false
    private var subscribe: Disposable? = null
    var videoModule: VideoGJBean? = null
    var headers = HashMap<String, String>()
    private var onZjAdError=false
    val hashLoadsMap: HashMap<String, channelBean> = HashMap()
    val hashLoadsBannerMap: HashMap<String, adversModule> = HashMap()
    lateinit var recyclerViewHeader:View
    var mCurrentUrl = ""
    private var mCurrentUrlv1 = ""
    private var isBoolean = true
    var isError = true
    var isAds = true
    var isErrorV1 = true
    var isAdsV1 = true
    private var onZjAdLoaded = true

    override fun initLayout(): Int = R.layout.activity_video_display

    // Resolves the playback URL for the selected player and starts playback. When flag is true and
    // mCurrDuration is nonzero, playback resumes at mCurrDuration. Every path plays something,
    // falling back to mCurrentUrl as it stands. The return value is always false.
    fun getPlayUrl(flag: Boolean): Boolean {
        val gson = Gson()
        isBoolean=true
        val func = JsonReaderUtils.getInstance().stringForKey("func")
        if (func != null && func.isNotEmpty() && func != "[]") {
            val module: fucModule = gson.fromJson(func, fucModule::class.java)
            if (module.gj) {
                module.gj
            }
        }
        videoModule = null
        // If several entries have a play_key containing the player's key, the last one wins.
        if (listGjs != null && listGjs!!.size > 0) {
            for (i in listGjs!!.indices) {
               if(listGjs!![i].play_key.contains(resultVideoDetailBean!!.players[selectPosition].key)){
                   videoModule=listGjs!![i]

               }
            }

        }

        if (videoModule!=null){

            var keyValues = HashMap<String, String>()
            if (videoModule!!.apiheaders!=null){
                if (videoModule!!.apiheaders.size>0){
                    for (i in videoModule!!.apiheaders){
                        // Headers with blank values are not sent.
                        if (!TextUtils.isEmpty (i.value)){
                            keyValues[i.name]=i.value
                        }
                    }
                }
            }
            // Cleared so a header map from an earlier video is never reused if this request fails
            // or the response has no headers.
            headers.clear()
            Log.e("播放url解析:",mCurrentUrl)
            // Records the URL that was sent to the parse request, before the response may replace
            // mCurrentUrl.
            mCurrentUrlv1=mCurrentUrl
            // The request URL is the module prefix joined to the current URL. The tag lets the
            // request be cancelled by that URL.
            AndroidNetworking.get(videoModule!!.url+mCurrentUrl)
                    .addHeaders(keyValues)
                    .setTag(mCurrentUrl)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String?) {
                            Log.e("AndroidNetworking", response)
                            try {
                                val json= JSONUtil.parse(response)
                                // This local shadows the field. The field is only overwritten
                                // below when the extracted value is non-empty.
                                var mCurrentUrl = JSONUtil.getByPath(json,"$."+videoModule!!.play_prop)as String?
                                if (mCurrentUrl!=null && !android.text.TextUtils.isEmpty(mCurrentUrl)){
                                    this@VideoDisplayActivity.mCurrentUrl=mCurrentUrl
                                }

                                // Only "split" and "obj" rebuild headers. Any other type plays
                                // with the cleared map.
                                if (videoModule!!.header_type=="split"){
                                    headers=MessageEvent.splitBranchv1(response,videoModule!!.header_type,videoModule!!.header_xpath,videoModule!!.header_split_1,videoModule!!.header_split_2) as HashMap<String, String>
                                }
                                if (videoModule!!.header_type=="obj"){
                                    headers=MessageEvent.splitBranchv1(response,videoModule!!.header_type,videoModule!!.header_xpath,videoModule!!.header_split_1,videoModule!!.header_split_2) as HashMap<String, String>
                                }


                                mVideoView.release()
                                Log.e("AndroidNetworkingmVideoView", this@VideoDisplayActivity.mCurrentUrl)
                                if (headers.size>0){
                                   mVideoView.setUrl(this@VideoDisplayActivity.mCurrentUrl, headers)
                                }else{
                                    mVideoView.setUrl(this@VideoDisplayActivity.mCurrentUrl)
                                }
                                if (flag&&mCurrDuration!=0L) {
                                    mVideoView.seekTo(mCurrDuration)
                                }
                                mVideoView.start()
                                onWatchNumber=true
                                getCurrentPosition()
                              // subscribe is disposed only after a successful parse. The failure
                              // paths leave it running.
                              subscribe?.dispose()
                            }catch (e:Exception){
                                // A parse or cast failure plays the unresolved mCurrentUrl field,
                                // because the shadowing local is out of scope here.
                                mVideoView.release()
                                mVideoView.setUrl(mCurrentUrl,headers)
                                Log.e("播放url解析错误:",mCurrentUrl)
                                if (flag&&mCurrDuration!=0L) {
                                    mVideoView.seekTo(mCurrDuration)
                                }
                                mVideoView.start()
                                onWatchNumber=true
                                getCurrentPosition()
                            }

                        }

                        // A network failure also falls back to playing the current URL directly.
                        override fun onError(anError: ANError?) {
                            mVideoView.release()
                            mVideoView.setUrl(mCurrentUrl,headers)
                            if (flag&&mCurrDuration!=0L) {
                                mVideoView.seekTo(mCurrDuration)
                            }
                            mVideoView.start()
                            onWatchNumber=true
                            getCurrentPosition()
                        }

                    })
        }else{
            mVideoView.release()
            mVideoView.setUrl(mCurrentUrl,headers)
            if (flag&&mCurrDuration!=0L) {
                mVideoView.seekTo(mCurrDuration)
            }
            mVideoView.start()
            onWatchNumber=true
            getCurrentPosition()
        }
        return false
    }

    override fun onZjAdError(error: ZjAdError?) {
        Log.e("onZjAdShowBanner:", "onZjAdError")
        recyclerViewHeader!!.findViewById<FrameLayout>(R.id.express_container).visibility=View.GONE
        // Falls back to the other banner once. onBannerSkd4 blocks a second fallback until a
        // banner loads again.
        if (onBannerSkd4&&onBannerSkd5&&hashLoadsMap.get("SDK5")!=null&&hashLoadsBannerMap["SDK5BANNER"]!=null){
            onBannerSkd4=false
           loadBannerItemAd()
        }
    }
    private var onBannerSkd5=true
    private var onBannerSkd4=true
    override fun onZjAdLoaded() {
        // A successful load re-arms both fallback flags.
        onZjAdLoaded=false
        Log.e("onZjAdShowBanner:", "onZjAdLoaded")
        onBannerSkd4=true
        onBannerSkd5=true
    }
    override fun onZjAdClicked() {
        Log.e("onZjAdShowBanner:", "onZjAdClicked")
    }
    override fun onZjAdClosed() {
        Log.e("onZjAdShowBanner:", "onZjAdClosed")
        recyclerViewHeader!!.findViewById<FrameLayout>(R.id.express_container).visibility=View.GONE
    }
    override fun onZjAdShow() {
        Log.e("onZjAdShowBanner:", "onZjAdShow")

    }

    var interstitialAd: ZjInterstitialAd?=null
   private fun DdSdkInterAds(){
       DdSdkInterAd.show(this, 48f, object : DdSdkInterAd.Callback {
           override fun show() {
               Log.e("DdSdkInterAd", "show")
           }

           override fun click() {
               Log.e("DdSdkInterAd", "click")
           }

           override fun error(msg: String) {
               Log.e("DdSdkInterAd", "error")
               // Falls back to the other interstitial at most once per activity, since isError is
               // never set back to true.
               if (isError&&isAds){
                   isError=false
                   if (hashLoadsMap["SDK4"]!=null&&hashLoadsBannerMap["SDK4CP"]!=null){
                       loadInsertAd(hashLoadsBannerMap["SDK4CP"]!!.adid)
                   }
               }

           }

           override fun close() {

               Log.e("DdSdkInterAd", "close")
           }
       })
    }
    private fun loadInsertAd(adid1: String?) {
        // A null ad id loads nothing.
        if (adid1==null)return
        // Assigned before loadAd so the callbacks' non-null access finds it.
        interstitialAd = ZjInterstitialAd(this, adid1, object : ZjInterstitialAdListener {
            override fun onZjAdLoaded() {
                // Shown as soon as it loads, without waiting for a separate trigger.
                interstitialAd!!.showAd()
            }

            override fun onZjAdError(error: ZjAdError?) {
                Log.e("onZjAdShowmain:", "onZjAdError")
                // This one-shot guard, together with the one in DdSdkInterAds, keeps the two
                // interstitial fallbacks from calling each other endlessly.
                if (isAdsV1&&isErrorV1){
                    isAdsV1=false
                    if (hashLoadsMap["SDK5"]!=null&&hashLoadsBannerMap["SDK5CP"]!=null){
                        DdSdkInterAds()
                    }
                    interstitialAd?.close()
                }
            }

            override fun onZjAdShow() {
            }

            override fun onZjAdClicked() {
            }

            override fun onZjAdClosed() {
            }
        })
        interstitialAd!!.loadAd()
    }

    fun getCurrentPosition(){

    }

    companion object {
    }

}
