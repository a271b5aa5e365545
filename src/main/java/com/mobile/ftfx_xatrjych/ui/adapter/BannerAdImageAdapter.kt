package com.mobile.ftfx_xatrjych.ui.adapter

import android.content.Context
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.mobile.base.common.BaseApplication
import com.mobile.base.utils.GlideUtils
import com.mobile.ftfx_xatrjych.data.bean.ComponentX
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.wy.ftfx_xatrjych.R

class BannerAdImageAdapter(
		private val holder: LongMovieItemAdapter4.ItemBannerAdHolder
) : BGABanner.Adapter<ImageView, ComponentX> {
	override fun fillBannerItem(banner: BGABanner, itemView: ImageView, model: ComponentX?, position: Int) {
		// the holder's views are inflated with the adapter's context
		val context: Context? = holder.itemView.context
		if (context != null) {
			// A null model throws here.
			val model = model!!
			if (model.photo.contains("mac://") || model.photo.contains("http://") || model.photo.contains(
							"https://"
					)
			) {
				Glide.with(BaseApplication.getContext()!!).load(
						if (model.photo.startsWith("mac://")) {
							model.photo.replace("mac://", "http://")
						} else {
							model.photo
						}
				).centerCrop().into(itemView)
			} else {
				val websiteurl = JsonReaderUtils.getInstance().stringForKey("websiteurl")
				// A leading slash serves as the separator, so with websiteurl x both /a.jpg and
				// a.jpg give x/a.jpg.
				val url = if (model.photo.startsWith("/")) {
					websiteurl + model.photo
				} else {
					"$websiteurl/${model.photo}"
				}
				GlideUtils.loadImage(context, url, itemView, R.drawable.no_banner)
			}
		}

	}
}
