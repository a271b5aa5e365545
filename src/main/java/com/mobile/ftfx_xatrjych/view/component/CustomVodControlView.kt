package com.mobile.ftfx_xatrjych.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.wy.ftfx_xatrjych.R
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.VideoView

/**
 * The bottom bar (play, times, seek bar, full screen) with a choose-episode button shown in full
 * screen, and the server's pause ad shown to non-VIP users while playback is paused.
 */
class CustomVodControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VodControlView(context, attrs) {

    interface OnClickItemListener {
        fun onClickShareEvent()
        fun onClickVipEvent()
        fun onClickInventEvent()
        fun onClickPauseAd(adUrl: String?, action: String?, tarObjectId: String?)
        fun onPauseWidthDrag()
    }

    private val btnChoose: View = findViewById(R.id.vod_choose)
    private val pauseAd: View = findViewById(R.id.vod_pause_ad)
    private val pauseImg: ImageView = findViewById(R.id.vod_pause_img)
    private var listener: OnClickItemListener? = null
    private var isVip = false
    private var adUrl: String? = null
    private var action: String? = null
    private var tarObjectId: String? = null

    init {
        pauseImg.setOnClickListener { listener?.onClickPauseAd(adUrl, action, tarObjectId) }
        findViewById<View>(R.id.vod_pause_close).setOnClickListener { pauseAd.visibility = View.GONE }
        findViewById<View>(R.id.vod_share).setOnClickListener { listener?.onClickShareEvent() }
        findViewById<View>(R.id.vod_vip).setOnClickListener { listener?.onClickVipEvent() }
        findViewById<View>(R.id.vod_invite).setOnClickListener { listener?.onClickInventEvent() }
    }

    override fun getLayoutId(): Int = R.layout.custom_vod_control_view

    fun setBtnChooseListener(listener: View.OnClickListener) {
        btnChoose.setOnClickListener(listener)
    }

    fun setListener(listener: OnClickItemListener) {
        this.listener = listener
    }

    /** A VIP sees no pause ad. */
    fun setIsVip(isVip: Boolean) {
        this.isVip = isVip
        if (isVip) pauseAd.visibility = View.GONE
    }

    /** The pause ad: its image (also handed on as the ad's URL when tapped), action and target. */
    fun setAdsInfo(photo: String?, action: String?, tarObjectId: String?) {
        adUrl = photo
        this.action = action
        this.tarObjectId = tarObjectId
        Glide.with(context).load(photo).into(pauseImg)
    }

    override fun onClick(v: View) {
        // A tap on play while playing pauses.
        if (v.id == R.id.iv_play && mControlWrapper.isPlaying) listener?.onPauseWidthDrag()
        super.onClick(v)
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        pauseAd.visibility =
            if (playState == VideoView.STATE_PAUSED && !isVip && !adUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        btnChoose.visibility = if (playerState == VideoView.PLAYER_FULL_SCREEN) View.VISIBLE else View.GONE
    }
}
