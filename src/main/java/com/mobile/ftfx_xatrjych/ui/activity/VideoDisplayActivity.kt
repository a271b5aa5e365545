package com.mobile.ftfx_xatrjych.ui.activity

import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity
import com.mobile.ftfx_xatrjych.data.bean.VideoData
import com.mobile.ftfx_xatrjych.data.bean.VideoDetailBean
import com.mobile.ftfx_xatrjych.data.bean.VideoGJBean
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.data.bean.channelBean
import com.mobile.ftfx_xatrjych.data.dto.GetVideoDTO
import com.mobile.ftfx_xatrjych.m3u8download.EncryptM3U8Server
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.ui.adapter.EpisodesItemAdapter
import com.mobile.ftfx_xatrjych.ui.adapter.EpisodesItemV3Adapter
import com.mobile.ftfx_xatrjych.ui.adapter.MovieV1Adapter
import com.mobile.ftfx_xatrjych.ui.adapter.VideoTagAdapter
import com.mobile.ftfx_xatrjych.ui.dialog.EpisodesChooseDialog
import com.mobile.ftfx_xatrjych.utils.AnalyticsUtils
import com.mobile.ftfx_xatrjych.view.component.AdControlView
import com.mobile.ftfx_xatrjych.view.component.CustomController
import com.mobile.ftfx_xatrjych.view.component.CustomVodControlView
import com.mobile.ftfx_xatrjych.view.component.ProjectionScreenTvView
import com.weaction.ddsdk.ad.DdSdkFlowVideoAd
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjBannerAd
import com.zj.zjsdk.ad.ZjBannerAdListener
import com.zj.zjsdk.ad.ZjInterstitialAd
import com.zj.zjsdk.ad.ZjNativeExpressAd
import com.zj.zjsdk.ad.ZjRewardVideoAd
import io.objectbox.Box
import io.objectbox.query.Query
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap
import java.util.TimerTask

/**
 * 视频播放页面
 */
class VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>() , VideoDetailView,
    ZjBannerAdListener {
    companion object {

        /**
         * Intent extra keys. VALUE_SORT_MOVIE and VALUE_LONG_MOVIE are the values compared against
         * the video type.
         */
        const val VIDEO_ID = "VIDEO_ID"
        const val VIDEO_TYPE = "VIDEO_TYPE"
        const val VALUE_SORT_MOVIE = "d"
        const val VALUE_LONG_MOVIE = "c"


    }
    private var mLoadQtp = false
    lateinit var extTypeAdapter: VideoTagAdapter
    lateinit var actorAdapter: VideoTagAdapter
    lateinit var videoTagAdapter: VideoTagAdapter
    lateinit var episodesItemAdapter: EpisodesItemAdapter
    lateinit var episodesItemV3Adapter: EpisodesItemV3Adapter
    lateinit var mAdapter: MovieV1Adapter
    private lateinit var controller: CustomController
    private var qtpFlag = false
    private var videoId: Long=0
    private var customVodControlView: CustomVodControlView? = null

    var isVipLine: Boolean = false
    private var selectPosition: Int = 0
    private var selectPositionv1: Int = 0
    var isLebo: Boolean = false
    var mCurrDuration: Long=0
    var mStartPlayTime: Long=0
    private var tag = ""
    var type_id: String=""
    var interstitialAd: ZjInterstitialAd? = null
    private var objAd: ZjNativeExpressAd? = null
    private var videoHistoryBox: Box<VideoHistoryEntity>? = null//视频记录库
    private var videoHistoryQuery: Query<VideoHistoryEntity>? = null//视频记录查询
    /**
     * Defaults to the long-movie type until another value is supplied.
     */
    private var videoType = VALUE_LONG_MOVIE //视频类型
    private var videoTitle = "" //视频标题
    var score = ""
    private var videoExeType = "" //类型
    var videoActor = "" //演员
    var videoData = 0L
    var videoNumber = 0//更新集数
    var videoDetail = "" //内容
    var videoCover = "" //图片
    var gridHang = 1//网格布局有几块
    var rows = 10 //创建条目
    lateinit var recyclerViewHeader: View //头部视图
    private var dialogs: EpisodesChooseDialog? = null
    var listGjs: List<VideoGJBean>? =null
    var videoModule: VideoGJBean? =null
    private var resultVideoDetailBean: VideoDetailBean? = null
    private var notElipseString: SpannableString? = null
    private var elipseString: SpannableString? = null
    private var onZjAdError = false
    private  var  onAdError=false
    private var isError :Boolean = true
    private var isAds :Boolean = true
    private var isErrorV1 :Boolean = true
    private var isAdsV1 :Boolean = true
    var  isVideoTv = false
    private var  mCurrentUrl = ""
    private var  mCurrentUrlv1 = ""
    var watchVideoView: LinearLayout? = null
    private  var  mSourceData : MutableList<VideoData> = mutableListOf()
    private  var mCurrentSourceData = VideoData()
    var projectionScreenTvView: ProjectionScreenTvView? = null
    private  var videoIntroduce = ""
    private var mCurrEpisodes = 1
    private var mCurrEpisodesSelect = 1
    private var skip = 0
    private  var subscribe: Disposable? = null
    private var  subscribev1: Disposable? = null
    private var isGjFLag = false
    private var lelinkServiceInfo: LelinkServiceInfo?= null
    private val m3u8Server = EncryptM3U8Server()
    private var headers: HashMap<String?, String?> = HashMap<String?, String?>()

    private var rewardVideoAD :ZjRewardVideoAd? = null
    private var splashTime : Long = 0
    var setSpeed : Float = 1F
    val filters: List<GetVideoDTO.Filter> = ArrayList()
    private var adDdSdk : DdSdkFlowVideoAd? = null
    private var adsTime = 0

    val hashLoadsMap = HashMap<String?, channelBean?>()
    private var bannerAd : ZjBannerAd ? = null
    private  var onBannerSkd5 = true
    private  var onBannerSkd4 = true
    val hashLoadsBannerMap = HashMap<String?, adversModule?>()
    private var adControlView : AdControlView? = null
    private var isBoolean = true
    private var onQhAdError = true
    private var onZjAdLoaded = true
    private  var  onWatchNumber = false
    private var onQTPSkd5  = true
    private  var onQTPSkd4 = true
    private var onJLSP = true
    private  var onJLSPV1 = true
    private var flagV1 = false

    private var pName: String = ""
    var players : MutableList<VideoData> = arrayListOf()
    private var task: TimerTask? = null
    private  var playersv1: MutableList<VideoData?> = ArrayList()
    /**
     * Message codes: 0 returns from casting to local playback, 1 casts the next episode, and 2
     * applies a Float playback speed. The Handler has no explicit Looper, so it uses the looper of
     * the thread that constructs the activity.
     */
    private val handler : Handler = object : Handler()
    {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    // The seconds-to-resume position arrives as a Long in seconds and is turned
                    // into milliseconds below, so 90 becomes 90000. Any other type in obj throws a
                    // ClassCastException.
                    var s = msg.obj as Long
                    projectionScreenTvView!!.setVisibility(View.GONE)
                    val data = episodesItemAdapter.data
                    // selectPotion must be a valid index into the adapter data, or this throws.
                    val videoData = data[projectionScreenTvView!!.selectPotion]
                    mCurrentUrl = videoData.play_url
                    getPlayUrl(false)
                    // selectPotion is zero-based while mCurrEpisodes is one-based, so index 0 is
                    // episode 1.
                    mCurrEpisodes = projectionScreenTvView!!.selectPotion + 1

                    isVideoTv = false
                    if (findViewById<VideoView>(R.id.mVideoView) != null) {
                        if (controller!= null) {
                            if(controller.llVipTip.visibility != View.VISIBLE){
                                // isVideoTv was just cleared above, so this only depends on s. An
                                // s of 0 plays from the start without seeking.
                                if (!isVideoTv && s != 0L) {
                                    findViewById<VideoView>(R.id.mVideoView).skipPositionWhenPlay(s * 1000) // 定位到上次播放进度
                                    findViewById<VideoView>(R.id.mVideoView).resume()
                                }
                            }
                        }
                    }
                }
                1 -> {
                    var currentPosition = msg.obj as Int
                    // The cast only moves on while a next entry exists. On the last entry (index
                    // players.size - 1) nothing happens. The same index is also used on
                    // episodesItemAdapter.data, so that list must be at least as long as players.
                    if (currentPosition < players.size - 1) {  //还有下一集时投屏播放下一集
                        var lelinkPlayerInfo = LelinkPlayerInfo()
                        mCurrentUrl=players[currentPosition+1].play_url

                        projectionScreenTvView!!.selectPotion = currentPosition+1
                        val data = episodesItemAdapter.data
                        // Every item is cleared before one is marked, so exactly one episode shows
                        // as selected.
                        for (item in data){
                            item.select=false
                        }
                        episodesItemAdapter.data[currentPosition+1].select=true
                        episodesItemAdapter.notifyDataSetChanged()
                        lelinkPlayerInfo.setUrl(mCurrentUrl)
                        lelinkPlayerInfo.setType(102)
                        projectionScreenTvView!!.setVisibility(View.VISIBLE)
                        LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo)
                    }
                }
                2 -> {
                    // Stores the speed so it can be reapplied later, then sets it on the current
                    // player.
                    setSpeed = msg.obj as Float
                    findViewById<VideoView>(R.id.mVideoView).setSpeed(setSpeed)
                }
            }
        }
    }


    private val mOnStateChangeListener: VideoView.OnStateChangeListener =
        object : VideoView.SimpleOnStateChangeListener() {
            override fun onPlayerStateChanged(playerState: Int) {
                Log.e("playerState", playerState.toString()+"")
                when (playerState) {
                    VideoView.PLAYER_FULL_SCREEN -> {
                        mLoadQtp = true
                        // watchVideoView must be non-null by the time full screen is entered,
                        // because of the !!.
                        if(watchVideoView!!.getVisibility()==View.VISIBLE){
                            if (controller!= null) {
                                controller.watachView.visibility = View.VISIBLE
                            }
                        }
                        Log.e("PLAYER_FULL_SCREEN", mLoadQtp.toString()+"")
                        // A banner is requested on every entry into full screen, not only the
                        // first.
                        getBannerAd()
                    }
                    VideoView.PLAYER_NORMAL -> {
                        mLoadQtp = false
                        Log.e("PLAYER_FULL_SCREEN", mLoadQtp.toString()+"")
                        if (controller!= null) {
                            if (controller.watachView.visibility == View.VISIBLE){
                                // On leaving full screen, the inline watch view is hidden if the
                                // controller's full-screen copy was showing.
                                watchVideoView!!.setVisibility(View.GONE)
                            }
                        }
                    }
                }
            }

            override fun onPlayStateChanged(playState: Int) {
                Log.e("playerState11111", playState.toString()+"")
                when (playState) {
                    VideoView.STATE_IDLE -> {
                        // mStartPlayTime is only set in STATE_PLAYING, so 0 means playback never
                        // started and nothing is reported. Otherwise the time is measured from the
                        // most recent PLAYING state.
                        if(mStartPlayTime > 0){
                            val playTime = (System.currentTimeMillis() - mStartPlayTime) / 1000
                            val unit = 60L
                            // Elapsed seconds are bucketed with integer division, so a part-unit
                            // is dropped. For example, 45 gives "45s", 150 gives "2min" and 7300
                            // gives "2hour".
                            val time = when {
                                playTime < unit -> {
                                    playTime.toString() + "s"
                                }
                                playTime in unit..3599 -> {
                                    (playTime/unit).toString() + "min"
                                }
                                else -> {
                                    (playTime/ unit/ unit).toString() + "hour"
                                }
                            }
                            val map: HashMap<String, String> = HashMap()
                            map.put("playtime",time)
                            AnalyticsUtils.setFlag(this@VideoDisplayActivity, "vplay", map)
                            val map2: HashMap<String, String> = HashMap()
                            AnalyticsUtils.setFlag(this@VideoDisplayActivity, "end", map2)
                        }
                    }

                    VideoView.STATE_PREPARING -> {}
                    VideoView.STATE_PREPARED -> {}
                    VideoView.STATE_PAUSED -> {
                        // mLoadQtp is true only between PLAYER_FULL_SCREEN and PLAYER_NORMAL, so
                        // an interstitial is only tried on a pause in full screen.
                        if (mLoadQtp){
                            if(hashLoadsMap.get("SDK4")!=null&&hashLoadsMap.get("SDK5")!=null){
                                // When both providers are configured, the one with the lower
                                // sort_order is tried first, falling back to the other if its CP
                                // entry is missing. Equal sort_order values take the SDK5-first
                                // branch.
                                if((hashLoadsMap.get("SDK4")!!.sort_order<hashLoadsMap.get("SDK5")!!.sort_order)){
                                    if(hashLoadsBannerMap.get("SDK4CP")!=null ){
                                        loadInsertAd(hashLoadsBannerMap.get("SDK4CP")!!.adid)
                                    }else if (hashLoadsBannerMap.get("SDK5CP")!=null){
                                        DdSdkInterAds()
                                    }
                                }else{
                                    if(hashLoadsBannerMap.get("SDK5CP")!=null ){
                                        DdSdkInterAds()
                                    }else if (hashLoadsBannerMap.get("SDK4CP")!=null){
                                        loadInsertAd(hashLoadsBannerMap.get("SDK4CP")!!.adid)
                                    }
                                }
                            }else if(hashLoadsMap.get("SDK4")!=null&&hashLoadsBannerMap.get("SDK4CP")!=null){
                                loadInsertAd(hashLoadsBannerMap.get("SDK4CP")!!.adid)
                            }else if (hashLoadsMap.get("SDK5")!=null&&hashLoadsBannerMap.get("SDK5CP")!=null){
                                DdSdkInterAds()
                            }
                        }


                    }
                    VideoView.STATE_PLAYING -> {
                        // getVideoSize returns width at index 0 and height at index 1.
                        val videoSize: IntArray = findViewById<VideoView>(R.id.mVideoView).getVideoSize()
                        L.d("视频宽：" + videoSize[0])
                        L.d("视频高：" + videoSize[1])
                        mStartPlayTime = System.currentTimeMillis()
                    }
                    VideoView.STATE_ERROR -> {
                    }
                    VideoView.STATE_BUFFERING -> {
                    }
                    VideoView.STATE_BUFFERED -> {
                    }
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                    }
                    else -> {}
                }
            }
        }
}
