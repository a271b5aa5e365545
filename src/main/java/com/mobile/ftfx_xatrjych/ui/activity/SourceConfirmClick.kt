/*
 * Dismisses the dialog, then finds the source whose text equals mCurrentSource. It stores that
 * source as the current source data, shows 清晰度 plus its text in the header, and requests its
 * play_url.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.view.View
import android.widget.TextView
import com.shehuan.nicedialog.BaseNiceDialog
import com.wy.ftfx_xatrjych.R

/**
 * 片源选择确定: closes the dialog and plays the source picked (activity.mCurrentSource).
 */
class SourceConfirmClick(
    private val listener: ChooseSourceConvertListener,
    private val dialog: BaseNiceDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        val activity = listener.activity
        // When no source matches, it stops here and only the dialog has closed.
        val data = activity.mSourceData.firstOrNull { it.getText() == activity.mCurrentSource } ?: return
        activity.mCurrentSourceData = data
        activity.recyclerViewHeader.findViewById<TextView>(R.id.tvSourceName).text = "清晰度 ${data.text}"
        activity.mCurrentUrl = data.play_url
        activity.getPlayUrl(false)
    }
}
