/*
 * Binds each video line's name into its row and shows the line's isSelect flag as the selected
 * state of the row's check indicator.
 */
package com.mobile.ftfx_xatrjych.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.ftfx_xatrjych.enity.VideoLineEntity
import com.wy.ftfx_xatrjych.R

/** The choose-line dialog's lines, the selected one checked. */
class LineAdapter(layoutResId: Int) : BaseQuickAdapter<VideoLineEntity, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: VideoLineEntity) {
        helper.setText(R.id.tv_title, item.name)
        // The selected state is set on every bind, whether true or false, so a recycled row never
        // keeps another line's check.
        helper.getView<android.view.View>(R.id.iv_select).isSelected = item.isSelect
    }
}
