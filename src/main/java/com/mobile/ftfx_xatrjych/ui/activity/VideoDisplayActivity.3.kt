package com.mobile.ftfx_xatrjych.ui.activity

import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videoplayer.player.VideoView
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.ext.jump
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.utils.AnalyticsUtils
import com.mobile.ftfx_xatrjych.utils.ProgressManagerImpl
import com.mobile.ftfx_xatrjych.view.component.AdControlView
import com.mobile.ftfx_xatrjych.view.component.CustomController
import com.mobile.ftfx_xatrjych.view.component.CustomVodControlView
import com.mobile.ftfx_xatrjych.view.component.ErrorView
import com.mobile.ftfx_xatrjych.view.component.ProjectionScreenTvView
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjBannerAdListener
import org.jetbrains.anko.startActivity
import java.util.HashMap

/**
 * Player screen that builds the VideoView controller with its ad, error, cast, title and gesture
 * components, and picks between two ad loaders by configured sort order.
 */
class VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>(), VideoDetailView,ZjBannerAdListener {

    private lateinit var controller: CustomController
    private lateinit var customVodControlView: CustomVodControlView
    private lateinit var adControlView: AdControlView
    private var projectionScreenTvView: ProjectionScreenTvView? = null
    var watchVideoView: LinearLayout? = null
    /**
     * Keys such as "SDK4JLSP" and "SDK5JLSP" are checked only for presence. An entry's adid is
     * what gets passed to loadJLSPAd.
     */
    val hashLoadsBannerMap: HashMap<String, adversModule> = HashMap()
    var mCurrentUrl: String = ""
    /**
     * Copied back into mCurrentUrl when the error view's retry is pressed.
     */
    private var mCurrentUrlv1: String = ""

    private fun initVideoView() {
        controller = CustomController(this)

        // Request code 200 is shared with the cast view's onUpdate, so both return through the
        // same result path.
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
                // Clicks without a target URL are ignored.
                if (adUrl != null) {
                    this@VideoDisplayActivity.jump(action, adUrl, tarObjectId)
                }
            }

            override fun onSkipAd() {
                // Skipping the ad resumes the same VideoView rather than reloading it.
                findViewById<VideoView>(R.id.mVideoView).start()
            }
        })
        controller.addControlComponent(adControlView)

        var prepareView = PrepareView(this)
        var imgPrepareViewTumb = prepareView.findViewById<ImageView>(R.id.thumb)
        var thumb: String? = ""
        Glide.with(this as FragmentActivity).load(thumb).into(imgPrepareViewTumb)
        controller.addControlComponent(prepareView)

        val completeView = CompleteView(this)
        controller.addControlComponent(completeView)

        val errorView = ErrorView(this)
        errorView.setListener(object : ErrorView.OnClickItemListener {
            override fun onClickShareEvent() {
                startActivity<PromoteActivity>("KEY_ENTER_TYPE" to "videoDetails")
            }

            override fun onPlay() {
                    // Restores the saved URL before asking for the play URL again.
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

            // what 0 carries a Long time and what 1 an Int position. The handler must switch on
            // what before casting obj.
            override fun out(time: Long) {
                val message = Message()
                message.what = 0
                message.obj = time
                handler.sendMessage(message)
            }

            override fun selesePotion(postion: Int) {
                // Without a connected cast service the selection is dropped and nothing is posted.
                lelinkServiceInfo ?: return
                val message = Message()
                message.what = 1
                message.obj = postion
                handler.sendMessage(message)
            }
        })

        // Releasing first makes the player reopen mCurrentUrl from the start instead of resuming
        // the old source. watchVideoView must be set before this click, or the non-null assertion
        // throws.
        controller.tv_getNumber.setOnClickListener {
            findViewById<VideoView>(R.id.mVideoView).release()
            findViewById<VideoView>(R.id.mVideoView).setUrl(mCurrentUrl)
            findViewById<VideoView>(R.id.mVideoView).start()
            watchVideoView!!.visibility= View.GONE

            // When both SDK4 and SDK5 are configured, the lower sort_order is tried first and the
            // other is the fallback. For example, SDK4 at 1 and SDK5 at 2 tries SDK4JLSP first.
            // Equal orders fall to the else branch, so SDK5 goes first.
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

        // Same restart-and-ad sequence as the controller's tv_getNumber, bound to the layout's own
        // view with that id.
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

        // Added after the error view and before the title and vod controls, so component order
        // follows these calls.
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

            // Records a "playpause" event with no extra parameters.
            override fun onPauseWidthDrag() {
                val map:HashMap<String, String> = HashMap()
                AnalyticsUtils.setFlag(this@VideoDisplayActivity, "playpause", map)
            }
        })
        // The bottom thin progress bar stays hidden.
        customVodControlView.showBottomProgress(false)
        controller.addControlComponent(customVodControlView)

        val gestureView = GestureView(this)
        controller.addControlComponent(gestureView)

        controller.setCanChangePosition(true)

        // The title is null when the "Demo" extra is absent.
        titleView.setTitle(intent.getStringExtra("Demo"))

        controller.tv_finish.setOnClickListener {
            finish()
        }
        // Unlike tv_getNumber, this only loads an ad and does not restart playback.
        controller.tv_get.setOnClickListener {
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
        // The controller is attached only after all components and listeners are set on it.
        findViewById<VideoView>(R.id.mVideoView).setVideoController(controller)
        findViewById<VideoView>(R.id.mVideoView).setProgressManager(ProgressManagerImpl())
        findViewById<VideoView>(R.id.mVideoView).addOnStateChangeListener(mOnStateChangeListener)
    }
}
