package com.mobile.ftfx_xatrjych.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.videoplayer.player.VideoView
import com.google.gson.Gson
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity_
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.enity.VideoConfigEntityV2
import com.mobile.ftfx_xatrjych.m3u8download.EncryptM3U8Server
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.ui.adapter.MovieV1Adapter
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.mobile.ftfx_xatrjych.view.component.CustomController
import com.mobile.ftfx_xatrjych.view.component.CustomVodControlView
import com.mobile.ftfx_xatrjych.view.component.ProjectionScreenTvView
import com.shehuan.nicedialog.NiceDialog
import com.weaction.ddsdk.ad.DdSdkFlowVideoAd
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjBannerAdListener
import io.objectbox.Box
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.TimerTask
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * Detail and playback screen. It saves watch history on destroy, loads the suggestion grid from
 * "videocfg", and pauses or resumes the player with the lifecycle.
 */
class VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>(), VideoDetailView,
    ZjBannerAdListener {

    @JvmField
    var isVipLine = false
    @JvmField
    var videoType: String = "c"
    private var videoId = 0L
    private var videoTitle : String? = ""
    private var videoExeType: String? = ""
    private var videoActor: String? = ""
    private var videoCover: String? = ""
    lateinit var mAdapter: MovieV1Adapter
    private var mCurrentUrl = ""
    private var mCurrEpisodes = 1
    private var subscribe: Disposable? = null
    private var subscribev1: Disposable? = null
    private lateinit var controller: CustomController //视频控制器
    private var splashTime: Long = 0
    private lateinit var videoHistoryBox: Box<VideoHistoryEntity>
    private var rows = 10
    private var isLebo = false
    private var adDdSdk: DdSdkFlowVideoAd? = null
    lateinit var recyclerViewHeader: View
    private lateinit var customVodControlView: CustomVodControlView
    private var projectionScreenTvView: ProjectionScreenTvView? = null
    private val m3u8Server = EncryptM3U8Server()
    private var task: TimerTask? = null
    private val hashLoadsBannerMap = HashMap<String, adversModule>() //广告数据集合

    private var isVideoTv = false
    private var gridHang = 1

    /**
     * 收藏
     */
    private fun collectVideo() {
        val map = mutableMapOf<String, String>()
        // The request body is a one-field JSON object, e.g. {"type":"c"} with the default
        // videoType.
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
        // The VIP flag is pushed to both controllers so they always agree.
        isVipLine = AppConstant.isVip()
        controller.setIsVip(isVipLine)
        customVodControlView.setIsVip(isVipLine)
    }

    override fun onDestroy() {
        // This runs before the player is released, so currentPosition and duration still come from
        // the live VideoView.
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
        // History is written only when the intent has no "position" extra; -1 is the default that
        // marks it as absent.
        if (intent.getIntExtra("position", -1) != -1) return
        val builder = videoHistoryBox.query()
        builder.equal(VideoHistoryEntity_.videoId, videoId)
        val query = builder.build()
        // There is at most one history record per videoId here: an existing record is updated in
        // place, otherwise a new one is inserted.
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

    override fun onResume() {
        super.onResume()
        if (!isCurrentRunningForeground) {
            // When the app returns after more than 5000 ms since the last onStop and a welcome ad
            // entry is present, the splash screen is shown again. splashTime is stamped in onStop.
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
            // Playback stays paused while the projection view is visible.
            if (projectionScreenTvView != null) {
                if (projectionScreenTvView!!.visibility != View.VISIBLE) {
                    findViewById<VideoView>(R.id.mVideoView).resume()
                }
            } else {
                findViewById<VideoView>(R.id.mVideoView).resume()
            }
        }
        // This pairs with encrypt() in onPause, so the cached stream is decrypted only while the
        // screen is in the foreground.
        m3u8Server.decrypt()
        // The flag is cleared here, so it only skips the single resume that follows.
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
        // The player gets the back press first. When it returns true it has consumed the press and
        // the activity stays open.
        if (findViewById<VideoView>(R.id.mVideoView) == null || !findViewById<VideoView>(R.id.mVideoView).onBackPressed()) {
            super.onBackPressed()
        }
    }


    private fun initRecycler(){
        mAdapter = MovieV1Adapter(R.layout.item_long_movie_child_layout,videoType)
        mAdapter.setFlag(true)
        // The config map is round-tripped through JSON so that Gson can bind it to
        // VideoConfigEntityV2.
        val map = JsonReaderUtils.getInstance().mapForKey("videocfg")
        val gson = Gson()
        val json = gson.toJson(map)
        val v = gson.fromJson(json, VideoConfigEntityV2::class.java)
        // Casting is enabled only when both the app id and the app secret are non-empty.
        if(v!=null && v!!.lebo !=null && !TextUtils.isEmpty(v!!.lebo!!.androidAppid) && !TextUtils.isEmpty(v!!.lebo!!.androidAppsecret)){
            isLebo =true
            findViewById<ImageView>(R.id.iv_lecast).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_lecast).visibility = View.VISIBLE
        if(v!=null) {
            // guessStyle takes priority over defaultStyle. If neither is present, a single column
            // is used.
            if(v!!.guessStyle!==null){
                // A zero cells value leaves gridHang at its default of 1.
                if(v!!.guessStyle!!.cells!=0){
                    gridHang = v!!.guessStyle!!.cells
                }
                // The page size is cells × rows; for example, 3 cells and 4 rows gives 12. If
                // either value is zero, the default of 10 is kept.
                if(v!!.guessStyle!!.cells!=0&&v!!.guessStyle!!.rows!=0){
                    rows = v!!.guessStyle!!.cells * v!!.guessStyle!!.rows
                }
                findViewById<RecyclerView>(R.id.rvLikeVideo).layoutManager =
                    GridLayoutManager(this,if (gridHang==0)1 else gridHang)
                mAdapter.setGridHang(v!!.guessStyle!!.cells)
                mAdapter.setMRatio(v!!.guessStyle!!.ratio)
                mAdapter.setBadge(v.guessStyle!!.badge)
            }else if(v!!.defaultStyle!=null){
                if(v!!.defaultStyle!!.cells!=0){
                    gridHang = v!!.defaultStyle!!.cells
                }
                findViewById<RecyclerView>(R.id.rvLikeVideo).layoutManager =
                    GridLayoutManager(this,if (gridHang==0)1 else gridHang)
                if(v!!.defaultStyle!!.cells!=0&&v!!.defaultStyle!!.rows!=0){
                    rows = v!!.defaultStyle!!.cells * v!!.defaultStyle!!.rows
                }
                mAdapter.setGridHang(v!!.defaultStyle!!.cells)
                mAdapter.setMRatio(v!!.defaultStyle!!.ratio)
                mAdapter.setBadge(v.defaultStyle!!.badge)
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
        // The header is attached after the adapter, so the suggestions list shows below it.
        mAdapter.addHeaderView(recyclerViewHeader)
        mAdapter.setOnItemClickListener(RecyclerItemClickListener(this))
    }

}
