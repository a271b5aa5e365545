/*
 * Shows the activity's mSourceData list as choices and records the tapped entry's text in the
 * activity's mCurrentSource. The adapter is given that list itself, so the selection flags set
 * here live on the activity's entries and remain after the dialog closes. The confirm button gets
 * a SourceConfirmClick that holds this listener and the dialog.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.base.ext.onClick
import com.mobile.ftfx_xatrjych.ui.adapter.SelectAdapter
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.wy.ftfx_xatrjych.R

/**
 * 选择片源
 */
class ChooseSourceConvertListener(val activity: VideoDisplayActivity) : ViewConvertListener() {

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {

        val btnChoose = holder.getView<TextView>(R.id.btnChoose)
        val recyclerView = holder.getView<RecyclerView>(com.wy.kwfp_ffafndhh.R.id.recyclerView)

        val adapter = SelectAdapter(R.layout.item_select_layout)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        //数据
        adapter.setNewData(activity.mSourceData)

        //点击事件
        adapter.setOnItemClickListener { _, _, position ->
            activity.mSourceData[adapter.mCheckedPosition].setSelect(false)
            // The entry at adapter.mCheckedPosition is cleared on the line above before the tapped
            // one is marked, so only one entry stays selected.
            activity.mSourceData[position].setSelect(true)
            activity.mCurrentSource =
                activity.mSourceData[position].getText() //当前点击的片源
            adapter.notifyDataSetChanged()
        }

        //点击确定
        btnChoose.onClick(SourceConfirmClick(this, dialog))
    }
}
