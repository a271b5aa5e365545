/*
 * Fills the line-choice dialog with two fixed entries, an ordinary line and a members-only line,
 * and keeps VideoDisplayActivity.isVipLine in step with the entry the user taps. The entry checked
 * at first comes from the activity's current isVipLine, so reopening the dialog shows the last
 * choice. A tap writes to the activity at once, before confirm is pressed. ChooseLineConfirmClick
 * is passed without arguments, so the dialog is attached to the button as its tag.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.base.ext.onClick
import com.mobile.ftfx_xatrjych.enity.VideoLineEntity
import com.mobile.ftfx_xatrjych.ui.adapter.LineAdapter
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.wy.ftfx_xatrjych.R

/**
 * 线路选择
 */
class ChooseLineConvertListener(private val activity: VideoDisplayActivity) : ViewConvertListener() {

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {

        val btnChoose = holder.getView<TextView>(R.id.btnChoose)
        val recyclerView = holder.getView<RecyclerView>(com.wy.kwfp_ffafndhh.R.id.recyclerView)

        val adapter = LineAdapter(R.layout.item_select_layout)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        //线路选择数据
        val lineList = mutableListOf<VideoLineEntity>()
        // Exactly one of the two entries starts selected, because their flags are isVipLine and
        // its negation.
        lineList.add(VideoLineEntity(isSelect = !activity.isVipLine, name = "一般线路", isVipLine = false))
        lineList.add(VideoLineEntity(isSelect = activity.isVipLine, name = "会员专线", isVipLine = true))
        adapter.setNewData(lineList)

        //线路选择
        adapter.setOnItemClickListener { _, _, position ->
            lineList.forEachIndexed { index, videoLineEntity ->
                videoLineEntity.isSelect = position == index
                // Tapping position 1 gives flags [false, true] and sets isVipLine to true; tapping
                // position 0 gives [true, false] and sets it to false.
                if (position == index)
                    activity.isVipLine = videoLineEntity.isVipLine
            }
            adapter.notifyDataSetChanged()
        }

        //点击确定
        btnChoose.tag = dialog
        btnChoose.onClick(ChooseLineConfirmClick)
    }
}
