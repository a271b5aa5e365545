package com.mobile.ftfx_xatrjych.ui.activity

import android.view.View
import android.widget.TextView
import com.daimajia.numberprogressbar.NumberProgressBar
import com.mobile.ftfx_xatrjych.data.bean.AppVersionBean
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.wy.ftfx_xatrjych.R

/**
 * The update dialog: the new version and its notes; "update" swaps itself for the progress bar
 * and starts the apk download through the settings screen's presenter, which reports to
 * the screen's tvUpdate and numberProgressBar.
 */
class UpdateDialogConvertListener(private val activity: UserSettingActivity, private val result: AppVersionBean) :
    ViewConvertListener() {

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.tv_message, "v${result.version}\n${result.content}")
        val tvUpdate = holder.getView<TextView>(R.id.tvUpdate)
        val bar = holder.getView<NumberProgressBar>(R.id.numberProgressBar)
        activity.tvUpdate = tvUpdate
        activity.numberProgressBar = bar
        tvUpdate.setOnClickListener {
            tvUpdate.visibility = View.GONE
            bar.progress = 0
            bar.visibility = View.VISIBLE
            activity.mPresenter.downloadApk(result.url)
        }
    }
}
