/*
 * Renders an episode row as the parent adapter does, then gives a downloaded episode a
 * check-marked title in green.
 */
package com.mobile.ftfx_xatrjych.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.ftfx_xatrjych.data.bean.VideoData

/** The download list's episodes: as [EpisodesItemAdapter], with a downloaded one marked ✓ in green. */
class EpisodesItemV3Adapter(layoutResId: Int) : EpisodesItemAdapter(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: VideoData) {
        // Runs first, so the title replaced below is the one the parent already set.
        super.convert(helper, item)
        if (item.isDownloan) {
            val title = helper.getView<TextView>(com.wy.ftfx_xatrjych.R.id.tv_title)
            title.text = "✓ ${item.text}"
            title.setTextColor(Color.parseColor("#2E9E4F"))
        }
    }
}
