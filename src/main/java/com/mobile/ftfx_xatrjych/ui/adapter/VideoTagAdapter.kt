/*
 * Shows each string from the adapter's data unchanged in the row's tv_tag view, one row per
 * string.
 */
package com.mobile.ftfx_xatrjych.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wy.ftfx_xatrjych.R

/** Tags, actors or types as chips. */
class VideoTagAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_tag, item)
    }
}
