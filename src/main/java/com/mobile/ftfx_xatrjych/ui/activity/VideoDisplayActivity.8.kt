package com.mobile.ftfx_xatrjych.ui.activity

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dueeeke.videoplayer.player.VideoView
import com.google.gson.Gson
import com.mobile.base.data.net.NullableResult
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.base.utils.GlideUtils
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity
import com.mobile.ftfx_xatrjych.data.bean.AdInfoBean
import com.mobile.ftfx_xatrjych.data.bean.Player
import com.mobile.ftfx_xatrjych.data.bean.VideoData
import com.mobile.ftfx_xatrjych.data.bean.VideoListBean
import com.mobile.ftfx_xatrjych.data.events.ClickShareEvent
import com.mobile.ftfx_xatrjych.data.events.ClickVipEvent
import com.mobile.ftfx_xatrjych.data.events.CollectVideoEvent
import com.mobile.ftfx_xatrjych.data.events.PaySuccessEvent
import com.mobile.ftfx_xatrjych.data.events.UnCollectVideoEvent
import com.mobile.ftfx_xatrjych.ext.jump
import com.mobile.ftfx_xatrjych.m3u8download.EncryptM3U8Server
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.ui.adapter.MovieV1Adapter
import com.mobile.ftfx_xatrjych.utils.Utils
import com.mobile.ftfx_xatrjych.view.component.AdControlView
import com.mobile.ftfx_xatrjych.view.component.CustomVodControlView
import com.weaction.ddsdk.ad.DdSdkFlowAd
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjBannerAd
import com.zj.zjsdk.ad.ZjBannerAdListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>(), VideoDetailView, ZjBannerAdListener {

    var skip = 0
    var rows = 10
    var tag: String = ""//大标签
    private var type_id: String = ""
    private var videoTitle: String = ""


    lateinit var mAdapter: MovieV1Adapter
    lateinit var recyclerViewHeader: View
    private var videoId: Long = 0
    private var onWatchNumber = false
    var mCurrentSourceData = VideoData()
    override fun onAnotherLogin() {
        super.onAnotherLogin()
    }
    /**
     * Paging comes from skip and rows, 0 and 10 by default, sent as start and num. rand_it asks
     * for a randomized list, and the current videoId is included.
     */
    private fun getYouLikeVideos() {
        val map = mutableMapOf<String, Any>()
        map["type_id"] = type_id
        map["start"] = skip
        map["num"] = rows
        map["rand_it"] = true
        map["tag"] = tag
        map["id"] = videoId
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=utf-8"),
            Gson().toJson(map)
        )
        mPresenter.guessLikeVideos(requestBody)
    }

    fun getTabView(position: Int, packages: List<Player>): View {
        val view = LayoutInflater.from(this).inflate(R.layout.view_custom_tab, null)
        val titleView = view.findViewById<TextView>(com.mobile.base.R.id.tv_tab_title)
        // The tab at position 0 starts highlighted and the others use the soft text color.
        // position must be a valid index into packages.
        if (position == 0) {
            titleView.setTextColor(resources.getColor(R.color.color_1D9BF2))
        } else {
            titleView.setTextColor(resources.getColor(R.color.soft_text))
        }
        titleView.text = packages[position].name
        return view
    }

    override fun onGetVideosResult(result: NullableResult<VideoListBean>) {
        if (result.isPresent) {
            recyclerViewHeader.findViewById<TextView>(R.id.tvGuessYouLike).visibility = View.VISIBLE
            mAdapter.setNewData(result.get().rows)
        } else {
            // With no result, the "guess you like" label is hidden and the list is cleared.
            recyclerViewHeader.findViewById<TextView>(R.id.tvGuessYouLike).visibility = View.GONE
            mAdapter.setNewData(null)
        }
    }

    override fun onGetVideoDetailAdsResult(result: NullableResult<List<AdInfoBean>>) {
        if (result.isPresent) {
            val list = result.get()
            if (list.isNotEmpty()) {
                val adInfo = list.first()
                // Only the first ad is used. With an empty photo, the image is not loaded and no
                // click listener is attached.
                if (adInfo.photo.isNotEmpty()) {
                    GlideUtils.loadImage(this, adInfo.photo, recyclerViewHeader.findViewById(R.id.ivVideoAd))

                    recyclerViewHeader.findViewById<ImageView>(R.id.ivVideoAd).setOnClickListener {
                        jump(this, adInfo.action, adInfo.url,adInfo.targetid)
                    }
                }
            }
        }
    }

    override fun onGetVideoStopAdsResult(result: NullableResult<List<AdInfoBean>>) {
        if (result.isPresent) {
            val list = result.get()
            if (list.isNotEmpty()) {
                val adInfo = list.first()

                customVodControlView.setAdsInfo(adInfo.photo,adInfo.action,adInfo.targetid)
            }
        }
    }

    /**
     * When the result is absent or the list is empty, the ad falls back to the locally configured
     * image. The stop-ad handler does nothing in those cases.
     */
    override fun onGetVideoFmAdsResult(result: NullableResult<List<AdInfoBean>>) {
        if (result.isPresent) {
            val list = result.get()
            if (list.isNotEmpty()) {
                val adInfo = list.first()
                adControlView.setAdsInfo(adInfo.photo,adInfo.action,adInfo.targetid,adInfo.url)
            }else loadLocalFmAds()
        }else loadLocalFmAds()
    }


    private fun loadLocalFmAds() {
        val url = Utils.getTextResoure("v_ad_img_url")
        var wUrl: String? = null
        try {
            wUrl = URLDecoder.decode(url, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // The decoded URL is used as a format string. With both "width" and "height" present, the
        // screen width fills the first placeholder and the height the second. With only one
        // present, just that dimension is passed.
        if (wUrl!!.contains("width") && wUrl.contains("height")) {
            //2个都有
            wUrl = String.format(wUrl, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        } else if (wUrl.contains("width")) {
            //只设置宽
            wUrl = String.format(wUrl, ScreenUtils.getScreenWidth());
        } else if (wUrl.contains("height")) {
            //只设置高
            wUrl = String.format(wUrl, ScreenUtils.getScreenHeight());
        }
        // The local ad carries no action, target or link, so empty strings are passed.
        adControlView.setAdsInfo(wUrl,"","","")

    }

    /**
     * The KEY_ENTER_TYPE extra tells the opened screen which entry point launched it.
     */
    @Subscribe
    fun onClickShareEvent(event: ClickShareEvent) {
        AnkoInternals.internalStartActivity(
            this, PromoteActivity::class.java, arrayOf("KEY_ENTER_TYPE" to "videoDetails")
        )
    }

    @Subscribe
    fun onClickVipEvent(event: ClickVipEvent) {
        AnkoInternals.internalStartActivity(
            this, VipCenterActivity::class.java, arrayOf("KEY_ENTER_TYPE" to "videoPause")
        )
    }

    @Subscribe
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        refreshVipStatus()
    }

    /**
     * The result body is not read. Any callback marks the video collected, posts the event and
     * shows a toast.
     */
    override fun onCollectVideoResult(result: NullableResult<Any>) {
        findViewById<CheckBox>(R.id.cbLike).isChecked = true
        EventBus.getDefault().post(CollectVideoEvent())
        ToastUtils.showShort("收藏成功")
    }

    override fun onUnCollectVideoResult(result: NullableResult<Any>) {
        findViewById<CheckBox>(R.id.cbLike).isChecked = false
        EventBus.getDefault().post(UnCollectVideoEvent())
        ToastUtils.showShort("取消收藏")
    }
    /**
     * Formats a millisecond value as minutes and seconds, so 125000 gives "02:05". Hours are
     * dropped, so 3725000 also gives "02:05".
     */
    fun transToString(time: Long): String {
        return SimpleDateFormat("mm:ss").format(time)
    }


    /**
     * The entity argument is not read.
     */
    fun setTimeLinear(entity: VideoHistoryEntity) {
        getPlayUrl(false)
    }

    // Counts the ad time down once a second, then starts playback and stops the timer.
    fun setTimeLinear(videoUrl: String) {
        subscribe =
            Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        // The first tick comes one second after subscribing, and playback starts
                        // on the tick that finds adsTime at zero. With adsTime 5, that is the
                        // sixth tick, about six seconds in.
                        if (adsTime > 0) {
                            adsTime--
                        } else {
                            try {
                                // Set before the call so the flag stays true even if getPlayUrl
                                // throws. The exception is swallowed and the timer is still
                                // disposed below.
                                onWatchNumber = true
                                getPlayUrl(true)
                            } catch (e: Exception) {

                            }
                            // Without this dispose, the interval keeps firing, and every later
                            // tick would request the play URL again.
                            if (subscribe != null) {
                                subscribe!!.dispose()
                            }
                        }

                    }

                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        if (subscribe != null) {
                            subscribe!!.dispose()
                        }
                    }

                })
    }

    fun setTimeLinear() {
        // The title is the video title and the current source's text, separated by a space.
        findViewById<TextView>(R.id.tv_titlev1).text = "$videoTitle ${mCurrentSourceData.text}"
        getPlayUrl(true)
    }

    // Counts the ad time down once a second, then plays the downloaded video through the local server.
    fun setTimeDownload() {
        subscribe =
            Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        if (adsTime > 0) {
                            adsTime--
                        } else {
                            // Inside run, intent resolves to the activity's launch intent, so the
                            // "download_url" extra is wrapped into a local URL served by
                            // m3u8Server.
                            findViewById<VideoView<*>>(R.id.mVideoView).run {
                                setUrl(m3u8Server.createLocalHttpUrl(intent.getStringExtra("download_url")))
                                start()
                            }
                            if (subscribe != null) {
                                subscribe!!.dispose()
                            }
                        }

                    }

                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        if (subscribe != null) {
                            subscribe!!.dispose()
                        }
                    }

                })
    }

    var onBannerSkd5 = true
    var onBannerSkd4 = true
    private fun loadBannerItemAd() {
        recyclerViewHeader.findViewById<FrameLayout>(R.id.express_container).visibility = View.VISIBLE
        DdSdkFlowAd().getFlowViews(this, 6, 1, object : DdSdkFlowAd.FlowCallback {
            override fun getFlowViews(p0: MutableList<View>?) {
                Log.e("DdSdkFlowAdBanner:", "getFlowViews")
                if (p0 != null) {
                    if (p0.size > 0) {
                        // Clear the container first so repeated callbacks don't stack ads. Only
                        // the first returned view is shown.
                        recyclerViewHeader.findViewById<FrameLayout>(R.id.express_container).removeAllViews()
                        recyclerViewHeader.findViewById<FrameLayout>(R.id.express_container).addView(p0[0])
                        // Re-arm the flags so a later error can fall back to the banner again.
                        onBannerSkd4 = true
                        onBannerSkd5 = true
                    }
                }
            }

            override fun show() {
                Log.e("DdSdkFlowAdBanner:", "show")
            }

            override fun error(p0: String?) {
                Log.e("DdSdkFlowAdBanner:", "error")
                recyclerViewHeader.findViewById<FrameLayout>(R.id.express_container).visibility = View.GONE
                // The fallback to the ZJ banner runs at most once per failed cycle. onBannerSkd5
                // turns false here and only returns to true after a successful flow load. Both the
                // "SDK4" and "SDK4BANNER" entries must exist.
                if (onBannerSkd5 && onBannerSkd4 && hashLoadsMap["SDK4"] != null && hashLoadsBannerMap["SDK4BANNER"] != null) {
                    loadBannerAd(hashLoadsBannerMap["SDK4BANNER"]!!.adid)
                    onBannerSkd5 = false
                }
            }

        })
    }
    var bannerAd: ZjBannerAd? = null
    private fun loadBannerAd(adId: String) {
        // The activity itself is passed as the ZjBannerAdListener.
        bannerAd = ZjBannerAd(this, adId,this)
        bannerAd!!.setBannerContainer(recyclerViewHeader.findViewById(R.id.express_container))
        bannerAd!!.loadAD()
    }

    private lateinit var customVodControlView : CustomVodControlView
    private lateinit var adControlView : AdControlView
    private var subscribe: Disposable? = null
    /**
     * Seconds left in the ad countdown. Each interval tick decrements it until it reaches zero.
     */
    private var adsTime = 0
    private val m3u8Server = EncryptM3U8Server()

}
