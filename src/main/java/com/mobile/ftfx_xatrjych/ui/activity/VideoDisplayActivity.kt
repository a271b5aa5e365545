/*
 * Loads a video's detail and its list of resolvers as two separate requests, and builds the page
 * only once both have arrived. It then picks the episode to play from the intent extras, from
 * saved history or from the first entry. Every start of playback goes through getPlayUrl, which
 * either plays the episode URL as it is or first resolves it through a matching resolver endpoint
 * with that resolver's headers. Ad placements are read into two maps, one keyed by channel name
 * and one by channel name plus position. Each placement tries the channel with the lower
 * sort_order first and may hop once to the other on error, with the hops tracked by pairs of
 * boolean guards. Casting hands the current URL and position to a cast device, and a main-thread
 * Handler brings playback back when casting ends or moves on to the next episode.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.hutool.json.JSONUtil
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.library.flowlayout.FlowLayoutManager
import com.library.flowlayout.SpaceItemDecoration
import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.onClick
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.base.utils.GlideUtils
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.dao.ObjectBox
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity_
import com.mobile.ftfx_xatrjych.data.bean.AdInfoBean
import com.mobile.ftfx_xatrjych.data.bean.DownModule
import com.mobile.ftfx_xatrjych.data.bean.MessageEvent
import com.mobile.ftfx_xatrjych.data.bean.Player
import com.mobile.ftfx_xatrjych.data.bean.VideoData
import com.mobile.ftfx_xatrjych.data.bean.VideoDetailBean
import com.mobile.ftfx_xatrjych.data.bean.VideoGJBean
import com.mobile.ftfx_xatrjych.data.bean.VideoListBean
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.data.bean.channelBean
import com.mobile.ftfx_xatrjych.data.bean.fucModule
import com.mobile.ftfx_xatrjych.data.dto.GetVideoDTO
import com.mobile.ftfx_xatrjych.data.events.ClickShareEvent
import com.mobile.ftfx_xatrjych.data.events.ClickVipEvent
import com.mobile.ftfx_xatrjych.data.events.CollectVideoEvent
import com.mobile.ftfx_xatrjych.data.events.PaySuccessEvent
import com.mobile.ftfx_xatrjych.data.events.UnCollectVideoEvent
import com.mobile.ftfx_xatrjych.enity.VideoConfigEntityV2
import com.mobile.ftfx_xatrjych.ext.jump
import com.mobile.ftfx_xatrjych.injection.component.DaggerCloudMovieComponent
import com.mobile.ftfx_xatrjych.injection.module.VideoModule
import com.mobile.ftfx_xatrjych.m3u8download.ACache
import com.mobile.ftfx_xatrjych.m3u8download.DownLoadingUtil
import com.mobile.ftfx_xatrjych.m3u8download.DownloadService
import com.mobile.ftfx_xatrjych.m3u8download.EncryptM3U8Server
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.ui.adapter.EpisodesItemAdapter
import com.mobile.ftfx_xatrjych.ui.adapter.EpisodesItemV3Adapter
import com.mobile.ftfx_xatrjych.ui.adapter.MovieV1Adapter
import com.mobile.ftfx_xatrjych.ui.adapter.VideoTagAdapter
import com.mobile.ftfx_xatrjych.ui.dialog.EpisodesChooseDialog
import com.mobile.ftfx_xatrjych.ui.dialog.EpisodesChooseV2Dialog
import com.mobile.ftfx_xatrjych.ui.dialog.EpisodesChooseV3Dialog
import com.mobile.ftfx_xatrjych.utils.AnalyticsUtils
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.mobile.ftfx_xatrjych.utils.ProgressManagerImpl
import com.mobile.ftfx_xatrjych.utils.ScreenUtil
import com.mobile.ftfx_xatrjych.utils.StringUtil
import com.mobile.ftfx_xatrjych.utils.Utils
import com.mobile.ftfx_xatrjych.view.component.AdControlView
import com.mobile.ftfx_xatrjych.view.component.CustomController
import com.mobile.ftfx_xatrjych.view.component.CustomVodControlView
import com.mobile.ftfx_xatrjych.view.component.ErrorView
import com.mobile.ftfx_xatrjych.view.component.ProjectionScreenTvView
import com.orhanobut.hawk.Hawk
import com.shehuan.nicedialog.NiceDialog
import com.weaction.ddsdk.ad.DdSdkFlowAd
import com.weaction.ddsdk.ad.DdSdkFlowVideoAd
import com.weaction.ddsdk.ad.DdSdkInterAd
import com.weaction.ddsdk.ad.DdSdkRewardAd
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjBannerAd
import com.zj.zjsdk.ad.ZjBannerAdListener
import com.zj.zjsdk.ad.ZjInterstitialAd
import com.zj.zjsdk.ad.ZjInterstitialAdListener
import com.zj.zjsdk.ad.ZjNativeExpressAd
import com.zj.zjsdk.ad.ZjNativeExpressAdListener
import com.zj.zjsdk.ad.ZjRewardVideoAd
import com.zj.zjsdk.ad.ZjRewardVideoAdListener
import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.query.Query
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_video_display.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L

/**
 * 视频播放页面
 * Detail and playback screen for one video. It shows metadata and the episode lists per source, and starts or
 * continues playback subject to the watch-count and ad gates.
 * It builds the VideoView controller with its ad, error, cast, title and gesture
 * components, and picks between two ad loaders by configured sort order.
 * It saves watch history on destroy, loads the suggestion grid from
 * "videocfg", and pauses or resumes the player with the lifecycle.
 */
