package com.mobile.ftfx_xatrjych.ui.activity

import android.view.View
import android.widget.TextView
import com.shehuan.nicedialog.BaseNiceDialog
import com.wy.ftfx_xatrjych.R

/**
 * 线路选择确定: the button's tag holds its dialog; the line (activity.isVipLine) was set on tap.
 */
object ChooseLineConfirmClick : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = v.tag as BaseNiceDialog
        val activity = dialog.requireActivity() as VideoDisplayActivity
        dialog.dismiss()
        activity.recyclerViewHeader.findViewById<TextView>(R.id.tvLineName).text =
            if (!activity.isVipLine) "一般线路" else "会员专线"
        activity.getPlayUrl(true)
    }
}
