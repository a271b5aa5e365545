/*
 * Covers the player while an episode is cast, showing the chosen receiver's name and a status line
 * fed by the casting SDK's play listener, and forwarding the overlay's buttons to a listener.
 * Change-device and next-episode taps are only forwarded; next passes the current selectPotion,
 * which the screen has to keep up to date. Leaving reads the cast position, stops SDK playback and
 * then hands that position to out. The control component callbacks are all ignored, and nothing
 * here shows the view, so its visibility is left to the screen.
 */
package com.mobile.ftfx_xatrjych.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.wy.ftfx_xatrjych.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent

/**
 * Covers the player while an episode plays on a cast device: the device's name and the cast
 * progress, change device (onUpdate), next episode (selesePotion with the episode index in
 * selectPotion) and leave casting (out with the cast position in seconds).
 */
class ProjectionScreenTvView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {

    interface OnClickItemListener {
        fun onUpdate()
        fun out(time: Long)
        fun selesePotion(postion: Int)
    }

    /** Index of the episode being cast. */
    var selectPotion = 0
    private var listener: OnClickItemListener? = null
    private val device: TextView
    private val status: TextView

    init {
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.projection_screen_tv_view, this, true)
        device = findViewById(R.id.pst_device)
        status = findViewById(R.id.pst_status)
        isClickable = true
        findViewById<View>(R.id.pst_update).setOnClickListener { listener?.onUpdate() }
        findViewById<View>(R.id.pst_next).setOnClickListener { listener?.selesePotion(selectPotion) }
        findViewById<View>(R.id.pst_out).setOnClickListener {
            val sdk = LelinkSourceSDK.getInstance()
            // The position is read before stopping, so out receives how far the cast had got when
            // the user left.
            val time = sdk.position
            sdk.stopPlay()
            listener?.out(time)
        }
    }

    fun setListener(listener: OnClickItemListener) {
        this.listener = listener
    }

    /** Shows the chosen device and follows what it reports. */
    fun setPlayerListener(info: LelinkServiceInfo?) {
        device.text = info?.name ?: ""
        status.text = "投屏播放中"
        LelinkSourceSDK.getInstance().setPlayListener(object : ILelinkPlayerListener {
            override fun onStart() {
                // Each update is posted to the view, so the text changes on the UI thread whatever
                // thread the SDK calls back on.
                post { status.text = "投屏播放中" }
            }

            override fun onPositionUpdate(duration: Long, position: Long) {
                // Position and duration go through time(): 125 and 3600 show as 02:05 / 60:00.
                post { status.text = "投屏播放中 ${time(position)} / ${time(duration)}" }
            }

            override fun onCompletion() {
                post { status.text = "播放完毕" }
            }

            override fun onStop() {
                post { status.text = "已停止投屏" }
            }
        })
    }

    /**
     * Formats seconds as minutes:seconds with no hours part, so 3725 gives 62:05.
     */
    private fun time(s: Long) = String.format("%02d:%02d", s / 60, s % 60)

    override fun attach(controlWrapper: ControlWrapper) {}

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {}

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
