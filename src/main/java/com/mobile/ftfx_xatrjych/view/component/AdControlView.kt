package com.mobile.ftfx_xatrjych.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.wy.ftfx_xatrjych.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * The front ad: once setAdsInfo gives it an image it covers the player, holds playback paused and
 * counts down; the count's end or a tap on skip hides it and calls onSkipAd. A tap on the image
 * calls onAdClick with the ad's link, action and target.
 */
class AdControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {

    interface AdControlListener {
        fun onAdClick(adUrl: String?, action: String?, tarObjectId: String?)
        fun onSkipAd()
    }

    private var listener: AdControlListener? = null
    private var controlWrapper: ControlWrapper? = null
    private val img: ImageView
    private val skip: TextView
    private var url: String? = null
    private var action: String? = null
    private var tarObjectId: String? = null
    private var count = 0

    init {
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.ad_control_view, this, true)
        img = findViewById(R.id.ad_img)
        skip = findViewById(R.id.ad_skip)
        img.setOnClickListener { listener?.onAdClick(url, action, tarObjectId) }
        skip.setOnClickListener { skipAd() }
    }

    private val tick = object : Runnable {
        override fun run() {
            if (count <= 0) return skipAd()
            skip.text = "${count--}s 跳过"
            postDelayed(this, 1000)
        }
    }

    fun setListener(listener: AdControlListener) {
        this.listener = listener
    }

    /** Shows the ad (photo: its image; url: its link) for [AD_SECONDS] seconds. */
    fun setAdsInfo(photo: String?, action: String?, tarObjectId: String?, url: String?) {
        if (photo.isNullOrEmpty()) return
        this.url = url
        this.action = action
        this.tarObjectId = tarObjectId
        Glide.with(context).load(photo).into(img)
        visibility = View.VISIBLE
        bringToFront()
        controlWrapper?.let { if (it.isPlaying) it.pause() }
        count = AD_SECONDS
        removeCallbacks(tick)
        tick.run()
    }

    private fun skipAd() {
        removeCallbacks(tick)
        if (visibility != View.VISIBLE) return
        visibility = View.GONE
        listener?.onSkipAd()
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        // Playback that starts while the ad shows waits for it.
        if (playState == VideoView.STATE_PLAYING && visibility == View.VISIBLE) controlWrapper?.pause()
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    companion object {
        const val AD_SECONDS = 5
    }
}
