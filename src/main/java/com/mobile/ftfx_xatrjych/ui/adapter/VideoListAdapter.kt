package com.mobile.ftfx_xatrjych.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.ftfx_xatrjych.data.bean.StylesTv
import com.mobile.ftfx_xatrjych.data.bean.VideoBean
import com.mobile.ftfx_xatrjych.ext.jump

/** A home component's videos in the component's style (cover ratio, badge); a tap opens the video. */
class VideoListAdapter(layoutResId: Int, private val styles: StylesTv) :
    BaseQuickAdapter<VideoBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: VideoBean) {
        bindVideoItem(helper, item, styles.ratio, styles.badge)
        helper.itemView.setOnClickListener { mContext.jump(item) }
    }
}
