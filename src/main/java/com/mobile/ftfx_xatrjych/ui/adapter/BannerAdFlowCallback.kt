/*
 * Places the first view a DdSdkFlowAd request returns into the holder's express container,
 * removing whatever it held, and ignores a null or empty list, errors and show events.
 */
package com.mobile.ftfx_xatrjych.ui.adapter

import android.view.View
import com.weaction.ddsdk.ad.DdSdkFlowAd

class BannerAdFlowCallback (
        private val holder: LongMovieItemAdapter4.ItemBannerAdHolder
) : DdSdkFlowAd.FlowCallback {
    override fun getFlowViews(flowViews: MutableList<View>?) {
        if (null != flowViews && flowViews.size > 0) {
            holder.binding.expressContainer.removeAllViews()
            holder.binding.expressContainer.addView(flowViews[0])
        }
    }

    override fun error(message: String?) {
    }

    override fun show() {
    }
}
