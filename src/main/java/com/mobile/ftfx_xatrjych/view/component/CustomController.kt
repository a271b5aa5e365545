/*
 * Extends the standard player controller with its own layout, exposing the overlay views that the
 * screen fills and toggles, and forwarding the share, VIP and invite taps to one listener. The
 * lateinit views are assigned in initView, so reading them before it has run throws. The VIP tip
 * follows play state: it shows only when playback completes for a user not marked as VIP, and
 * setIsVip(true) hides it at once.
 */
package com.mobile.ftfx_xatrjych.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.wy.ftfx_xatrjych.R
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.VideoView

/**
 * The video screen's controller: the standard controller plus the overlays the screen drives
 * (the flow ad container with its reward button, the watch-limit panel) and the VIP tip that a
 * non-VIP user sees when an episode ends.
 */
class CustomController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardVideoController(context, attrs) {

    /**
     * Receives the taps on the share, VIP and invite buttons wired in initView.
     */
    interface OnClickItemListener {
        fun onClickShareEvent()
        fun onClickVipEvent()
        fun onClickInventEvent()
    }

    lateinit var llVipTip: LinearLayout
    lateinit var watachView: LinearLayout
    lateinit var fragment_container: FrameLayout
    lateinit var tv_getNumber: TextView
    lateinit var tv_finish: TextView
    lateinit var tv_get: TextView
    /**
     * Until setListener runs, taps on the three buttons do nothing.
     */
    private var listener: OnClickItemListener? = null
    private var isVip = false

    override fun getLayoutId(): Int = R.layout.custom_controller

    override fun initView() {
        super.initView()
        llVipTip = findViewById(R.id.cc_vip_tip)
        watachView = findViewById(R.id.cc_watch)
        fragment_container = findViewById(R.id.cc_container)
        tv_getNumber = findViewById(R.id.cc_get_number)
        tv_finish = findViewById(R.id.cc_finish)
        tv_get = findViewById(R.id.cc_get)
        findViewById<View>(R.id.cc_share).setOnClickListener { listener?.onClickShareEvent() }
        findViewById<View>(R.id.cc_vip).setOnClickListener { listener?.onClickVipEvent() }
        findViewById<View>(R.id.cc_invite).setOnClickListener { listener?.onClickInventEvent() }
    }

    fun setListener(listener: OnClickItemListener) {
        this.listener = listener
    }

    /** A VIP never sees the tip. */
    fun setIsVip(isVip: Boolean) {
        this.isVip = isVip
        // Turning VIP off does not show the tip here; it waits for the next completed playback.
        if (isVip) llVipTip.visibility = View.GONE
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        // Any state other than completion hides the tip again.
        llVipTip.visibility =
            if (playState == VideoView.STATE_PLAYBACK_COMPLETED && !isVip) View.VISIBLE else View.GONE
    }
}
