package com.mobile.ftfx_xatrjych.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.mobile.base.ext.onClick
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.dao.ObjectBox
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity_
import com.mobile.ftfx_xatrjych.data.bean.VideoGJBean
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.data.bean.channelBean
import com.mobile.ftfx_xatrjych.data.dto.GetVideoDTO
import com.mobile.ftfx_xatrjych.injection.component.DaggerCloudMovieComponent
import com.mobile.ftfx_xatrjych.injection.module.VideoModule
import com.mobile.ftfx_xatrjych.m3u8download.ACache
import com.mobile.ftfx_xatrjych.m3u8download.EncryptM3U8Server
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.ui.adapter.VideoTagAdapter
import com.mobile.ftfx_xatrjych.view.component.ProjectionScreenTvView
import com.orhanobut.hawk.Hawk
import com.weaction.ddsdk.ad.DdSdkFlowVideoAd
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjBannerAdListener
import com.zj.zjsdk.ad.ZjNativeExpressAd
import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.query.Query
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import java.util.TimerTask

class VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>(), VideoDetailView, ZjBannerAdListener {

    var videoModule: VideoGJBean? = null
    private var videoId = 0L
    private var videoType = "c"
    lateinit var actorAdapter: VideoTagAdapter
    lateinit var extTypeAdapter: VideoTagAdapter
    val filters: MutableList<GetVideoDTO.Filter> = mutableListOf()
    private lateinit var videoHistoryBox: Box<VideoHistoryEntity>
    private lateinit var videoHistoryQuery: Query<VideoHistoryEntity>

    private var videoNumber = 0
    private var videoData: Long = 0
    var lelinkServiceInfo: LelinkServiceInfo? = null

    var adDdSdk: DdSdkFlowVideoAd? = null
    var isGjFLag = false
    var isLebo = false
    var isVideoTv = false
    var listGjs: List<VideoGJBean>? = null
    var projectionScreenTvView: ProjectionScreenTvView? = null
    private val m3u8Server = EncryptM3U8Server()
    var headers = HashMap<String, String>()
    val hashLoadsMap = HashMap<String, channelBean>()
    val hashLoadsBannerMap = HashMap<String, adversModule>()
    var isError = true
    var isAds = true
    var isErrorV1 = true
    var isAdsV1 = true
    var setSpeed = 1.0f

    private fun getAds() {
        m3u8Server.execute()
        mPresenter.getAds(1)
        mPresenter.getAds(3)
    }


    var objAd: ZjNativeExpressAd? = null
    private var subscribe: Disposable? = null
    var watchVideoView: LinearLayout? = null
    var task: TimerTask? = null

    override fun initSetting() {
        //不显示vip提醒浮框
        Hawk.put("is_show_vip_tip", false)
    }

    /**
     * 设置MVP
     */
    override fun injectComponent() {
        DaggerCloudMovieComponent.builder().activityComponent(mActivityComponent)
            .videoModule(VideoModule()).build().inject(this)
        // The presenter is set by inject above, so the view must be attached after it. The !!
        // throws if injection left it null.
        mPresenter!!.mView = this
    }

    lateinit var recyclerViewHeader: View

    /**
     * 初始化视图
     */
    override fun initView() {
        // Restores the cached counters. With no cached object, videoNumber and videoData stay 0.
        // JSONObject.getInt and getLong throw if their key is missing.
        if (ACache.get(this).getAsJSONObject("VideoNumber") != null){
            val json = ACache.get(this).getAsJSONObject("VideoNumber")
            videoNumber = json.getInt("videoNumber")
            videoData = json.getLong("videoData")

            ACache.get(this).put("VideoNumber",json)
        }


        watchVideoView = findViewById<LinearLayout>(R.id.watachView)
        // EventBus throws if the same subscriber registers twice, so the check keeps re-entry into
        // initView safe.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        findViewById<ImageView>(R.id.iv_top_back).onClick { finish() }
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        // Missing extras fall back to type "c" and id 0. getLong also returns 0 when the bundle
        // exists but lacks the key.
        videoType = intent.extras?.getString("VIDEO_TYPE") ?: "c"
        videoId = intent.extras?.getLong("VIDEO_ID") ?: 0L
        // With a null parent, layout params on the header's root are ignored.
        recyclerViewHeader =
            LayoutInflater.from(this).inflate(R.layout.video_detail_list_head, null)
        initRecyclerViewHeaderId(recyclerViewHeader)
        initRecycler()
        initVideoView()
        initDetailTagRecycler()
        refreshVipStatus()

        getAds()

        val box = ObjectBox.boxStore.boxFor(VideoHistoryEntity::class.java)!!
        videoHistoryBox = box
        // Results are sorted by date, oldest first.
        videoHistoryQuery = videoHistoryBox.query().order(VideoHistoryEntity_.date).build()
        videoHistoryQuery.subscribe().on(AndroidScheduler.mainThread()).observer { }

        // Banner precedence: when both SDK4 and SDK5 entries exist, the one with the lower
        // sort_order is tried first, and the other is the fallback if the first has no banner
        // entry. If only one SDK entry exists, it loads only when its own banner entry exists.
        // With neither, no banner loads.
        if (hashLoadsMap["SDK4"] != null && hashLoadsMap["SDK5"] != null) {
            // Equal sort_order goes to the else branch, so a tie prefers SDK5. For example, 2 < 3
            // picks SDK4, but 3 vs 3 picks SDK5.
            if (hashLoadsMap["SDK4"]!!.sort_order < hashLoadsMap["SDK5"]!!.sort_order) {
                if (hashLoadsBannerMap["SDK4BANNER"] != null) {
                    loadBannerAd(hashLoadsBannerMap["SDK4BANNER"]!!.adid)
                } else if (hashLoadsBannerMap["SDK5BANNER"] != null) {
                    loadBannerItemAd()
                }
            } else {
                if (hashLoadsBannerMap["SDK5BANNER"] != null) {
                    loadBannerItemAd()
                } else if (hashLoadsBannerMap["SDK4BANNER"] != null) {
                    loadBannerAd(hashLoadsBannerMap["SDK4BANNER"]!!.adid)
                }
            }
        } else if (hashLoadsMap["SDK4"] != null && hashLoadsBannerMap["SDK4BANNER"] != null) {
            loadBannerAd(hashLoadsBannerMap["SDK4BANNER"]!!.adid)
        } else if (hashLoadsMap["SDK5"] != null && hashLoadsBannerMap["SDK5BANNER"] != null) {
            loadBannerItemAd()
        }
    }
}
