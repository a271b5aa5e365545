/*
 * Binds each VideoData to tv_title: its text, plus the selected state and color_1D9BF2 for the one
 * flagged isSelect, and text_dark for the others.
 */
package com.mobile.ftfx_xatrjych.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.ftfx_xatrjych.data.bean.VideoData
import com.wy.ftfx_xatrjych.R

/** Episodes by name; the selected (playing) one in the accent colour. */
open class EpisodesItemAdapter(layoutResId: Int) : BaseQuickAdapter<VideoData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: VideoData) {
        val title = helper.getView<TextView>(R.id.tv_title)
        title.text = item.text
        // Both the state and the colour are set on every bind, so a recycled row never keeps an
        // earlier highlight.
        title.isSelected = item.isSelect
        title.setTextColor(ContextCompat.getColor(title.context, if (item.isSelect) R.color.color_1D9BF2 else R.color.text_dark))
    }
}
