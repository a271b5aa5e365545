package com.mobile.ftfx_xatrjych.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.ftfx_xatrjych.data.bean.VideoData
import com.wy.ftfx_xatrjych.R

/** The choose-source dialog's sources, the selected one checked. */
class SelectAdapter(layoutResId: Int) : BaseQuickAdapter<VideoData, BaseViewHolder>(layoutResId) {

    /** Index of the selected source (0 when none is). */
    val mCheckedPosition: Int
        get() = data.indexOfFirst { it.isSelect }.coerceAtLeast(0)

    override fun convert(helper: BaseViewHolder, item: VideoData) {
        helper.setText(R.id.tv_title, item.text)
        helper.getView<android.view.View>(R.id.iv_select).isSelected = item.isSelect
    }
}
