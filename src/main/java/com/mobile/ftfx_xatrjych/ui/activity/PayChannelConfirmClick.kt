package com.mobile.ftfx_xatrjych.ui.activity

import android.view.View
import com.shehuan.nicedialog.BaseNiceDialog

/**
 * 支付渠道确定: closes the dialog and creates the order through the chosen channel
 * (activity.mCurrentChannel, set by the listener).
 */
class PayChannelConfirmClick(
    private val listener: PayChannelConvertListener,
    private val dialog: BaseNiceDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        listener.activity.createOrder()
    }
}
