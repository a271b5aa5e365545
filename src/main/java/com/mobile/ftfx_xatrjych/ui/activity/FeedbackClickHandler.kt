package com.mobile.ftfx_xatrjych.ui.activity

import android.content.Intent
import android.view.View

/** Settings' feedback row: opens the feedback screen. */
object FeedbackClickHandler : View.OnClickListener {

    override fun onClick(v: View) {
        v.context.startActivity(Intent(v.context, FeedbackActivity::class.java))
    }
}