@Suppress("DEPRECATION", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>() , VideoDetailView,
    ZjBannerAdListener {
    /**
     * Intent extra keys and the two video type codes. initView reads the same literal keys, and
     * when no type is passed it falls back to "c", the value of VALUE_LONG_MOVIE.
     */
    companion object {

        const val VIDEO_ID = "VIDEO_ID"
        const val VIDEO_TYPE = "VIDEO_TYPE"
        const val VALUE_SORT_MOVIE = "d"
        const val VALUE_LONG_MOVIE = "c"


    }
    /**
     * True while the player is in full screen and false in normal mode; onPlayerStateChanged sets
     * it. Ad and gate code uses it to choose between the controller's overlay views and the page's
     * own views. Pausing only triggers an interstitial while it is true.
     */
    private var mLoadQtp = false
    lateinit var extTypeAdapter: VideoTagAdapter
    lateinit var actorAdapter: VideoTagAdapter
    lateinit var videoTagAdapter: VideoTagAdapter
    /**
     * Created only in initVideoDetail, and only when the detail has at least one source.
     * showEpisodesDialog, showEpisodesv2Dialog, the tab listener and the cast Handler all read it,
     * so none of them may run before that point.
     */
    lateinit var episodesItemAdapter: EpisodesItemAdapter
    /**
     * Rebuilt from players on every showEpisodesv3Dialog call. The isInitialized check there
     * handles the case where players has never been filled.
     */
    lateinit var episodesItemV3Adapter: EpisodesItemV3Adapter
    lateinit var mAdapter: MovieV1Adapter
    private lateinit var controller: CustomController //视频控制器
    /**
     * Recomputed before each play decision. It is false when videoData is not in the future and
     * videoNumber is below 3, and that is the only state in which a QTP ad may take the place of
     * direct playback.
     */
    private var qtpFlag = false
    /**
     * Read from the VIDEO_ID extra and 0 when absent. It keys the detail request, the collect and
     * uncollect calls, the guess-you-like request and the watch-history row.
     */
    private var videoId: Long=0
    private lateinit var customVodControlView: CustomVodControlView

    /**
     * Mirrors AppConstant.isVip() as of the last refreshVipStatus call. It is passed to both
     * controllers and chooses the line label in the header.
     */
    @JvmField
    var isVipLine: Boolean = false
    /**
     * Index of the source whose episodes are in players and being played. selectPositionv1 is the
     * source last picked in the tabs. The two differ until an episode from the newly picked source
     * is tapped.
     */
    var selectPosition: Int = 0
    var selectPositionv1: Int = 0
    var isLebo: Boolean = false
    /**
     * Player position in ms, refreshed once a second by getCurrentPosition; getPlayUrl(true) seeks
     * to it when it is not zero. mStartPlayTime holds the wall-clock ms of the latest
     * STATE_PLAYING, and STATE_IDLE turns the elapsed time into the play-time analytics value.
     */
    var mCurrDuration: Long=0
    var mStartPlayTime: Long=0
    var tag: String = ""//大标签
    var type_id: String=""
    var interstitialAd: ZjInterstitialAd? = null
    private var objAd: ZjNativeExpressAd? = null
    private lateinit var videoHistoryBox: Box<VideoHistoryEntity>//视频记录库
    private lateinit var videoHistoryQuery: Query<VideoHistoryEntity>//视频记录查询
    @JvmField
    var videoType = VALUE_LONG_MOVIE //视频类型
    private var videoTitle = "" //视频标题
    var score = ""
    private var videoExeType = "" //类型
    var videoActor = "" //演员
    var videoData = 0L
    var videoNumber = 0//更新集数
    var videoDetail = "" //内容
    var videoCover = "" //图片
    /**
     * Column count of the guess-you-like grid and the number of items requested. initRecycler
     * takes them from the configured style's cells and cells × rows; for example, 3 cells and 4
     * rows request 12 items. Without a style they stay at 1 column and 10 items.
     */
    var gridHang = 1//网格布局有几块
    var rows = 10 //创建条目
    lateinit var recyclerViewHeader: View //头部视图
    private var dialogs: EpisodesChooseDialog? = null
    /**
     * Resolver entries from getGJs. getPlayUrl uses the last entry whose play_key contains the
     * current source's key.
     */
    var listGjs: List<VideoGJBean>? =null
    var videoModule: VideoGJBean? =null
    /**
     * Held so that whichever of the detail and resolver responses arrives second can build the
     * page. getPlayUrl also reads it for the current source key, and the download dialog reads it
     * for the title and cover.
     */
    private var resultVideoDetailBean: VideoDetailBean? = null
    /**
     * The full and shortened forms of the summary, which the expand toggle swaps between.
     */
    private var notElipseString: SpannableString? = null
    private var elipseString: SpannableString? = null
    /**
     * Set when a reward ad fails and no fallback is left. Together with onZjAdLoaded and onJLSP it
     * is part of every watch-count gate check, and the gate condition needs all three to be false.
     */
    private var onZjAdError = false
    private  var  onAdError=false
    /**
     * One-shot fallback guards shared by the reward and interstitial paths. The DdSdk side clears
     * isError before hopping to a Zj ad, and the Zj reward side clears isAds before hopping to the
     * DdSdk reward. A successful Zj reward load sets isError back to true.
     */
    private var isError :Boolean = true
    private var isAds :Boolean = true
    /**
     * Guard the Zj interstitial's hop to showDdSdkInterAd; isAdsV1 is cleared on the first hop.
     */
    private var isErrorV1 :Boolean = true
    private var isAdsV1 :Boolean = true
    /**
     * True from a successful cast-device pick until the next onResume. Android delivers
     * onActivityResult before onResume, so this flag keeps onResume from resuming the local player
     * right after casting has started.
     */
    var  isVideoTv = false
    /**
     * URL of the episode to play. getPlayUrl may replace it with the resolved stream URL. The
     * Handler, the history writer and the cast code all read it.
     */
    var mCurrentUrl = ""
    /**
     * mCurrentUrl as it was just before getPlayUrl's resolve request, so ErrorView's retry starts
     * again from the unresolved episode URL.
     */
    private var  mCurrentUrlv1 = ""
    /**
     * The page's watch-gate panel; controller.watachView is its full-screen counterpart.
     */
    var watchVideoView: LinearLayout? = null
    /**
     * Filled with the current source's episodes in initVideoDetail. The source picker dialog is
     * only shown when this list is not empty.
     */
    var mSourceData: MutableList<VideoData> = mutableListOf()
    var mCurrentSourceData = VideoData()
    var mCurrentSource: String? = null
    var projectionScreenTvView: ProjectionScreenTvView? = null
    private  var videoIntroduce = ""
    /**
     * 1-based number of the current episode, so players[mCurrEpisodes] is the next one.
     * mCurrEpisodesSelect holds the matching 0-based index.
     */
    private var mCurrEpisodes = 1
    private var mCurrEpisodesSelect = 1
    /**
     * Start offset sent with the guess-you-like request.
     */
    private var skip = 0
    /**
     * Countdown ticker from setTimeLinear or setTimeDownload. A successful resolve in getPlayUrl
     * disposes it, and so does onDestroy.
     */
    private  var subscribe: Disposable? = null
    /**
     * Position ticker from getCurrentPosition; it is replaced on each call and disposed in
     * onDestroy.
     */
    private var  subscribev1: Disposable? = null
    /**
     * Set once the resolver list response has arrived, even if the list is empty. The detail
     * handler builds the page only after this is true.
     */
    private var isGjFLag = false
    /**
     * Cast device returned by SearchTvActivity. While it is null, next-episode requests from the
     * cast view are dropped.
     */
    private var lelinkServiceInfo: LelinkServiceInfo?= null
    /** The cast position (ms) that local playback resumes at after "out". */
    private var castOutTime = 0L
    /**
     * Local server for downloaded streams, used through setTimeDownload. Its lifecycle calls are
     * spread over getAds, onResume, onPause and onDestroy.
     */
    private val m3u8Server = EncryptM3U8Server()
    /**
     * Request headers taken from the last resolver response. They are cleared at the start of each
     * resolve request and otherwise passed as they are to setUrl on direct playback.
     */
    private var headers: HashMap<String, String> = HashMap<String, String>()

    private var rewardVideoAD :ZjRewardVideoAd? = null
    /**
     * Set in onStop; onResume measures against it to decide whether the splash is shown again.
     */
    private var splashTime : Long = 0
    var setSpeed : Float = 1F
    val filters: MutableList<GetVideoDTO.Filter> = ArrayList()
    /**
     * The current DdSdk flow video ad. It is released before a new one is made, when a reward ad
     * shows or closes, and on destroy.
     */
    private var adDdSdk : DdSdkFlowVideoAd? = null
    /**
     * Seconds the countdown tickers wait before they play; each tick takes one off until it
     * reaches 0. It starts at 0, so the first tick, one second in, plays.
     */
    private var adsTime = 0

    /**
     * Ad channels by name, filled in initView from Utils.getAdChannels(). A name that is missing
     * means that channel is not used.
     */
    val hashLoadsMap = HashMap<String?, channelBean?>()
    private var bannerAd : ZjBannerAd ? = null
    /**
     * Banner fallback guards. Each banner loader clears one of them before hopping to the other,
     * and a successful load of either banner sets both back to true, so a pair of failures stops
     * after one hop.
     */
    private  var onBannerSkd5 = true
    private  var onBannerSkd4 = true
    /**
     * Placements keyed by channel name plus advert position; for example, channel SDK4 with
     * position BANNER gives the key SDK4BANNER. The code looks up the BANNER, CP, JLSP, QTP and
     * WELCOME positions.
     */
    val hashLoadsBannerMap = HashMap<String?, adversModule?>()
    private lateinit var adControlView : AdControlView
    private var isBoolean = true
    private var onQhAdError = true
    /**
     * Starts true. It is set false when a Zj reward or Zj banner loads or a DdSdk reward shows,
     * and set true again on a DdSdk reward error. The watch-gate checks need it to be false.
     */
    private var onZjAdLoaded = true
    private  var  onWatchNumber = false
    /**
     * QTP fallback guards. loadQTPV2's error clears onQTPSkd4 before hopping to loadQTPV1, and
     * loadQTPV1's error clears onQTPSkd5 before hopping to loadQTPV2. Nothing in this class sets
     * them back, so the two loaders hop at most once for the life of the screen.
     */
    private var onQTPSkd5  = true
    private  var onQTPSkd4 = true
    private var onJLSP = true
    /**
     * Starts true and is cleared by the QTP error paths. The play decisions only load a QTP ad
     * once it is false.
     */
    private  var onJLSPV1 = true
    /**
     * True after a tab for another source was picked and its episodes shown in the strip. The next
     * episode tap then swaps playersv1 into players and makes that source current.
     */
    private var flagV1 = false

    /**
     * Name of the current source, passed to the episode dialogs.
     */
    private var pName: String = ""
    /**
     * Episodes of the current source as VideoData, made by a Gson round trip from the raw source
     * data. After setNewData, episodesItemAdapter works on this same list.
     */
    var players : MutableList<VideoData> = arrayListOf()
    /**
     * Cancelled in onDestroy when it is set.
     */
    var task: TimerTask? = null
    /**
     * Episodes of the source picked in the tabs that has not been played yet.
     */
    var playersv1: MutableList<VideoData> = ArrayList()
    /**
     * Built with the looper of the thread that constructs the activity, the main thread, so cast
     * callbacks that post here are handled on the UI thread. what 0 ends casting, what 1 casts the
     * next episode and what 2 sets the playback speed from a Float.
     */
    private val handler : Handler = object : Handler()
    {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    // msg.obj is the cast position in seconds. The episode picked in the cast view
                    // becomes current and is played locally from that position; for example, 83
                    // seconds gives castOutTime 83000.
                    var s = msg.obj as Long
                    projectionScreenTvView!!.setVisibility(View.GONE)
                    val data = episodesItemAdapter.data
                    val videoData = data[projectionScreenTvView!!.selectPotion]
                    mCurrentUrl = videoData.play_url
                    castOutTime = s * 1000
                    getPlayUrl(false)
                    // selectPotion is 0-based while mCurrEpisodes is 1-based, hence the + 1.
                    mCurrEpisodes = projectionScreenTvView!!.selectPotion + 1

                    isVideoTv = false
                    if (findViewById<VideoView>(R.id.mVideoView) != null) {
                        if (controller!= null) {
                            // No resume while the VIP tip is showing or when the cast reported
                            // position 0.
                            if(controller.llVipTip.visibility != View.VISIBLE){
                                if (!isVideoTv && s != 0L) {
                                    findViewById<VideoView>(R.id.mVideoView).skipPositionWhenPlay((s * 1000).toInt()) // 定位到上次播放进度
                                    findViewById<VideoView>(R.id.mVideoView).resume()
                                }
                            }
                        }
                    }
                }
                1 -> {
                    // Casts the episode after the given 0-based index, if there is one. With 5
                    // episodes, index 3 casts index 4, and index 4 does nothing.
                    var currentPosition = msg.obj as Int
                    if (currentPosition < players.size - 1) {  //还有下一集时投屏播放下一集
                        var lelinkPlayerInfo = LelinkPlayerInfo()
                        mCurrentUrl=players[currentPosition+1].play_url

                        projectionScreenTvView!!.selectPotion = currentPosition+1
                        val data = episodesItemAdapter.data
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
                    // Keeps the speed in setSpeed as well as applying it to the player.
                    setSpeed = msg.obj as Float
                    findViewById<VideoView>(R.id.mVideoView).setSpeed(setSpeed)
                }
            }
        }
    }


    /**
     * Registered in initVideoView. It tracks full-screen state for the ad placements, records play
     * time for analytics, applies a pending cast position, and shows an interstitial when playback
     * pauses in full screen.
     */
    private val mOnStateChangeListener: BaseVideoView.OnStateChangeListener =
        object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayerStateChanged(playerState: Int) {
                Log.e("playerState", playerState.toString()+"")
                when (playerState) {
                    VideoView.PLAYER_FULL_SCREEN -> {
                        // On entering full screen, the gate also shows inside the controller if
                        // the page's gate is up, and the banner is loaded again.
                        mLoadQtp = true
                        if(watchVideoView!!.getVisibility()==View.VISIBLE){
                            if (controller!= null) {
                                controller.watachView.visibility = View.VISIBLE
                            }
                        }
                        Log.e("PLAYER_FULL_SCREEN", mLoadQtp.toString()+"")
                        getBannerAd()
                    }
                    VideoView.PLAYER_NORMAL -> {
                        // On leaving full screen, the page's gate is hidden if the controller's
                        // gate was showing.
                        mLoadQtp = false
                        Log.e("PLAYER_FULL_SCREEN", mLoadQtp.toString()+"")
                        if (controller!= null) {
                            if (controller.watachView.visibility == View.VISIBLE){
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
                        if(mStartPlayTime > 0){
                            // Play time is measured from the latest STATE_PLAYING and reported in
                            // one unit, rounded down: 45 s gives "45s", 125 s gives "2min" and
                            // 7300 s gives "2hour".
                            val playTime = (System.currentTimeMillis() - mStartPlayTime) / 1000
                            val unit = 60L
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

                    // The player's start takes its position from the progress manager, so the cast position is set once it prepares.
                    VideoView.STATE_PREPARING -> if (castOutTime > 0) { findViewById<VideoView>(R.id.mVideoView).skipPositionWhenPlay(castOutTime.toInt()); castOutTime = 0 }
                    VideoView.STATE_PREPARED -> {}
                    // An interstitial is shown only when pausing in full screen. With both
                    // channels present, the lower sort_order goes first and a tie picks SDK5. For
                    // example, SDK4 at 1 and SDK5 at 2 tries SDK4CP first and uses SDK5CP only
                    // when there is no SDK4CP placement.
                    VideoView.STATE_PAUSED -> {
                        if (mLoadQtp){
                            if(hashLoadsMap.get("SDK4")!=null&&hashLoadsMap.get("SDK5")!=null){
                                if((hashLoadsMap.get("SDK4")!!.sort_order<hashLoadsMap.get("SDK5")!!.sort_order)){
                                    if(hashLoadsBannerMap.get("SDK4CP")!=null ){
                                        loadInsertAd(hashLoadsBannerMap.get("SDK4CP")!!.adid)
                                    }else if (hashLoadsBannerMap.get("SDK5CP")!=null){
                                        showDdSdkInterAd()
                                    }
                                }else{
                                    if(hashLoadsBannerMap.get("SDK5CP")!=null ){
                                        showDdSdkInterAd()
                                    }else if (hashLoadsBannerMap.get("SDK4CP")!=null){
                                        loadInsertAd(hashLoadsBannerMap.get("SDK4CP")!!.adid)
                                    }
                                }
                            }else if(hashLoadsMap.get("SDK4")!=null&&hashLoadsBannerMap.get("SDK4CP")!=null){
                                loadInsertAd(hashLoadsBannerMap.get("SDK4CP")!!.adid)
                            }else if (hashLoadsMap.get("SDK5")!=null&&hashLoadsBannerMap.get("SDK5CP")!=null){
                                showDdSdkInterAd()
                            }
                        }


                    }
                    VideoView.STATE_PLAYING -> {
                        // Marks the start time that the STATE_IDLE analytics later measure from.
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

    /**
     * Starts the local stream server and asks the presenter for the ads that come back through the
     * onGetVideo*AdsResult callbacks.
     */
    private fun getAds() {
        m3u8Server.execute()
        mPresenter.getAds(1)
        mPresenter.getAds(3)
    }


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
        // The presenter is set by inject above, so the view must be attached after it.
        mPresenter.mView = this
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        // Loads the ad-free reward counters cached under VideoNumber. videoNumber and videoData
        // stay 0 when nothing is cached.
        if (ACache.get(this).getAsJSONObject("VideoNumber") != null){
            val json = ACache.get(this).getAsJSONObject("VideoNumber")
            videoNumber = json.getInt("videoNumber")
            videoData = json.getLong("videoData")

            ACache.get(this).put("VideoNumber",json)
        }


        watchVideoView = findViewById<LinearLayout>(R.id.watachView)
        // Registered only once here; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        findViewById<ImageView>(R.id.iv_top_back).onClick { finish() }
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        videoType = intent.extras?.getString("VIDEO_TYPE") ?: "c"
        videoId = intent.extras?.getLong("VIDEO_ID") ?: 0L
        // The header is inflated before initRecycler adds it to the grid and before
        // initDetailTagRecycler looks up its lists.
        recyclerViewHeader =
            LayoutInflater.from(this).inflate(R.layout.video_detail_list_head, null)
        initRecyclerViewHeaderId(recyclerViewHeader)
        initRecycler()
        // initVideoView must come before refreshVipStatus, which calls into controller and
        // customVodControlView, both created there.
        initVideoView()
        initDetailTagRecycler()
        refreshVipStatus()

        getAds()
        // Builds the channel and placement maps. getBannerAd below reads them, so it has to run
        // after this loop.
        for (c in Utils.getAdChannels()) {
            hashLoadsMap[c.name] = c
            for (a in c.adverts) hashLoadsBannerMap[c.name + a.position] = a
        }

        val box = ObjectBox.boxStore.boxFor(VideoHistoryEntity::class.java)!!
        videoHistoryBox = box
        // Query over history rows ordered by date.
        videoHistoryQuery = videoHistoryBox.query().order(VideoHistoryEntity_.date).build()
        videoHistoryQuery.subscribe().on(AndroidScheduler.mainThread()).observer { }

        getBannerAd()
    }

    /**
     * Picks the banner loader. With both channels configured, the lower sort_order wins and a tie
     * goes to SDK5; with only one channel, its BANNER placement is used if it exists. It runs on
     * start and again on each switch to full screen.
     */
    private fun getBannerAd() {
        if (hashLoadsMap["SDK4"] != null && hashLoadsMap["SDK5"] != null) {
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

    /**
     * Builds the controller and adds its components in the order shown, wires the gate buttons to
     * the reward ads, and attaches the controller, the progress manager and the state listener to
     * the player last.
     */
    private fun initVideoView() {
        controller = CustomController(this)

        // Request code 200 is what onActivityResult checks for a picked cast device.
        findViewById<ImageView>(R.id.iv_lecast).setOnClickListener {
            val intent = Intent(this, SearchTvActivity::class.java)
            intent.putExtra("mCurrentUrl", mCurrentUrl)
            startActivityForResult(intent, 200)
        }
        controller.setListener(object : CustomController.OnClickItemListener {
            override fun onClickShareEvent() {
                startActivity<PromoteActivity>("KEY_ENTER_TYPE" to "videoDetails")
            }

            override fun onClickVipEvent() {
                startActivity<VipCenterActivity>("KEY_ENTER_TYPE" to "videoPause")
            }

            override fun onClickInventEvent() {
                startActivity<PromoteActivity>("KEY_ENTER_TYPE" to "videoDetails")
            }
        })
        controller.setEnableOrientation(true)

        adControlView = AdControlView(this)
        adControlView.setListener(object : AdControlView.AdControlListener {
            override fun onAdClick(adUrl: String?, action: String?, tarObjectId: String?) {
                if (adUrl != null) {
                    this@VideoDisplayActivity.jump(action, adUrl, tarObjectId)
                }
            }

            // Once the player-start ad is skipped, playback starts.
            override fun onSkipAd() {
                findViewById<VideoView>(R.id.mVideoView).start()
            }
        })
        controller.addControlComponent(adControlView)

        var prepareView = PrepareView(this)
        var imgPrepareViewTumb = prepareView.findViewById<ImageView>(R.id.thumb)
        var thumb: String? = ""
        Glide.with(this).load(thumb).into(imgPrepareViewTumb)
        controller.addControlComponent(prepareView)

        val completeView = CompleteView(this)
        controller.addControlComponent(completeView)

        val errorView = ErrorView(this)
        errorView.setListener(object : ErrorView.OnClickItemListener {
            override fun onClickShareEvent() {
                startActivity<PromoteActivity>("KEY_ENTER_TYPE" to "videoDetails")
            }

            // Retries from the URL saved just before the last resolve attempt.
            override fun onPlay() {
                    mCurrentUrl = mCurrentUrlv1
                    getPlayUrl(false)
            }

            override fun onClickVipEvent() {
                startActivity<VipCenterActivity>("KEY_ENTER_TYPE" to "videoPause")
            }
        })
        controller.addControlComponent(errorView)

        projectionScreenTvView = ProjectionScreenTvView(this)
        projectionScreenTvView!!.setListener(object : ProjectionScreenTvView.OnClickItemListener {
            override fun onUpdate() {
                val intent = Intent(this@VideoDisplayActivity, SearchTvActivity::class.java)
                intent.putExtra("mCurrentUrl", mCurrentUrl)
                startActivityForResult(intent, 200)
            }

            // Posted through the Handler so the work runs on the UI thread.
            override fun out(time: Long) {
                val message = Message()
                message.what = 0
                message.obj = time
                handler.sendMessage(message)
            }

            override fun selesePotion(postion: Int) {
                // Ignored until a cast device has been picked.
                lelinkServiceInfo ?: return
                val message = Message()
                message.what = 1
                message.obj = postion
                handler.sendMessage(message)
            }
        })

        // The gate's button in full screen. It restarts the current URL at once, hides the gate,
        // then picks a reward ad with the lower sort_order first, and falls back to the other
        // channel's JLSP placement when the preferred one has none.
        controller.tv_getNumber.setOnClickListener {
            findViewById<VideoView>(R.id.mVideoView).release()
            findViewById<VideoView>(R.id.mVideoView).setUrl(mCurrentUrl)
            findViewById<VideoView>(R.id.mVideoView).start()
            watchVideoView!!.visibility= View.GONE

            if ((hashLoadsMap.get("SDK4") != null) && (hashLoadsMap.get("SDK5") != null)) {
                if (hashLoadsMap.get("SDK4")!!.sort_order < hashLoadsMap.get("SDK5")!!.sort_order) { //SDK4排序优先
                    if (hashLoadsBannerMap.get("SDK4JLSP") != null) {
                        loadJLSPAd(hashLoadsBannerMap.get("SDK4JLSP")!!.adid, true)
                    } else if (hashLoadsBannerMap.get("SDK5JLSP") != null) {
                        loadJLSPV1()
                    }
                }else{
                    if (hashLoadsBannerMap.get("SDK5JLSP") != null) {
                        loadJLSPV1()
                    } else if (hashLoadsBannerMap.get("SDK4JLSP") != null) {
                        loadJLSPAd(hashLoadsBannerMap.get("SDK4JLSP")!!.adid,true)
                    }
                }
            } else if((hashLoadsMap.get("SDK5") != null) && (hashLoadsBannerMap.get("SDK5JLSP") != null)){
                loadJLSPV1()
            } else if (hashLoadsMap.get("SDK4") != null) {
                if (hashLoadsBannerMap.get("SDK4JLSP") != null) {
                    loadJLSPAd(hashLoadsBannerMap.get("SDK4JLSP")!!.adid,true)
                }
            }
        }

        // The same steps as the full-screen gate button, for the page's own gate button.
        findViewById<TextView>(R.id.tv_getNumber).setOnClickListener {
            findViewById<VideoView>(R.id.mVideoView).release()
            findViewById<VideoView>(R.id.mVideoView).setUrl(mCurrentUrl)
            findViewById<VideoView>(R.id.mVideoView).start()
            watchVideoView!!.visibility= View.GONE

            if ((hashLoadsMap.get("SDK4") != null) && (hashLoadsMap.get("SDK5") != null)) {
                if (hashLoadsMap.get("SDK4")!!.sort_order < hashLoadsMap.get("SDK5")!!.sort_order) { //SDK4排序优先
                    if (hashLoadsBannerMap.get("SDK4JLSP") != null) {
                        loadJLSPAd(hashLoadsBannerMap.get("SDK4JLSP")!!.adid, true)
                    } else if (hashLoadsBannerMap.get("SDK5JLSP") != null) {
                        loadJLSPV1()
                    }
                }else{
                    if (hashLoadsBannerMap.get("SDK5JLSP") != null) {
                        loadJLSPV1()
                    } else if (hashLoadsBannerMap.get("SDK4JLSP") != null) {
                        loadJLSPAd(hashLoadsBannerMap.get("SDK4JLSP")!!.adid,true)
                    }
                }
            } else if((hashLoadsMap.get("SDK5") != null) && (hashLoadsBannerMap.get("SDK5JLSP") != null)){
                loadJLSPV1()
            } else if (hashLoadsMap.get("SDK4") != null) {
                if (hashLoadsBannerMap.get("SDK4JLSP") != null) {
                    loadJLSPAd(hashLoadsBannerMap.get("SDK4JLSP")!!.adid,true)
                }
            }
        }
        findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            finish()
        }

        controller.addControlComponent(projectionScreenTvView)

        val titleView = TitleView(this)
        controller.addControlComponent(titleView)

        customVodControlView = CustomVodControlView(this)
        customVodControlView.setBtnChooseListener(View.OnClickListener {
            //剧集
            showEpisodesDialog()
        })
        customVodControlView.setListener(object : CustomVodControlView.OnClickItemListener {
            override fun onClickShareEvent() {
                startActivity<PromoteActivity>("KEY_ENTER_TYPE" to "videoDetails")
            }

            override fun onClickVipEvent() {
                startActivity<VipCenterActivity>("KEY_ENTER_TYPE" to "videoPause")
            }

            override fun onClickInventEvent() {
                startActivity<PromoteActivity>("KEY_ENTER_TYPE" to "videoDetails")
            }

            override fun onClickPauseAd(adUrl: String?, action: String?, tarObjectId: String?) {
                if (adUrl != null) {
                    this@VideoDisplayActivity.jump(action, adUrl, tarObjectId)
                }
            }

            override fun onPauseWidthDrag() {
                val map:HashMap<String, String> = HashMap()
                AnalyticsUtils.setFlag(this@VideoDisplayActivity, "playpause", map)
            }
        })
        customVodControlView.showBottomProgress(false)
        controller.addControlComponent(customVodControlView)

        val gestureView = GestureView(this)
        controller.addControlComponent(gestureView)

        controller.setCanChangePosition(true)

        titleView.setTitle(intent.getStringExtra("Demo"))

        controller.tv_finish.setOnClickListener {
            finish()
        }
        controller.tv_get.setOnClickListener {
            // Picks a reward ad by sort order. When SDK4 does not sort first, the DdSdk reward is
            // used.
            if ((hashLoadsMap.get("SDK4") != null) && (hashLoadsMap.get("SDK5") != null)) {
                if (hashLoadsMap.get("SDK4")!!.sort_order < hashLoadsMap.get("SDK5")!!.sort_order) { //SDK4排序优先
                    if (hashLoadsBannerMap.get("SDK4JLSP") != null) {
                        loadJLSPAd(hashLoadsBannerMap.get("SDK4JLSP")!!.adid, true)
                    } else if (hashLoadsBannerMap.get("SDK5JLSP") != null) {
                        loadJLSPV1()
                    }
                }else{
                    loadJLSPV1()
                }
            } else if((hashLoadsMap.get("SDK5") != null) && (hashLoadsBannerMap.get("SDK5JLSP") != null)){
                loadJLSPV1()
            } else if (hashLoadsMap.get("SDK4") != null) {
                if (hashLoadsBannerMap.get("SDK4JLSP") != null) {
                    loadJLSPAd(hashLoadsBannerMap.get("SDK4JLSP")!!.adid,true)
                }
            }
        }

        controller.setEnableInNormal(true)
        findViewById<VideoView>(R.id.mVideoView).setVideoController(controller)
        findViewById<VideoView>(R.id.mVideoView).setProgressManager(ProgressManagerImpl())
        findViewById<VideoView>(R.id.mVideoView).addOnStateChangeListener(mOnStateChangeListener)
    }

    /**
     * Sets up the tag, actor and extra-type lists in the header. Tapping any item opens
     * MoreVideoActivity titled with that item's text; empty tags are ignored.
     */
    private fun initDetailTagRecycler() {
        videoTagAdapter = VideoTagAdapter(R.layout.item_video_tag_layout)
        recyclerViewHeader.findViewById<RecyclerView>(R.id.rvVideoDetailTag).run {
            addItemDecoration(SpaceItemDecoration(SizeUtils.dp2px(3f)))
            layoutManager = FlowLayoutManager()
            adapter = videoTagAdapter
        }
        videoTagAdapter.setOnItemClickListener { _, _, position ->
            val s = videoTagAdapter.data[position]
            if (!TextUtils.isEmpty(s)) {
                GetVideoDTO.Filter().apply {
                    type = "tag"
                    pvalue = s
                }
                startActivity<MoreVideoActivity>("TITLE_NAME" to s)
            }
        }
        actorAdapter = VideoTagAdapter(R.layout.item_video_actor_layout)
        recyclerViewHeader.findViewById<RecyclerView>(R.id.rvActor).adapter = actorAdapter

        actorAdapter.setOnItemClickListener { _, view, position ->
            val s = actorAdapter.data[position]
            startActivity<MoreVideoActivity>("TITLE_NAME" to s)
        }

        extTypeAdapter = VideoTagAdapter(R.layout.item_video_actor_layout)
        recyclerViewHeader.findViewById<RecyclerView>(R.id.ext_types_rv).adapter = extTypeAdapter

        extTypeAdapter.setOnItemClickListener { _, view, position ->
            val s = extTypeAdapter.data[position]
            startActivity<MoreVideoActivity>("TITLE_NAME" to s)
        }
    }


    override fun initData() {
        // When a "download_url" extra is present, no detail request is made; otherwise the detail
        // is fetched by videoId, which initView reads from the intent.
        if (!TextUtils.isEmpty(intent.getStringExtra("download_url"))) {
            setTimeDownload()
        } else {
            mPresenter.getVideoDetail(videoId.toString())
            mPresenter.getGJs()
        }
    }


    /**
     * Result code 100 together with a lelinkServiceInfo extra means a cast device was picked. The
     * current episode is cast from the local position in whole seconds, so 95400 ms gives 95, and
     * the local player is paused.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 200 && resultCode == 100) {
            isVideoTv = true
            // A result with code 100 must carry data, because it is dereferenced with !!.
            lelinkServiceInfo = data!!.getParcelableExtra("lelinkServiceInfo")
            val info = LelinkPlayerInfo()
            info.url = mCurrentUrl
            info.type = 102
            this.projectionScreenTvView!!.visibility = View.VISIBLE
            this.projectionScreenTvView!!.setPlayerListener(lelinkServiceInfo)
            this.projectionScreenTvView!!.selectPotion = mCurrEpisodes - 1

            if (findViewById<VideoView>(R.id.mVideoView) != null) {
                info.startPosition = (findViewById<VideoView>(R.id.mVideoView).currentPosition / 1000).toInt()
                findViewById<VideoView>(R.id.mVideoView).pause()
            }
            LelinkSourceSDK.getInstance().startPlayMedia(info)
        }

    }


    /**
     * 获取头部资源信息
     */
    @Throws(UnsupportedEncodingException::class)
    private fun initRecyclerViewHeaderId(headerView: View) {
        // Fills the header's static labels from text resources and wires the header's buttons.
        var adsText = Utils.getTextResoure("vd_adv_text")

        var publishTimeTitle = Utils.getTextResoure("vd_info_date")

        var videoNoTitle = Utils.getTextResoure("vd_info_number")

        var actorTitle = Utils.getTextResoure("vd_info_actor")

        var typeTitle = Utils.getTextResoure("vd_info_type")
        var guessYouLikeTitle = Utils.getTextResoure("vd_guess_title")

        // The ad image URL is stored URL-encoded. When it contains width and/or height it is a
        // format template, filled with the screen size, width first when both are present.
        val adUrl = URLDecoder.decode(Utils.getTextResoure("vd_info_ad_img_url"), "utf-8")
        var adImg = URLDecoder.decode(Utils.getTextResoure("vd_info_ad_img"), "utf-8")
        if (adImg.contains("width") && adImg.contains("height")) {
            adImg = String.format(adImg, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        } else if (adImg.contains("width")) {
            adImg = String.format(adImg, ScreenUtils.getScreenWidth())
        } else if (adImg.contains("height")) {
            adImg = String.format(adImg, ScreenUtils.getScreenHeight())
        }
        val tvProduce = headerView.findViewById<TextView>(R.id.tv_produce)

        val llFeedback = headerView.findViewById<LinearLayout>(R.id.ll_feedback)
        val llChooseSource = headerView.findViewById<LinearLayout>(R.id.llChooseSource)
        val llChooseLine = headerView.findViewById<LinearLayout>(R.id.llChooseLine)
        val cbLike = headerView.findViewById<CheckBox>(R.id.cbLike)
        val btnShare = headerView.findViewById<LinearLayout>(R.id.btnShare)
        val ivVideoAd = headerView.findViewById<ImageView>(R.id.ivVideoAd)
        val tvVideoAds = headerView.findViewById<TextView>(R.id.tvVideoAds)
        val tvChangGuessYoulike = headerView.findViewById<TextView>(R.id.btnChangeYouLike)

        headerView.findViewById<TextView>(R.id.tvVideoAds).text = adsText
        headerView.findViewById<TextView>(R.id.tvActorNameTitle).text = actorTitle
        headerView.findViewById<TextView>(R.id.tvPublishTimeTitle).text = publishTimeTitle
        headerView.findViewById<TextView>(R.id.tvVideoNoTitle).text = videoNoTitle
        headerView.findViewById<TextView>(R.id.tvVideoTypeTitle).text = typeTitle
        headerView.findViewById<TextView>(R.id.tvGuessYouLike).text = guessYouLikeTitle


        GlideUtils.loadImage(this, adImg, ivVideoAd, R.mipmap.test3)

        ivVideoAd.onClick {
            Utils.goOuterWebClient(this, adUrl)
        }
        llFeedback.onClick {
            startActivity<FeedbackActivity>()
        }

        // The source picker needs at least one episode in mSourceData, which is filled once the
        // detail loads.
        llChooseSource.onClick {
            if (mSourceData.isNotEmpty()) {
                showChooseSourceDialog()
            } else {
                ToastUtils.showShort("暂无可用数据源")
            }

        }

        llChooseLine.onClick {
            showChooseLineDialog()
        }
        // The checkbox has already toggled when the click arrives, so isChecked is the state the
        // user asked for. The result callbacks set it again after the server replies.
        cbLike.onClick {
            if (cbLike.isChecked) {
                collectVideo()
            } else {
                unCollectVideo()
            }

        }
        btnShare.onClick {
            startActivity<PromoteActivity>("KEY_ENTER_TYPE" to "videoDetails")
        }
        // Opening the download dialog before the detail has loaded returns early, and any
        // exception it throws is swallowed here.
        headerView.findViewById<LinearLayout>(R.id.btndownload).onClick {//下载按钮
            try {
                showEpisodesv3Dialog()
            }catch (e:Exception){}
        }
        headerView.findViewById<LinearLayout>(R.id.btnshoucang).onClick {//收藏
        }
        tvVideoAds.onClick {
            startActivity<VipCenterActivity>("KEY_ENTER_TYPE" to "videoAdBtn")
        }
        tvChangGuessYoulike.onClick {
            getYouLikeVideos()
        }
    }

    /**
     * 收藏
     */
    private fun collectVideo() {
        // Sends the video type as a JSON body, e.g. {"type":"c"}; onCollectVideoResult handles the
        // reply.
        val map = mutableMapOf<String, String>()
        map["type"] = videoType
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=utf-8"),
            Gson().toJson(map)
        )
        mPresenter.collectVideo(videoId.toString(), body)
    }

    /**
     * 取消收藏
     */
    private fun unCollectVideo() {
        // Mirror of collectVideo; onUnCollectVideoResult handles the reply.
        val map = mutableMapOf<String, String>()
        map["type"] = videoType
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=utf-8"),
            Gson().toJson(map)
        )
        mPresenter.unCollectVideo(videoId.toString(), body)
    }


    private fun showChooseLineDialog() {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_slect_source)
            .setConvertListener(ChooseLineConvertListener(this))
            .setWidth(260)
            .setOutCancel(true)
            .setAnimStyle(R.style.SignDialogAnim)
            .show(supportFragmentManager)
    }

    private fun showChooseSourceDialog() {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_slect_source)
            .setConvertListener(ChooseSourceConvertListener(this))
            .setWidth(260)
            .setOutCancel(true)
            .setAnimStyle(R.style.SignDialogAnim)
            .show(supportFragmentManager)
    }

    /**
     * 更新VIP状态
     */
    fun refreshVipStatus() {
        // Called from initView and again after a PaySuccessEvent, so a purchase made from this
        // screen updates both controllers.
        isVipLine = AppConstant.isVip()
        controller.setIsVip(isVipLine)
        customVodControlView.setIsVip(isVipLine)
    }

    /**
     * History is saved first, while the player still holds the position and duration that
     * addWatchHistory reads. After that the player, the flow ad, both tickers and the stream
     * server are released.
     */
    override fun onDestroy() {
        addWatchHistory()
        EventBus.getDefault().unregister(this)
        if (findViewById<VideoView>(R.id.mVideoView) != null) {
            findViewById<VideoView>(R.id.mVideoView).pause()
            findViewById<VideoView>(R.id.mVideoView).release()
        }
        if (adDdSdk != null) {
            adDdSdk!!.release()
        }
        if (subscribe != null) {
            subscribe!!.dispose()
        }
        if (subscribev1 != null) {
            subscribev1!!.dispose()
        }
        task?.cancel()
        m3u8Server.finish()
        super.onDestroy()
    }

    private fun addWatchHistory() {
        // Skipped when the screen was opened with a position extra. Otherwise it updates the row
        // for videoId, or inserts one, storing the current position, duration, episode and URL.
        if (intent.getIntExtra("position", -1) != -1) return
        val builder = videoHistoryBox.query()
        builder.equal(VideoHistoryEntity_.videoId, videoId)
        val query = builder.build()
        val entity = query.findFirst()
        if (entity != null) {
            entity.name = videoTitle
            entity.type = videoType
            entity.historyDuration = findViewById<VideoView>(R.id.mVideoView).currentPosition
            entity.totalDuration = findViewById<VideoView>(R.id.mVideoView).duration
            entity.cover = videoCover
            entity.date = Date()
            entity.episodes = mCurrEpisodes
            entity.videoUrl = mCurrentUrl
            entity.videoExeType = videoExeType
            entity.videoActor = videoActor
            videoHistoryBox.put(entity)
        } else {
            videoHistoryBox.put(
                VideoHistoryEntity(
                    videoId = videoId,
                    name = videoTitle,
                    type = videoType,
                    historyDuration = findViewById<VideoView>(R.id.mVideoView).currentPosition,
                    totalDuration = findViewById<VideoView>(R.id.mVideoView).duration,
                    cover = videoCover,
                    date = Date(),
                    videoUrl = mCurrentUrl,
                    videoActor = videoActor,
                    videoExeType = videoExeType,
                    episodes = mCurrEpisodes
                )
            )
        }
    }

    /**
     * When isCurrentRunningForeground is false, more than 5 seconds have passed since onStop (for
     * example, onStop at t and onResume at t + 6 s) and a WELCOME placement exists, it sets the
     * flag and starts SplashV2Activity. The local player resumes unless the VIP tip is up, casting
     * has just started or the cast view is showing.
     */
    override fun onResume() {
        super.onResume()
        if (!isCurrentRunningForeground) {
            if (System.currentTimeMillis() - splashTime > 5 * 1000 && (hashLoadsBannerMap["SDK4WELCOME"] != null|| hashLoadsBannerMap["SDK5WELCOME"] != null) ) {
                setCurrentRunningForeground(true)
                startActivity(Intent(this, SplashV2Activity::class.java))
            }
        }
        if (findViewById<VideoView>(R.id.mVideoView) != null
            && controller != null
            && controller.llVipTip.visibility != View.VISIBLE
            && (!isVideoTv)
        ) {
            if (projectionScreenTvView != null) {
                if (projectionScreenTvView!!.visibility != View.VISIBLE) {
                    findViewById<VideoView>(R.id.mVideoView).resume()
                }
            } else {
                findViewById<VideoView>(R.id.mVideoView).resume()
            }
        }
        // Paired with encrypt in onPause.
        m3u8Server.decrypt()
        // Cleared only after the resume check, so the flag set in onActivityResult blocks exactly
        // one resume.
        isVideoTv = false
    }

    override fun onStop() {
        super.onStop()
        splashTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        if (findViewById<VideoView>(R.id.mVideoView) != null) {
            findViewById<VideoView>(R.id.mVideoView).pause()
        }
        m3u8Server.encrypt()
    }

    override fun onBackPressed() {
        // The player gets the back press first, for example to leave full screen; the activity
        // closes only when the player does not handle it.
        if (findViewById<VideoView>(R.id.mVideoView) == null || !findViewById<VideoView>(R.id.mVideoView).onBackPressed()) {
            super.onBackPressed()
        }
    }


    /**
     * Configures the guess-you-like grid from the videocfg style. guessStyle wins over
     * defaultStyle, and without either the grid has one column. isLebo is set when the config
     * holds both a cast app id and a cast secret.
     */
    private fun initRecycler(){
        mAdapter = MovieV1Adapter(R.layout.item_long_movie_child_layout,videoType)
        mAdapter.setFlag(true)
        val map = JsonReaderUtils.getInstance().mapForKey("videocfg")
        val gson = Gson()
        val json = gson.toJson(map)
        val videoConfig = gson.fromJson(json, VideoConfigEntityV2::class.java)
        if(videoConfig!=null && videoConfig.lebo !=null && !TextUtils.isEmpty(videoConfig.lebo!!.androidAppid) && !TextUtils.isEmpty(videoConfig.lebo!!.androidAppsecret)){
            isLebo =true
            findViewById<ImageView>(R.id.iv_lecast).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_lecast).visibility = View.VISIBLE
        if(videoConfig!=null) {
            if(videoConfig.guessStyle!==null){
                if(videoConfig.guessStyle!!.cells!=0){
                    gridHang = videoConfig.guessStyle!!.cells
                }
                if(videoConfig.guessStyle!!.cells!=0&&videoConfig.guessStyle!!.rows!=0){
                    // For example, cells 2 and rows 5 request 10 items; a zero in either value
                    // leaves rows as it was.
                    rows = videoConfig.guessStyle!!.cells * videoConfig.guessStyle!!.rows
                }
                findViewById<RecyclerView>(R.id.rvLikeVideo).layoutManager =
                    GridLayoutManager(this,if (gridHang==0)1 else gridHang)
                mAdapter.setGridHang(videoConfig.guessStyle!!.cells)
                mAdapter.setMRatio(videoConfig.guessStyle!!.ratio)
                mAdapter.setBadge(videoConfig.guessStyle!!.badge)
            }else if(videoConfig.defaultStyle!=null){
                if(videoConfig.defaultStyle!!.cells!=0){
                    gridHang = videoConfig.defaultStyle!!.cells
                }
                findViewById<RecyclerView>(R.id.rvLikeVideo).layoutManager =
                    GridLayoutManager(this,if (gridHang==0)1 else gridHang)
                if(videoConfig.defaultStyle!!.cells!=0&&videoConfig.defaultStyle!!.rows!=0){
                    rows = videoConfig.defaultStyle!!.cells * videoConfig.defaultStyle!!.rows
                }
                mAdapter.setGridHang(videoConfig.defaultStyle!!.cells)
                mAdapter.setMRatio(videoConfig.defaultStyle!!.ratio)
                mAdapter.setBadge(videoConfig.defaultStyle!!.badge)
            }else{
                findViewById<RecyclerView>(R.id.rvLikeVideo).layoutManager =
                    GridLayoutManager(this,1)
                mAdapter.setGridHang(1)
                mAdapter.setMRatio(1.7777778f)
            }
        }else{
            findViewById<RecyclerView>(R.id.rvLikeVideo).layoutManager =
                GridLayoutManager(this, 1)
            mAdapter.setGridHang(1)
            mAdapter.setMRatio(1.7777778f)
        }
        findViewById<RecyclerView>(R.id.rvLikeVideo).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvLikeVideo).adapter = mAdapter
        // The header holds all the detail views, so it is added here, before the detail response
        // fills it.
        mAdapter.addHeaderView(recyclerViewHeader)
        mAdapter.setOnItemClickListener(VideoItemClickListener(this))
    }

    /**
     * Needs episodesItemAdapter, so it only works once the detail has at least one source.
     */
    fun showEpisodesDialog() {
        dialogs = EpisodesChooseDialog(this, episodesItemAdapter, pName)
        dialogs!!.show()
    }

    fun showEpisodesv2Dialog() {
        val dialog = EpisodesChooseV2Dialog(this, episodesItemAdapter, pName)
        dialog.show()

    }
    /**
     * Download picker. It lists the current source's episodes, marks those whose play_url is
     * already in the download history, and on a tap toggles an episode between queued and removed.
     */
    fun showEpisodesv3Dialog() {

        val downHistory = DownLoadingUtil.getDoadingHistoryV1(this)
        if (resultVideoDetailBean == null) {
            return
        }
        if (players.isNotEmpty()){
            episodesItemV3Adapter = EpisodesItemV3Adapter(R.layout.item_episodes_layout)
            episodesItemV3Adapter.setNewData(players)
        }



        if (!::episodesItemV3Adapter.isInitialized) {
            return
        }

        // Mark episodes that are already in the download history
        if (downHistory != null && downHistory.isNotEmpty()) {
            for (downModule in downHistory) {
                for (episode in players) {
                    if (downModule.play_url == episode.play_url) {
                        episode.isDownloan = true
                    }
                }
            }
        }
        val dialog = EpisodesChooseV3Dialog(this, episodesItemV3Adapter, pName)
        dialog.show()
        episodesItemV3Adapter.setOnItemClickListener { adapter, view, position ->
            val data = players[position]

            val downModule =DownModule()
            downModule.name = data.text
            downModule.position = position
            downModule.play_url = data.play_url
            downModule.videoTitle = resultVideoDetailBean!!.title
            downModule.videoId = videoId
            downModule.img = resultVideoDetailBean!!.pic
            // A newly marked episode is saved to the history and handed to DownloadService as
            // download_url. Unmarking it removes it from the history.
            data.isDownloan = !data.isDownloan
            if (data.isDownloan) {
                DownLoadingUtil.saveSearchHistory(this, downModule)
                val intent = Intent(this, DownloadService::class.java)
                    .putExtra("download_url", data.play_url)
                    .putExtra("flag", "flag")
                startService(intent)
                ToastUtils.showShort("添加成功")
            } else {
                ToastUtils.showShort("取消缓存")
                DownLoadingUtil.cleanDownBeanHistory(this, downModule)
            }
            episodesItemV3Adapter.notifyDataSetChanged()
        }
    }


    /**
     * Shows the summary as it was when the page was built, with spaces and newlines removed.
     */
    fun showBottomSheetDialog() {
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.intro_bottom_sheet_dialog, null)
        val tvVideoTitle = view.findViewById<TextView>(R.id.tvVideoTitle)
        tvVideoTitle.text = videoTitle
        val tvVideoDetail = view.findViewById<TextView>(R.id.tvVideoDetail)
        val ivHideDialog = view.findViewById<ImageView>(R.id.iv_hide_dialog)
        ivHideDialog.onClick {
            dialog.hide()
        }
        tvVideoDetail.text = videoIntroduce
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Builds the page only when the resolver list has already arrived; otherwise onGetGJs builds
     * it.
     */
    override fun onGetVideoDetailResult(result: NullableResult<VideoDetailBean>) {
        if (result.isPresent) {
            resultVideoDetailBean = result.get()
            if (isGjFLag) {
                initVideoDetail(result.get())
            }
        }
    }

    /**
     * A null list still sets the flag, so the page is built with no resolvers and getPlayUrl plays
     * URLs directly.
     */
    override fun onGetGJs(list: NullableResult<List<VideoGJBean>>?) {
        isGjFLag = true
        list?.let {
            listGjs = it.get()
        }
        resultVideoDetailBean?.let { initVideoDetail(it) }
    }

    /** Fills the detail header, the episode list and the player listener, then starts or resumes playback. */
    private fun initVideoDetail(result: VideoDetailBean) {
        resultVideoDetailBean = result
        mSourceData.clear()

        videoTitle = result.title
        score = result.score
        videoDetail = result.subtitle
        tag = result.tag
        type_id = result.type_id.toString()

        videoActor = StringUtil.listToString(result.actors, " ")
        videoExeType = StringUtil.listToString(result.ext_types, " ")
        recyclerViewHeader.findViewById<TextView>(R.id.tvVideoName).text = videoTitle
        recyclerViewHeader.findViewById<TextView>(R.id.tvScore).text = "${score}分"
        recyclerViewHeader.findViewById<TextView>(R.id.tvWatchTime).text =
            Utils.formatNum(result.hits.toString()) + "次播放"
        recyclerViewHeader.findViewById<TextView>(R.id.tvPublishTime).text =
            result.duration.toString()
        recyclerViewHeader.findViewById<TextView>(R.id.tvVideoNo).text =
            result.id.toString()
        recyclerViewHeader.findViewById<TextView>(R.id.tvWatchTimev1).text =
            result.hits.toString()
        recyclerViewHeader.findViewById<TextView>(R.id.tvVideoType).text =
            result.type_name

        videoIntroduce = result.blurb
        if (!TextUtils.isEmpty(videoIntroduce)) {
            recyclerViewHeader.findViewById<TextView>(R.id.tv_message).text = videoIntroduce
            recyclerViewHeader.findViewById<TextView>(R.id.tv_message).visibility = View.VISIBLE
        } else {
            recyclerViewHeader.findViewById<TextView>(R.id.tv_message).visibility = View.GONE
        }

        // The shortened summary is measured with the text view's paint against the screen width
        // less 28 dp.
        val paint = recyclerViewHeader.findViewById<TextView>(R.id.tv_message).paint;
        var width = resources.displayMetrics.widthPixels
        width -= ScreenUtil.dip2px(this, 28f)

        videoIntroduce = videoIntroduce.replace("\n", "").replace(" ", "")
        try {
            val layout = StaticLayout(
                videoIntroduce, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
            )

            if (layout.lineCount > 1) {
                notElipseString = SpannableString(videoIntroduce)

                var lineEnd = layout.getLineStart(1)
                val endIndex = lineEnd - 1
                val text = StringBuilder();
                text.append(videoIntroduce.substring(0, endIndex - 2)).append("...");
                elipseString = SpannableString(text.toString())

                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                    .setBackgroundResource(R.mipmap.iv_zhankai)
                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).text = elipseString

                // Both toggles do the same thing. isSelected true means the short form is showing,
                // and a tap swaps to the other form.
                recyclerViewHeader.findViewById<TextView>(R.id.tv_produce)
                    .setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (recyclerViewHeader.findViewById<TextView>(R.id.tv_message).isSelected) {
                                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                                    .setBackgroundResource(R.mipmap.iv_shouqi)
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setText(
                                    notElipseString
                                )
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setSelected(
                                    false
                                )
                            } else {
                                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                                    .setBackgroundResource(R.mipmap.iv_zhankai)
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setText(
                                    elipseString
                                )
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setSelected(
                                    true
                                )
                            }
                        }
                    })
                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                    .setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (recyclerViewHeader.findViewById<TextView>(R.id.tv_message).isSelected) {
                                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                                    .setBackgroundResource(R.mipmap.iv_shouqi)
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setText(
                                    notElipseString
                                )
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setSelected(
                                    false
                                )
                            } else {
                                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                                    .setBackgroundResource(R.mipmap.iv_zhankai)
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setText(
                                    elipseString
                                )
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setSelected(
                                    true
                                )
                            }
                        }
                    })
                // The summary starts collapsed.
                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).isSelected = true
            }
        } catch (e: Exception) {
            recyclerViewHeader.findViewById<TextView>(R.id.tv_message).text = videoIntroduce
        }
        recyclerViewHeader.findViewById<TextView>(R.id.area).text = StringUtil.listToString(result.area, " ")
        recyclerViewHeader.findViewById<TextView>(R.id.area).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AnkoInternals.internalStartActivity(
                        this@VideoDisplayActivity, MoreVideoActivity::class.java,
                        arrayOf("TITLE_NAME" to StringUtil.listToString(result.area, " "))
                    )
                }
            }
        )
        recyclerViewHeader.findViewById<TextView>(R.id.director).text =
            StringUtil.listToString(result.director, " ")

        // The director row is hidden when the joined list is empty.
        if (recyclerViewHeader.findViewById<TextView>(R.id.director).text == "") {
            recyclerViewHeader.findViewById<LinearLayout>(R.id.linear_director).visibility = View.GONE
        } else {
            recyclerViewHeader.findViewById<LinearLayout>(R.id.linear_director).visibility = View.VISIBLE
        }
        recyclerViewHeader.findViewById<TextView>(R.id.director).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                AnkoInternals.internalStartActivity(
                    this@VideoDisplayActivity, MoreVideoActivity::class.java,
                    arrayOf("TITLE_NAME" to StringUtil.listToString(result.director, " "))
                )
            }
        })
        recyclerViewHeader.findViewById<TextView>(R.id.year).text = result.year

        recyclerViewHeader.findViewById<TextView>(R.id.year).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                AnkoInternals.internalStartActivity(
                    this@VideoDisplayActivity, MoreVideoActivity::class.java,
                    arrayOf("TITLE_NAME" to result.year)
                )
            }
        })


        // A list whose first entry is empty counts as having no tags; the extra types and actors
        // below follow the same rule.
        if (result.tags != null && result.tags.size > 0) {
            videoTagAdapter.setNewData(result.tags)

            if (result.tags[0] == "") {
                findViewById<LinearLayout>(R.id.linear_tag).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.linear_tag).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.linear_tag).visibility = View.GONE
        }

        if (result.ext_types != null && result.ext_types.size > 0) {
            extTypeAdapter.setNewData(result.ext_types)

            if (result.ext_types[0] == "") {
                findViewById<LinearLayout>(R.id.liner_types).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.liner_types).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.liner_types).visibility = View.GONE
        }


        if (result.actors != null && result.actors.size > 0) {
            actorAdapter.setNewData(result.actors)
            if (result.actors[0] == "") {
                findViewById<LinearLayout>(R.id.linear_rvActor).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.linear_rvActor).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.linear_rvActor).visibility = View.GONE

        }

        // Everything from here on, playback included, happens only when the detail has at least
        // one source.
        if (result.players != null && result.players.size > 0) {
            recyclerViewHeader.findViewById<TextView>(R.id.playerName).text =
                result.players[0].name
            pName = result.players[0].name

            val linearHeader = LinearLayoutManager(this)
            linearHeader.orientation = LinearLayoutManager.HORIZONTAL
            recyclerViewHeader.findViewById<RecyclerView>(R.id.episodes).layoutManager =
                linearHeader
            episodesItemAdapter =
                EpisodesItemAdapter(R.layout.item_episodes_layout)
            recyclerViewHeader.findViewById<RecyclerView>(R.id.episodes).adapter =
                episodesItemAdapter

            players.clear()


            recyclerViewHeader.findViewById<TextView>(R.id.tv_more).setOnClickListener(
                object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        showEpisodesv2Dialog()
                    }
                })

            // One tab per source, tagged with its index. The listener is attached after the tabs
            // are added, so TabLayout's automatic selection of the first tab does not run it.
            for (i in result.players.indices) {
                val newTab: TabLayout.Tab =
                    recyclerViewHeader.findViewById<TabLayout>(R.id.tab_indicator).newTab()

                newTab.customView = getTabView(i, result.players)
                newTab.tag = i
                recyclerViewHeader.findViewById<TabLayout>(R.id.tab_indicator).addTab(newTab)
            }

            recyclerViewHeader.findViewById<TabLayout>(R.id.tab_indicator)
                .addOnTabSelectedListener(
                    object :
                        TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab) {

                            val customView = tab.customView
                            if (customView != null) {
                                val pos: Int = tab.tag as Int
                                val tvTabTitle =
                                    customView.findViewById<TextView>(com.mobile.base.R.id.tv_tab_title)
                                tvTabTitle.setTextColor(
                                    resources.getColor(
                                        R.color.color_1D9BF2
                                    )
                                )

                                /** 点击tab逻辑  */
                                if (selectPosition == pos) {
                                    // Picking the playing source again re-marks the current
                                    // episode.
                                    pName = result.players[selectPosition].name
                                    for (video in episodesItemAdapter.data) {
                                        video.isSelect = false
                                    }
                                    episodesItemAdapter.data[mCurrEpisodes - 1].isSelect = true
                                    episodesItemAdapter.notifyDataSetChanged()
                                } else {
                                    // Picking another source only shows its episodes in the strip
                                    // and sets flagV1; playback is left alone until an episode is
                                    // tapped.
                                    selectPositionv1 = pos
                                    flagV1 = true

                                    playersv1.clear()

                                    // Entries that fail the Gson round trip are skipped.
                                    for (o in result.players[selectPositionv1].datas) {
                                        try {
                                            val gson = Gson()
                                            val videoData =
                                                gson.fromJson(
                                                    gson.toJson(o),
                                                    VideoData::class.java
                                                )
                                            playersv1.add(videoData)
                                        } catch (e: Exception) {
                                        }
                                    }
                                    //重置第三方多集显示
                                    for (video in episodesItemAdapter.data) {
                                        video.isSelect = false
                                    }
                                    episodesItemAdapter.notifyDataSetChanged()
                                    episodesItemAdapter.setNewData(playersv1)
                                }
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {
                            val customView = tab.customView
                            if (customView != null) {
                                val tvTabTitle =
                                    customView.findViewById<TextView>(com.mobile.base.R.id.tv_tab_title)
                                tvTabTitle.setTextColor(
                                    resources.getColor(R.color.soft_text)
                                )
                            }
                        }

                        override fun onTabReselected(tab: TabLayout.Tab) {

                        }
                    })

            // The current source's episodes become players; entries that fail conversion are
            // skipped.
            if (result.players != null && result.players[selectPosition].datas != null) {
                for (o in result.players[selectPosition].datas) {
                    try {
                        val gson = Gson()
                        val videoData = gson.fromJson(
                            gson.toJson(o),
                            VideoData::class.java
                        )

                        players.add(videoData)
                    } catch (e: Exception) {
                    }
                }

                episodesItemAdapter.setNewData(players)
                if (episodesItemAdapter.data.size > 0) {
                    // The first episode is marked until the intent or saved history picks another
                    // one.
                    episodesItemAdapter.data[0].isSelect = true
                    // A tap cancels the pending resolve for the old URL, since resolve requests
                    // are tagged with their URL, and closes the episode dialog. It then decides
                    // how to play the new episode.
                    episodesItemAdapter.setOnItemClickListener { adapter, view, position ->
                        AndroidNetworking.cancel("tags")
                        dialogs?.dismiss()
                        // The first tap after switching source: playersv1 becomes players and the
                        // tapped source becomes current.
                        if (flagV1) {
                            if (players == null) {
                                return@setOnItemClickListener
                            }

                            flagV1 = false
                            selectPosition = selectPositionv1

                            players.clear()
                            players.addAll(playersv1)
                            episodesItemAdapter.setNewData(players)
                            episodesItemAdapter.notifyDataSetChanged()

                            for (video in episodesItemAdapter.data) {
                                video.isSelect = false
                            }
                            val data = episodesItemAdapter.data[position]
                            data.isSelect = true



                            episodesItemAdapter.notifyDataSetChanged()

                            mCurrEpisodes = position + 1
                            mCurrEpisodesSelect = position

                            findViewById<TextView>(R.id.tv_titlev1).text =
                                videoTitle + " " + data.text



                            AndroidNetworking.cancel(mCurrentUrl)
                            mCurrentUrl = data.play_url


                            // Gate check shared by all play decisions. watchIsNumber must be
                            // cached as an integer string, because parseInt throws on anything
                            // else. When the condition holds, the gate panel for the current mode
                            // is shown and the player is stopped.
                            if (Integer.parseInt(
                                    ACache.get(this@VideoDisplayActivity).getAsString("watchIsNumber")
                                ) <= 0 && !onJLSP
                                && !onZjAdError && !onZjAdLoaded
                            ) {

                                if (!mLoadQtp) {
                                    watchVideoView!!.visibility = View.VISIBLE
                                } else {
                                    controller.watachView.visibility = View.VISIBLE
                                }

                                findViewById<VideoView>(R.id.mVideoView).release()
                                findViewById<VideoView>(R.id.mVideoView).pause()
                                getPlayUrl(false)
                                return@setOnItemClickListener
                            } else {
                                // Otherwise a QTP ad may take the place of direct playback, but
                                // only when a QTP placement exists, onJLSPV1 is false and qtpFlag
                                // is false. For example, videoNumber 2 with videoData in the past
                                // gives qtpFlag false.
                                if (videoData <= System.currentTimeMillis()
                                    && videoNumber < 3
                                ) {
                                    qtpFlag = false
                                } else {
                                    qtpFlag = true
                                }

                                if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                    loadQts(false)

                                    return@setOnItemClickListener
                                }
                                getPlayUrl(false)
                            }


                            onWatchNumber = true

                            pName = result.players[selectPosition].name
                        } else {

                            var data = episodesItemAdapter.data[position]
                            // Tapping the episode that is already marked does nothing.
                            if (data.isSelect) return@setOnItemClickListener
                            for (video in episodesItemAdapter.data) {
                                video.isSelect = false
                            }
                            data.isSelect = true
                            episodesItemAdapter.notifyDataSetChanged()

                            mCurrEpisodes = position + 1
                            mCurrEpisodesSelect = position

                            AndroidNetworking.cancel(mCurrentUrl)
                            mCurrentUrl = data.play_url

                            findViewById<TextView>(R.id.tv_titlev1).text =
                                videoTitle + " " + data.text

                            if (Integer.parseInt(ACache.get(this@VideoDisplayActivity).getAsString("watchIsNumber")) <= 0 && !onJLSP
                                && !onZjAdError && !onZjAdLoaded
                            ) {
                                if (!mLoadQtp) {
                                    watchVideoView!!.visibility = View.VISIBLE
                                } else {
                                    controller.watachView.visibility = View.VISIBLE
                                }
                                findViewById<VideoView>(R.id.mVideoView).release()
                                findViewById<VideoView>(R.id.mVideoView).pause()

                                return@setOnItemClickListener
                            } else {
                                if (videoData <= System.currentTimeMillis()
                                    && videoNumber < 3
                                ) {
                                    qtpFlag = false
                                } else {
                                    qtpFlag = true
                                }

                                if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                    loadQts(false)

                                    return@setOnItemClickListener
                                }
                                onWatchNumber = true
                                // true asks getPlayUrl to seek to the last recorded position once
                                // the new URL is set.
                                getPlayUrl(true)

                            }
                        }
                    }
                }

                val cbLike = recyclerViewHeader.findViewById<CheckBox>(R.id.cbLike)
                cbLike.isChecked = false

                videoCover = result.pic
                recyclerViewHeader.findViewById<TextView>(R.id.tvActorName).text =
                    result.actors.toString()

                val filterType = GetVideoDTO.Filter()
                filterType.type = "cate"
                filterType.pvalue = ""
                val filterTag = GetVideoDTO.Filter()
                filterTag.type = "tag"
                filterTag.pvalues = result.tags
                val filterActors = GetVideoDTO.Filter()
                filterActors.type = "actor"
                filterActors.pvalues = result.actors
                filters.clear()

                filters.add(filterTag)
                filters.add(filterType)
                filters.add(filterActors)
                getYouLikeVideos()

                if (players.size > 0 && players[selectPosition].play_url.isNotEmpty()) {

                    mCurrentSourceData = players[selectPosition]
                    mSourceData.addAll(players)

                    mCurrentUrl =
                        if (isVipLine) mCurrentSourceData.play_url
                        else mCurrentSourceData.play_url

                    // listen lecast view
                    findViewById<VideoView>(R.id.mVideoView).addOnStateChangeListener(object :
                        BaseVideoView.SimpleOnStateChangeListener() {
                        override fun onPlayerStateChanged(playerState: Int) {

                            Log.e("onPlayerStateChanged", playerState.toString());
                        }

                        // A second listener on the player. When playback starts it shows or hides
                        // the cast button according to isLebo and hides the resume label; when
                        // playback completes it moves to the next episode.
                        override fun onPlayStateChanged(playState: Int) {
                            Log.e("onPlayStateChanged", playState.toString());
                            if (playState == VideoView.STATE_PLAYING) {

                                if (isLebo) {
                                    findViewById<ImageView>(R.id.iv_lecast).visibility =
                                        View.VISIBLE
                                } else {
                                    findViewById<ImageView>(R.id.iv_lecast).visibility = View.GONE
                                }
                                if (findViewById<LinearLayout>(R.id.linear_time).visibility == View.VISIBLE) {
                                    findViewById<LinearLayout>(R.id.linear_time).visibility =
                                        View.GONE
                                }

                            }
                            // Auto-advance stops after the last episode. With 10 episodes and
                            // mCurrEpisodes 3, index 3 plays next and mCurrEpisodes becomes 4.
                            if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                                if (mCurrEpisodes >= players.size) {
                                    return
                                }
                                Log.e("tagafafaf", "执行")
                                // When another source was picked in the tabs but not played, the
                                // next episode is taken from players without touching the strip's
                                // selection.
                                if (flagV1 && selectPosition != selectPositionv1) {

                                    val data = players[mCurrEpisodes]

                                    mCurrEpisodes++

                                    mCurrentUrl = data.play_url

                                    findViewById<TextView>(R.id.tv_titlev1).text =
                                        videoTitle + " " + data.text
                                    if (Integer.parseInt(ACache.get(this@VideoDisplayActivity).getAsString("watchIsNumber")) <= 0 && !onJLSP
                                        && !onZjAdError && !onZjAdLoaded
                                    ) {
                                        findViewById<VideoView>(R.id.mVideoView).pause()
                                        if (mLoadQtp) {
                                            watchVideoView!!.visibility = View.VISIBLE
                                        } else {
                                            controller.watachView.visibility = View.VISIBLE
                                        }
                                        return
                                    } else {
                                        if (videoData <= System.currentTimeMillis()
                                            && videoNumber < 3
                                        ) {
                                            qtpFlag = false
                                        } else {
                                            qtpFlag = true
                                        }
                                        findViewById<VideoView>(R.id.mVideoView).release()
                                        if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                            loadQts(false)

                                            return
                                        }
                                        getPlayUrl(true)
                                    }



                                    onWatchNumber = true
                                } else {

                                    for (video in episodesItemAdapter.data) {
                                        video.isSelect = false
                                    }
                                    // Otherwise the strip moves its mark and its scroll position
                                    // to the next episode.
                                    val data = episodesItemAdapter.data[mCurrEpisodes]
                                    data.isSelect = true
                                    episodesItemAdapter.notifyDataSetChanged()
                                    recyclerViewHeader.findViewById<RecyclerView>(R.id.episodes)
                                        .scrollToPosition(mCurrEpisodes)


                                    mCurrEpisodes++
                                    mCurrentUrl = data.play_url

                                    findViewById<TextView>(R.id.tv_titlev1).text =
                                        videoTitle + " " + data.text
                                    if (Integer.parseInt(ACache.get(this@VideoDisplayActivity).getAsString("watchIsNumber")) <= 0 && !onJLSP
                                        && !onZjAdError && !onZjAdLoaded
                                    ) {
                                        if (mLoadQtp) {
                                            watchVideoView!!.visibility = View.VISIBLE
                                        } else {
                                            controller.watachView.visibility = View.VISIBLE
                                        }
                                        findViewById<VideoView>(R.id.mVideoView).pause()
                                        getPlayUrl(true)
                                        return
                                    }
                                    onWatchNumber = true
                                    getCurrentPosition()
                                    findViewById<VideoView>(R.id.mVideoView).release()
                                    if (videoData <= System.currentTimeMillis()
                                        && videoNumber < 3
                                    ) {
                                        qtpFlag = false
                                    } else {
                                        qtpFlag = true
                                    }

                                    if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                        loadQts(false)

                                        return
                                    }
                                    getPlayUrl(true)

                                }
                            }
                        }
                    })



                    recyclerViewHeader.findViewById<TextView>(R.id.tvSourceName).text =
                        "清晰度 ${mCurrentSourceData.text}"
                    recyclerViewHeader.findViewById<TextView>(R.id.tvLineName).text =
                        if (!isVipLine) "一般线路" else "会员专线"

                    // Opened with a position extra: the play_url extra is looked up in players,
                    // and if nothing matches, num ends on the last index. The countdown in
                    // setTimeLinear then plays it.
                    if (intent.getIntExtra("position", -1) != -1) {
                        mCurrentUrl = intent.getStringExtra("play_url")

                        var flag = false
                        var num: Int = -1
                        for (data in players) {
                            num++
                            if (data.play_url == mCurrentUrl) {
                                flag = true
                                break
                            }
                        }
                        for (video in episodesItemAdapter.data) {
                            video.isSelect = false
                        }
                        episodesItemAdapter.data[num].isSelect = true
                        episodesItemAdapter.notifyDataSetChanged()
                        if (flag) {
                            episodesItemAdapter.data[num].isSelect = true

                        } else {
                            episodesItemAdapter.data[intent.getIntExtra(
                                "position",
                                -1
                            )].isSelect
                        }
                        mCurrEpisodes = intent.getIntExtra("position", -1)
                        findViewById<VideoView>(R.id.mVideoView).release()
                        setTimeLinear(mCurrentUrl)
                    } else {
                        // Otherwise a saved history row for this video restores the episode
                        // (1-based), that episode's URL from the current list, and the resume
                        // position shown as mm:ss.
                        val history = videoHistoryBox.query().equal(
                            VideoHistoryEntity_.videoId,
                            videoId
                        )
                            .build().findFirst()

                        if (history != null) {
                            if (history.videoId != null && history.videoId!!.toInt() == result.id) {
                                for (video in episodesItemAdapter.data) {
                                    video.isSelect = false
                                }

                                episodesItemAdapter.data[history.episodes - 1].isSelect = true
                                episodesItemAdapter.notifyDataSetChanged()

                                history.videoUrl =
                                    episodesItemAdapter.data[history.episodes - 1].play_url
                                findViewById<TextView>(R.id.tv_titlev1).text =
                                    videoTitle + " " + episodesItemAdapter.data[history.episodes - 1].text
                                mCurrEpisodes = history.episodes
                                recyclerViewHeader.findViewById<RecyclerView>(R.id.episodes)
                                    .scrollToPosition(mCurrEpisodes - 1)

                                findViewById<VideoView>(R.id.mVideoView).release()
                                if (history.historyDuration != 0L) {
                                    findViewById<LinearLayout>(R.id.linear_time).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.tv_time).text =
                                        transToString(
                                            history.historyDuration
                                        )
                                    // The position is handed to the player, which applies it when
                                    // it next starts.
                                    findViewById<VideoView>(R.id.mVideoView).skipPositionWhenPlay(
                                        history.historyDuration.toInt()
                                    )
                                }
                                mCurrentUrl = history.videoUrl
                                if (Integer.parseInt(
                                        ACache.get(this).getAsString("watchIsNumber")
                                    ) <= 0 && !onJLSP
                                    && !onZjAdError && !onZjAdLoaded
                                ) {
                                    if (!mLoadQtp) {
                                        watchVideoView!!.visibility = View.VISIBLE
                                    } else {
                                        controller.watachView.visibility = View.VISIBLE
                                    }
                                    findViewById<VideoView>(R.id.mVideoView).release()
                                    findViewById<VideoView>(R.id.mVideoView).pause()
                                    getPlayUrl(false)
                                } else {
                                    findViewById<VideoView>(R.id.mVideoView).release()
                                    Log.e("System.currentTimeMillis() videoData", videoData.toString())
                                    Log.e("System.currentTimeMillis() ", System.currentTimeMillis().toString())
                                    if (videoData <= System.currentTimeMillis()
                                        && videoNumber < 3
                                    ) {
                                        qtpFlag = false
                                    } else {
                                        qtpFlag = true
                                    }
                                    if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                        loadQts(false)

                                        return
                                    }
                                    setTimeLinear(history)
                                }
                            }
                        } else {
                            // No history: the current source's entry is played through
                            // setTimeLinear() and the resume label is hidden.
                            if (Integer.parseInt(ACache.get(this).getAsString("watchIsNumber")) <= 0 && !onJLSP
                                && !onZjAdError && !onZjAdLoaded
                            ) {

                                if (!mLoadQtp) {
                                    watchVideoView!!.visibility = View.VISIBLE
                                } else {
                                    controller.watachView.visibility = View.VISIBLE
                                }

                                findViewById<VideoView>(R.id.mVideoView).release()
                                findViewById<VideoView>(R.id.mVideoView).pause()
                                return
                            } else {
                                findViewById<VideoView>(R.id.mVideoView).release()
                                if (videoData <= System.currentTimeMillis()
                                    && videoNumber < 3
                                ) {
                                    qtpFlag = false
                                } else {
                                    qtpFlag = true
                                }
                                if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                    loadQts(false)

                                    return
                                }
                                setTimeLinear()
                                findViewById<LinearLayout>(R.id.linear_time).visibility = View.GONE
                            }
                        }
                    }

                }
            }
        }
    }

    override fun onAnotherLogin() {
        super.onAnotherLogin()
    }
    /**
     * Requests random suggestions for the current type and tag. The body looks like {type_id,
     * start 0, num rows, rand_it true, tag, id}, and the header's change button calls this again
     * to get a new random set.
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

    fun getTabView(position: Int, sources: List<Player>): View {
        val view = LayoutInflater.from(this).inflate(R.layout.view_custom_tab, null)
        val titleView = view.findViewById<TextView>(com.mobile.base.R.id.tv_tab_title)
        // The tab at position 0 starts highlighted and the others use the soft text color.
        // position must be a valid index into sources.
        if (position == 0) {
            titleView.setTextColor(resources.getColor(R.color.color_1D9BF2))
        } else {
            titleView.setTextColor(resources.getColor(R.color.soft_text))
        }
        titleView.text = sources[position].name
        return view
    }

    /**
     * An absent result hides the title and empties the grid.
     */
    override fun onGetVideosResult(result: NullableResult<VideoListBean>) {
        if (result.isPresent) {
            recyclerViewHeader.findViewById<TextView>(R.id.tvGuessYouLike).visibility = View.VISIBLE
            mAdapter.setNewData(result.get().rows)
        } else {
            recyclerViewHeader.findViewById<TextView>(R.id.tvGuessYouLike).visibility = View.GONE
            mAdapter.setNewData(null)
        }
    }

    /**
     * Only the first ad is used, and only when it has a photo; it replaces the header image and
     * that image's click target.
     */
    override fun onGetVideoDetailAdsResult(result: NullableResult<List<AdInfoBean>>) {
        if (result.isPresent) {
            val list = result.get()
            if (list.isNotEmpty()) {
                val adInfo = list.first()
                if (adInfo.photo.isNotEmpty()) {
                    GlideUtils.loadImage(this, adInfo.photo, recyclerViewHeader.findViewById(R.id.ivVideoAd))

                    recyclerViewHeader.findViewById<ImageView>(R.id.ivVideoAd).setOnClickListener {
                        jump(this, adInfo.action, adInfo.url,adInfo.targetid)
                    }
                }
            }
        }
    }

    /**
     * The first ad is shown in the pause overlay.
     */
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
     * The first ad fills the player-start ad view. An empty or absent result falls back to the
     * locally configured image.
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


    /**
     * Builds the image URL the same way as the header ad: decode it, then fill width and/or height
     * from the screen size. Decoding must succeed, because wUrl is dereferenced with !! after the
     * catch.
     */
    private fun loadLocalFmAds() {
        val url = Utils.getTextResoure("v_ad_img_url")
        var wUrl: String? = null
        try {
            wUrl = URLDecoder.decode(url, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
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
        adControlView.setAdsInfo(wUrl,"","","")

    }

    /**
     * EventBus events posted elsewhere open the promote and VIP screens the same way the in-screen
     * buttons do.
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
     * Sets the checkbox to the state the server confirmed and tells other screens through
     * EventBus.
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
     * Formats a millisecond count with the mm:ss pattern, so hours are dropped. With a whole-hour
     * time zone offset, 125000 gives "02:05", and so does 3725000.
     */
    fun transToString(time: Long): String {
        return SimpleDateFormat("mm:ss").format(time)
    }


    /**
     * Plays without seeking; the history position was already given to the player through
     * skipPositionWhenPlay.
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
                        if (adsTime > 0) {
                            adsTime--
                        } else {
                            try {
                                onWatchNumber = true
                                // true makes getPlayUrl seek to mCurrDuration if a position has
                                // been recorded.
                                getPlayUrl(true)
                            } catch (e: Exception) {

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

    /**
     * Titles the player with the source entry's text and plays it, seeking to mCurrDuration when
     * that is set.
     */
    fun setTimeLinear() {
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
                            findViewById<VideoView>(R.id.mVideoView).run {
                                // The download_url extra is turned into a URL on the local stream
                                // server.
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

    /**
     * Loads the DdSdk banner into the header's ad container. On success both banner guards are
     * re-armed. On error the container is hidden, and if both guards are still set and an SDK4
     * banner exists, the Zj banner is tried once.
     */
    private fun loadBannerItemAd() {
        recyclerViewHeader.findViewById<FrameLayout>(R.id.express_container).visibility = View.VISIBLE
        DdSdkFlowAd().getFlowViews(this, 6, 1, object : DdSdkFlowAd.FlowCallback {
            override fun getFlowViews(flowViews: MutableList<View>?) {
                Log.e("DdSdkFlowAdBanner:", "getFlowViews")
                if (flowViews != null) {
                    if (flowViews.size > 0) {
                        recyclerViewHeader.findViewById<FrameLayout>(R.id.express_container).removeAllViews()
                        recyclerViewHeader.findViewById<FrameLayout>(R.id.express_container).addView(flowViews[0])
                        onBannerSkd4 = true
                        onBannerSkd5 = true
                    }
                }
            }

            override fun show() {
                Log.e("DdSdkFlowAdBanner:", "show")
            }

            override fun error(msg: String?) {
                Log.e("DdSdkFlowAdBanner:", "error")
                recyclerViewHeader.findViewById<FrameLayout>(R.id.express_container).visibility = View.GONE
                if (onBannerSkd5 && onBannerSkd4 && hashLoadsMap["SDK4"] != null && hashLoadsBannerMap["SDK4BANNER"] != null) {
                    loadBannerAd(hashLoadsBannerMap["SDK4BANNER"]!!.adid)
                    onBannerSkd5 = false
                }
            }

        })
    }
    /**
     * Loads the Zj banner into the same container, with this activity as its listener; onZjAdError
     * and onZjAdLoaded below handle the result.
     */
    private fun loadBannerAd(adId: String) {
        recyclerViewHeader.findViewById<FrameLayout>(R.id.express_container).visibility = View.VISIBLE
        bannerAd = ZjBannerAd(this, adId,this)
        bannerAd!!.setBannerContainer(recyclerViewHeader.findViewById(R.id.express_container))
        bannerAd!!.loadAD()
    }

    /**
     * DdSdk reward video for the watch gate. Showing it stops the player and hides the QTP ad
     * views. Finishing the countdown, or an error with no fallback left, hides the gates and
     * plays.
     */
    fun loadJLSPV1(){
        DdSdkRewardAd.show(this@VideoDisplayActivity,object : DdSdkRewardAd.DdSdkRewardCallback{
            override fun show() {
                Log.e("DdSdkRewardAd", "show")
                onZjAdLoaded = false
                findViewById<VideoView>(R.id.mVideoView).release()
                findViewById<VideoView>(R.id.mVideoView).pause()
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

            // One hop to the Zj reward is allowed while isError and isAds are both set. For
            // example, if SDK4 goes first and fails, isAds is cleared; when this reward then fails
            // too, isAds is false and playback starts directly.
            override fun error(msg: String) {
                onZjAdLoaded = true
                Log.e("DdSdkRewardAd", "error")
                if (isError && isAds && hashLoadsMap["SDK4"] != null && hashLoadsBannerMap["SDK4JLSP"] != null){
                    isError = false
                    val adversModule = hashLoadsBannerMap["SDK4JLSP"]!!
                    loadJLSPAd(adversModule.adid,true)
                }else{
                    onZjAdError = true
                    onAdError = true
                    watchVideoView!!.visibility = View.GONE
                    controller.watachView.visibility = View.GONE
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

            override fun finishCountdown() {
                watchVideoView!!.visibility = View.GONE
                controller.watachView.visibility = View.GONE
                getPlayUrl(false)
                if (adDdSdk != null){
                    adDdSdk!!.release()
                }
                findViewById<FrameLayout>(R.id.express_ad).visibility = View.GONE
                controller.fragment_container.visibility = View.GONE
                controller.tv_getNumber.visibility = View.GONE
                findViewById<TextView>(R.id.tv_getNumber).visibility = View.GONE
                Log.e("DdSdkRewardAd", "finishCountdown")
                // The reward adds one ad-free step to the cached VideoNumber and stores
                // MessageEvent.getBeforeHourTime for the new count as videoData. For example, 1
                // becomes 2 and the toast names 2, while a count of 3 or more shows the all-day
                // message. Nothing is counted when VideoNumber is not cached.
                if (ACache.get(this@VideoDisplayActivity)
                        .getAsJSONObject("VideoNumber") != null
                ) {
                    val asJSONObject = ACache.get(this@VideoDisplayActivity)
                        .getAsJSONObject("VideoNumber")
                    asJSONObject.put("videoNumber", asJSONObject.getInt("videoNumber") + 1)
                    val videoDate = MessageEvent.getBeforeHourTime(
                        asJSONObject.getInt("videoNumber")
                    )

                    asJSONObject.put("videoData", videoDate)
                    videoNumber = asJSONObject.getInt("videoNumber")
                    videoData = asJSONObject.getLong("videoData")
                    ACache.get(this@VideoDisplayActivity)
                        .put("VideoNumber", asJSONObject)
                    if (asJSONObject.getInt("videoNumber") < 3) {
                        ToastUtils.showShort("恭喜获取${asJSONObject.getInt("videoNumber")}小时免广告权")
                    } else {
                        ToastUtils.showShort("恭喜今日无广告")
                    }
                }
            }

        })

    }
    // Picks the QTP ad source by the channels' sort order, falling back to whichever one is configured
    fun loadQts(isFlag:Boolean){
        // isFlag true would stop the loaders from resuming playback when the ad closes or fails;
        // every call in this class passes false.
        if (hashLoadsMap["SDK4"] != null && hashLoadsMap["SDK5"] != null){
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

    /**
     * Loads a Zj native ad into the controller overlay in full screen, or into the page container
     * otherwise. Closing it replays the current URL if the gate for that mode is hidden. An error
     * hops once to loadQTPV1 while both QTP guards are set; otherwise it acts like a close and
     * also clears onJLSPV1.
     */
    fun loadQTPV2(adid:String,isFlag:Boolean){
        val adContainer: ViewGroup?
        if (mLoadQtp) {
            adContainer = if (controller == null) {
                null
            } else {
                controller.fragment_container
            }
        } else {
            adContainer = findViewById<FrameLayout>(R.id.express_ad)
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
                if (isFlag){
                    return
                }
                if (!mLoadQtp){
                    if (watchVideoView!!.visibility == View.GONE){
                        onWatchNumber = true
                        getPlayUrl(false)
                    }
                }
                if (mLoadQtp){
                    if (controller.watachView.visibility == View.GONE){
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
                        if (controller.watachView.visibility == View.GONE){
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
        }, adContainer)

        objAd!!.loadAd()
    }

    // Loads the flow video ad, either into the player's overlay or into the page container
    fun loadQTPV1(isFlag:Boolean) {
        adDdSdk?.release()
        findViewById<FrameLayout>(R.id.express_ad).visibility = View.GONE
        controller.fragment_container.visibility = View.GONE
        controller.tv_getNumber.visibility = View.GONE
        findViewById<TextView>(R.id.tv_getNumber).visibility = View.GONE
         // Playback starts before the ad is requested, so the ad is shown over a running video.
         // Skipping the ad restarts playback through getPlayUrl when no gate is showing.
         getPlayUrl(false)
         adDdSdk = DdSdkFlowVideoAd()
            adDdSdk!!.getFlowVideoView(this@VideoDisplayActivity, object : DdSdkFlowVideoAd.FlowVideoCallback {
                override fun getFlowView(flowView: View) {
                    if(mLoadQtp){
                        if(controller!=null){
                            controller.fragment_container.visibility = View.VISIBLE
                            controller.tv_getNumber.visibility = View.VISIBLE
                            Log.e( "customVodControlView", "执行")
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
                    isAds =true
                    Log.e("onZjAdShowqewskip:", "skip")
                    findViewById<FrameLayout>(R.id.express_ad).visibility = View.GONE
                    controller.fragment_container.visibility = View.GONE
                    controller.tv_getNumber.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_getNumber).visibility = View.GONE
                    adDdSdk!!.release()
                    if(isFlag) return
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
                    // One hop to the Zj native ad is allowed while both QTP guards are set.
                    if(onQTPSkd5&&onQTPSkd4&&hashLoadsMap["SDK4"]!=null&&hashLoadsBannerMap["SDK4QTP"]!=null){
                        onQTPSkd5=false
                        loadQTPV2(hashLoadsBannerMap["SDK4QTP"]!!.adid,isFlag)
                        return
                    }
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

    // Loads the reward video ad; when flag is set it is shown as soon as it has loaded
    private fun loadJLSPAd(zjAdId:String,flag:Boolean) {
        rewardVideoAD = ZjRewardVideoAd(this@VideoDisplayActivity , zjAdId, object: ZjRewardVideoAdListener{
            override fun onZjAdTradeId(tradeId: String?) {
                Log.e("onZjAdShowVideo:", "onZjAdTradeId")
            }

            override fun onZjAdShow() {
                Log.e("onZjAdShowVideo:", "onZjAdShow")
            }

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

            override fun onZjAdError(error: ZjAdError?) {
                Log.e("onZjAdShowVideo:", "p0" + error)
                // One hop to the DdSdk reward happens when flag, isError and isAds are all set.
                // isAds is cleared first, so the DdSdk error does not hop back.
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

            override fun onZjAdShowError(error: ZjAdError?) {
                // error is dereferenced with !!, so a null error throws here.
                Log.e("onZjAdShowVideo:", "p0errorCode=" + error!!.errorCode)
                Log.e("onZjAdShowVideo:", "p0errorMsg=" + error.errorMsg)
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

            // A load re-arms isError. With flag set, the ad shows at once and the player stops;
            // without it, the gate check decides whether the gate panel is shown.
            override fun onZjAdLoaded(adId: String?) {
                Log.e("onZjAdShowVideo:", "onZjAdLoaded")
                onZjAdLoaded=false
                isError =true
                if(rewardVideoAD!=null&&flag){
                    rewardVideoAD!!.showAD()
                    findViewById<VideoView>(R.id.mVideoView).release()
                    findViewById<VideoView>(R.id.mVideoView).pause()
                }else {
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

            // Counts the reward the same way as the DdSdk reward's finishCountdown.
            override fun onZjAdReward(rewardId: String?) {
                Log.e("onZjAdShowVideo:", "onZjAdReward")
                    if(ACache.get(this@VideoDisplayActivity).getAsJSONObject("VideoNumber")!=null){
                        val setCache = ACache.get(this@VideoDisplayActivity)
                            .getAsJSONObject("VideoNumber")
                        setCache.put("videoNumber", setCache.getInt("videoNumber") + 1)
                        val getBeforeHourTime = MessageEvent.getBeforeHourTime(setCache.getInt("videoNumber"))
                        setCache.put("videoData", getBeforeHourTime)
                        videoNumber= setCache.getInt("videoNumber")
                        videoData= setCache.getLong("videoData")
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

    override fun initLayout(): Int = R.layout.activity_video_display

    /**
     * The central play step. It picks the resolver whose play_key contains the current source's
     * key; with none, it plays mCurrentUrl directly. With one, it requests the resolver URL
     * followed by mCurrentUrl, tagged with mCurrentUrl so that an episode switch can cancel it.
     * flag true seeks to mCurrDuration when that is not zero. It always returns false; the outcome
     * shows up through the player.
     */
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
        // The loop has no break, so the last matching resolver wins. resultVideoDetailBean must be
        // set whenever there are resolvers, since its current source key is read here.
        if (listGjs != null && listGjs!!.size > 0) {
            for (i in listGjs!!.indices) {
               if(listGjs!![i].play_key.contains(resultVideoDetailBean!!.players[selectPosition].key)){
                   videoModule=listGjs!![i]

               }
            }

        }

        if (videoModule!=null){

            var keyValues = HashMap<String, String>()
            // Only headers with a non-empty value are sent.
            if (videoModule!!.apiheaders!=null){
                if (videoModule!!.apiheaders.size>0){
                    for (i in videoModule!!.apiheaders){
                        if (!TextUtils.isEmpty (i.value)){
                            keyValues[i.name]=i.value
                        }
                    }
                }
            }
            headers.clear()
            Log.e("播放url解析:",mCurrentUrl)
            mCurrentUrlv1=mCurrentUrl
            AndroidNetworking.get(videoModule!!.url+mCurrentUrl)
                    .addHeaders(keyValues)
                    .setTag(mCurrentUrl)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String?) {
                            Log.e("AndroidNetworking", response)
                            try {
                                // The stream URL is read at the JSON path "$." plus play_prop, so
                                // play_prop "data.url" reads $.data.url. A missing or empty value
                                // leaves the episode URL in place, and a non-string value throws
                                // into the catch.
                                val json= JSONUtil.parse(response)
                                var mCurrentUrl = JSONUtil.getByPath(json,"$."+videoModule!!.play_prop)as String?
                                if (mCurrentUrl!=null && !android.text.TextUtils.isEmpty(mCurrentUrl)){
                                    this@VideoDisplayActivity.mCurrentUrl=mCurrentUrl
                                }

                                // For header_type "split" or "obj", the playback headers are
                                // extracted from the response by MessageEvent.splitBranchv1;
                                // otherwise the cleared map stays empty.
                                if (videoModule!!.header_type=="split"){
                                    headers=MessageEvent.splitBranchv1(response,videoModule!!.header_type,videoModule!!.header_xpath,videoModule!!.header_split_1,videoModule!!.header_split_2)
                                }
                                if (videoModule!!.header_type=="obj"){
                                    headers=MessageEvent.splitBranchv1(response,videoModule!!.header_type,videoModule!!.header_xpath,videoModule!!.header_split_1,videoModule!!.header_split_2)
                                }


                                // mVideoView is the same view that the rest of the class fetches
                                // with findViewById.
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
                              // A successful resolve also ends any pending countdown ticker.
                              subscribe?.dispose()
                            }catch (e:Exception){
                                // A parse failure plays the field mCurrentUrl with the current
                                // headers; the local variable declared in the try is out of scope
                                // here.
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

                        // A failed request plays the unresolved episode URL.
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

    /**
     * The Zj banner failed: hide the container, and try the DdSdk banner once while both banner
     * guards are set.
     */
    override fun onZjAdError(error: ZjAdError?) {
        Log.e("onZjAdShowBanner:", "onZjAdError")
        recyclerViewHeader.findViewById<FrameLayout>(R.id.express_container).visibility=View.GONE
        if (onBannerSkd4&&onBannerSkd5&&hashLoadsMap.get("SDK5")!=null&&hashLoadsBannerMap["SDK5BANNER"]!=null){
            onBannerSkd4=false
           loadBannerItemAd()
        }
    }
    /**
     * A Zj banner load re-arms both banner guards. It also clears the onZjAdLoaded flag that the
     * watch-gate checks read.
     */
    override fun onZjAdLoaded() {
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
        recyclerViewHeader.findViewById<FrameLayout>(R.id.express_container).visibility=View.GONE
    }
    override fun onZjAdShow() {
        Log.e("onZjAdShowBanner:", "onZjAdShow")

    }

   /**
    * DdSdk interstitial. On error, while isError and isAds are set, it clears isError and tries
    * the Zj interstitial. isError is shared with the reward fallback, so this also blocks the next
    * DdSdk-to-Zj reward hop until a Zj reward load sets it again.
    */
   private fun showDdSdkInterAd(){
       DdSdkInterAd.show(this, 48f, object : DdSdkInterAd.Callback {
           override fun show() {
               Log.e("DdSdkInterAd", "show")
           }

           override fun click() {
               Log.e("DdSdkInterAd", "click")
           }

           override fun error(msg: String) {
               Log.e("DdSdkInterAd", "error")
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
    /**
     * Zj interstitial, shown as soon as it loads; a null id does nothing.
     */
    private fun loadInsertAd(adId: String?) {
        if (adId==null)return
        interstitialAd = ZjInterstitialAd(this, adId, object : ZjInterstitialAdListener {
            override fun onZjAdLoaded() {
                interstitialAd!!.showAd()
            }

            override fun onZjAdError(error: ZjAdError?) {
                Log.e("onZjAdShowmain:", "onZjAdError")
                // This one-shot guard, together with the one in showDdSdkInterAd, keeps the two
                // interstitial fallbacks from calling each other endlessly.
                if (isAdsV1&&isErrorV1){
                    isAdsV1=false
                    if (hashLoadsMap["SDK5"]!=null&&hashLoadsBannerMap["SDK5CP"]!=null){
                        showDdSdkInterAd()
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

    // Records the player position into mCurrDuration once a second.
    fun getCurrentPosition(){
        // The previous ticker is disposed first so that only one runs. The interval ticks on
        // RxJava's computation scheduler, and the position is read on the main thread.
        subscribev1?.dispose()
        subscribev1 = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mCurrDuration = mVideoView.currentPosition }
    }

}
