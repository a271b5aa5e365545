/*
 * Account-settings screen: its rows open the email-binding, password and registration screens,
 * clear the cache, open feedback and log out, and the version row runs an update check. That check
 * is a chain of presenter callbacks. An empty JSON body goes to preregister, onPreregiterResult
 * stores the returned login info and asks for the Android version, and onGetAppVersionResult opens
 * the update dialog when the server's number is higher. The download then reports back through
 * onDownloadProgress, onDownloadErr and onDownloadFinish, which drive the progress bar and, on
 * success, install the file.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.TextView
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ToastUtils
import com.daimajia.numberprogressbar.NumberProgressBar
import com.google.gson.Gson
import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.onClick
import com.mobile.base.ext.setVisible
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.data.bean.AdInfoBean
import com.mobile.ftfx_xatrjych.data.bean.AppVersionBean
import com.mobile.ftfx_xatrjych.data.bean.LoginInfoBean
import com.mobile.ftfx_xatrjych.injection.component.DaggerCloudMovieComponent
import com.mobile.ftfx_xatrjych.injection.module.VideoModule
import com.mobile.ftfx_xatrjych.presenter.SplashPresenter
import com.mobile.ftfx_xatrjych.presenter.view.SplashView
import com.mobile.ftfx_xatrjych.utils.UserPrefsUtils
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.wy.ftfx_xatrjych.R
import java.io.File
import kotlinx.android.synthetic.main.activity_user_setting.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity

class UserSettingActivity : BaseMvpActivity<SplashPresenter>(), SplashView {


    override fun getAppConfigResult(t: NullableResult<Any>) {

    }


    override fun getAppConfigResult(t: String) {
    }

    override fun getAppSeeting(all: String) {
    }



    override fun onGetAdsResult(result: NullableResult<MutableList<AdInfoBean>>) {
    }

    /**
     * Both views start null, so the ?. calls in the download callbacks do nothing until they are
     * assigned.
     */
    var numberProgressBar: NumberProgressBar? = null
    var tvUpdate: TextView? = null
    private var updateDialog: BaseNiceDialog? = null
    var apkPath: String = ""

    override fun initData() {

    }

    override fun initLayout(): Int {
        return R.layout.activity_user_setting
    }

    override fun initSetting() {

    }

    override fun initView() {
        tv_top_title.text = "账户管理"
        iv_top_back.onClick { finish() }

        // The bind-account row is shown only when AppConstant.isFormalUser returns false.
        llBindAccount.setVisible(!AppConstant.isFormalUser())
        llBindEmail.onClick {
            startActivity<BindEmailActivity>()
        }

        llUpdatePass.onClick {
            startActivity<FindPasswordActivity>()
        }

        llBindAccount.onClick {
            startActivity<RegisterActivity>()
        }

        // This is a hard-coded label, kept separately from the 105 that onGetAppVersionResult
        // compares against.
        tvVersion.text = "v1.0.5"

        llclean.onClick(CleanClickHandler(this))

        llfeedback.onClick(FeedbackClickHandler)

        llVersion.onClick {
            // The preregister request carries an empty JSON object, "{}", as its body. The version
            // check itself only starts from that request's callback.
            val body = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                Gson().toJson(mutableMapOf<String, Any>())
            )
            mPresenter.preregister(body)
        }

        btnLogout.onClick(LogoutClickHandler(this))


    }

    override fun showRight() {
    }

    override fun injectComponent() {
        DaggerCloudMovieComponent.builder()
            .activityComponent(mActivityComponent)
            .videoModule(VideoModule())
            .build()
            .inject(this)
        // The presenter reports results through mView, so it is pointed at this activity right
        // after injection.
        mPresenter.mView = this
    }

    override fun showError(info: String) {
    }

    override fun onGetAppVersionResult(result: NullableResult<AppVersionBean>) {
        if (result.isPresent()) {
            // 105 is the version code of this build
            if (105 < result.get().no) {
                // For example, a server number of 106 opens the dialog, while 105 or lower shows
                // the up-to-date toast; an empty result does nothing.
                showUpdateDialog(result.get())
            } else {
                ToastUtils.showShort("当前是最新版本")
            }
        }
    }

    /**
     * 预注册回调
     */
    override fun onPreregiterResult(result: NullableResult<LoginInfoBean>) {
        // Without a result nothing is saved and no version request follows, so the update check
        // stops without any message.
        if (result.isPresent()) {
            //保存登录信息
            UserPrefsUtils.putLoginInfo(Gson().toJson(result.get()))
            //检测更新
            mPresenter.getAppVersion("android")
        }
    }


    /**
     * 下载进度回调
     */
    override fun onDownloadProgress(progress: Int) {
        numberProgressBar?.setProgress(progress)
    }


    /**
     * 下载失败回调
     */
    override fun onDownloadErr() {
        // On failure the update text is shown again and the progress bar is hidden, with a toast
        // asking the user to retry.
        tvUpdate?.setVisible(true)
        numberProgressBar?.setVisible(false)
        ToastUtils.showShort("安装包下载失败，请重试")
    }

    override fun onDownloadFinish(path: String) {
        ToastUtils.showShort("下载完成")
        updateDialog?.dismiss()
        Log.i("wss", "下载完成")
        val file = File(path)
        // If the file is missing, the method ends here with the dialog already dismissed and no
        // install started.
        if (file.exists()) {
            installApk(file)
        }
    }

    private fun installApk(file: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val contentUri = FileProvider.getUriForFile(
                this,
                "com.mobile.cloudmovie.fileprovider",
                file
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            startActivity(intent)
            // Both branches finish this screen once the installer has been started.
            finish()
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            startActivity(intent)
            finish()
        }
    }


    private fun showUpdateDialog(result: AppVersionBean) {
        // setOutCancel(false) stops taps outside the dialog from closing it. The dialog is kept in
        // updateDialog so onDownloadFinish can dismiss it, and UpdateDialogConvertListener
        // receives this activity and the version data.
        updateDialog = NiceDialog.init()
            .setLayoutId(R.layout.dialog_check_update)
            .setConvertListener(UpdateDialogConvertListener(this, result))
            .setWidth(260)
            .setOutCancel(false)
            .setAnimStyle(R.style.SignDialogAnim)
            .show(supportFragmentManager)
    }


}
