/*
 * Covers the player when playback fails. It stays hidden until the player reports the error state,
 * then shows and moves above its sibling layers, and any other state hides it. Retry hides the
 * overlay and then calls the listener's onPlay, so the screen restarts playback itself; share and
 * VIP taps are only forwarded. It ignores the control wrapper, player mode, progress and lock
 * changes.
 */
package com.mobile.ftfx_xatrjych.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.wy.ftfx_xatrjych.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/** Shown when playback fails: retry hands back to the screen (onPlay), plus share and VIP entries. */
class ErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {

    interface OnClickItemListener {
        fun onClickShareEvent()
        fun onPlay()
        fun onClickVipEvent()
    }

    private var listener: OnClickItemListener? = null

    init {
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.error_view, this, true)
        findViewById<View>(R.id.ev_retry).setOnClickListener {
            // Hides the overlay first, so it is already gone before the restarted playback reports
            // a new state.
            visibility = View.GONE
            listener?.onPlay()
        }
        findViewById<View>(R.id.ev_share).setOnClickListener { listener?.onClickShareEvent() }
        findViewById<View>(R.id.ev_vip).setOnClickListener { listener?.onClickVipEvent() }
        // As a clickable view, the shown overlay takes touches, so they do not reach the controls
        // beneath it.
        isClickable = true
    }

    fun setListener(listener: OnClickItemListener) {
        this.listener = listener
    }

    override fun attach(controlWrapper: ControlWrapper) {}

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        visibility = if (playState == VideoView.STATE_ERROR) View.VISIBLE else View.GONE
        if (playState == VideoView.STATE_ERROR) bringToFront()
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
