package com.mobile.ftfx_xatrjych.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.ftfx_xatrjych.data.bean.VideoBean
import com.mobile.ftfx_xatrjych.enity.Badge
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.mobile.ftfx_xatrjych.utils.Utils
import com.mobile.ftfx_xatrjych.view.RadioFrameLayout
import com.wy.ftfx_xatrjych.R

/**
 * Video items ("guess you like"): with setFlag(true) the cover ratio and badge come from the
 * list style the screen sets (setMRatio, setBadge), otherwise from each video's own style.
 */
class MovieV1Adapter(layoutResId: Int, val videoType: String) :
    BaseQuickAdapter<VideoBean, BaseViewHolder>(layoutResId) {

    private var flag = false
    private var gridHang = 1
    private var mRatio = 16f / 9f
    private var badge: List<Badge> = listOf()

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }

    fun setGridHang(gridHang: Int) {
        this.gridHang = gridHang
    }

    fun setMRatio(ratio: Float) {
        mRatio = ratio
    }

    fun setBadge(badge: List<Badge>?) {
        this.badge = badge ?: listOf()
    }

    override fun convert(helper: BaseViewHolder, item: VideoBean) {
        if (flag) bindVideoItem(helper, item, mRatio, badge)
        else bindVideoItem(helper, item, item.defaultStyle.ratio, item.defaultStyle.badge)
    }
}

/**
 * Fills an item_long_movie_child_layout row as the home list does: cover at ratio (width/height),
 * title, subtitle, and the first badge's text (format_text with "$$" replaced by the video's
 * bind_prop field) placed at its offset.
 */
internal fun bindVideoItem(helper: BaseViewHolder, item: VideoBean, ratio: Float, badges: List<Badge>) {
    helper.setText(R.id.tvVideoName, item.title)
    helper.setText(R.id.tvVideoNamev1, item.subtitle)
    helper.getView<RadioFrameLayout>(R.id.cardCover).ratio = if (ratio > 0f) ratio else 16f / 9f
    val tvPlayCount = helper.getView<TextView>(R.id.tvPlayCount)
    val badge = badges.firstOrNull()
    val text = if (badge == null) "" else badge.format_text
        .replace("\$\$", Utils.getMap(GsonUtils.toJson(item))?.get(badge.bind_prop).toString())
        .replace("null", "").replace("\"", "").replace("[]", "")
    val lp = RelativeLayout.LayoutParams(tvPlayCount.layoutParams)
    val rules = when (badge?.offset) {
        "lb" -> intArrayOf(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM)
        "mb" -> intArrayOf(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM)
        "lt" -> intArrayOf(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP)
        "mt" -> intArrayOf(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP)
        "rt" -> intArrayOf(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP)
        "mm" -> intArrayOf(RelativeLayout.CENTER_IN_PARENT)
        "rb" -> intArrayOf(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM)
        else -> intArrayOf()
    }
    for (rule in rules) lp.addRule(rule)
    tvPlayCount.layoutParams = lp
    tvPlayCount.text = text
    tvPlayCount.setTextColor(Color.WHITE)
    tvPlayCount.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    val cover = helper.getView<ImageView>(R.id.ivVideoCover)
    Glide.with(cover).load(imageUrl(item.pic)).centerCrop().into(cover)
}

/** An image path as a URL: mac:// as http://, a relative path under the config's websiteurl. */
internal fun imageUrl(pic: String): String = when {
    pic.startsWith("mac://") -> pic.replace("mac://", "http://")
    pic.contains("http://") || pic.contains("https://") -> pic
    else -> {
        val site = JsonReaderUtils.getInstance().stringForKey("websiteurl")
        if (pic.startsWith("/")) site + pic else "$site/$pic"
    }
}
