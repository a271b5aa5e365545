/*
 * Lets the user pick a payment channel from VipCenterActivity.channels and stores the chosen
 * channel's id, as a string, in the activity's mCurrentChannel. Opening the dialog first resets
 * the choice to the first channel. The adapter then shows the activity's own list, so a tap
 * changes the selection flags on those shared entries. The confirm button receives a
 * PayChannelConfirmClick built from this listener and the dialog.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.base.ext.onClick
import com.mobile.ftfx_xatrjych.ui.adapter.PayChannelAdapter
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.wy.ftfx_xatrjych.R

/**
 * 选择支付渠道
 */
class PayChannelConvertListener(val activity: VipCenterActivity) : ViewConvertListener() {

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {

        val btnChoose = holder.getView<TextView>(R.id.btnChoose)
        val recyclerView = holder.getView<RecyclerView>(com.wy.kwfp_ffafndhh.R.id.recyclerView)

        val adapter = PayChannelAdapter(R.layout.item_select_layout)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        // Each time the dialog opens, an earlier choice is cleared and the first channel is marked
        // selected and becomes mCurrentChannel. With no channels, mCurrentChannel keeps its previous value.
        if (activity.channels.isNotEmpty()) {
            activity.channels.forEach { it.setSelect(false) }
            activity.channels.first().setSelect(true)
            activity.mCurrentChannel = activity.channels.first().id.toString()
        }
        // The data is set after the reset, so the first row is drawn as checked.
        adapter.setNewData(activity.channels)

        //点击事件
        adapter.setOnItemClickListener { _, _, position ->
            activity.channels[adapter.mCheckedPosition].setSelect(false)
            // The previously checked entry is deselected on the line above, which leaves only the
            // tapped channel selected. Its id replaces mCurrentChannel right away, before
            // confirmation.
            activity.channels[position].setSelect(true)
            activity.mCurrentChannel = activity.channels[position].id.toString()
            adapter.notifyDataSetChanged()
        }

        //点击确定
        btnChoose.onClick(PayChannelConfirmClick(this, dialog))
    }
}
