/*
 * Opens the page for a tapped banner item by passing the ComponentX's action, url and
 * target_page_id, each as a string, to jump on the holder's item view context; a tap with no model
 * does nothing.
 */
package com.mobile.ftfx_xatrjych.ui.adapter

import android.content.Context
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.mobile.ftfx_xatrjych.data.bean.ComponentX
import com.mobile.ftfx_xatrjych.ext.jump

class BannerAdClickDelegate(
      private val holder: LongMovieItemAdapter4.ItemBannerAdHolder
) : BGABanner.Delegate<ImageView,ComponentX>{
      override fun onBannerItemClick(banner: BGABanner?, itemView: ImageView?, model: ComponentX?, position: Int) {
            model?.let {
                  // the holder's views are inflated with the adapter's context
                  val context: Context? = holder.itemView.context
                  context?.jump(model.action.toString(),model.url.toString(),model.target_page_id.toString())
            }
      }
}
