package com.mobile.ftfx_xatrjych.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.ftfx_xatrjych.data.bean.PayChannelBean
import com.wy.ftfx_xatrjych.R

/** The pay dialog's channels, the selected one checked. */
class PayChannelAdapter(layoutResId: Int) : BaseQuickAdapter<PayChannelBean, BaseViewHolder>(layoutResId) {

    /** Index of the selected channel (0 when none is). */
    val mCheckedPosition: Int
        get() = data.indexOfFirst { it.isSelect }.coerceAtLeast(0)

    override fun convert(helper: BaseViewHolder, item: PayChannelBean) {
        helper.setText(R.id.tv_title, item.name)
        helper.getView<android.view.View>(R.id.iv_select).isSelected = item.isSelect
    }
}
