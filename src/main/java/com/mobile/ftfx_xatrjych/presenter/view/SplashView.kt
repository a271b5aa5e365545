/*
 * Callbacks that SplashPresenter reports into; every method has an empty default, so the splash
 * screen overrides only those it needs.
 */
package com.mobile.ftfx_xatrjych.presenter.view

import com.mobile.base.data.net.NullableResult
import com.mobile.base.presenter.view.BaseView
import com.mobile.ftfx_xatrjych.data.bean.AdInfoBean
import com.mobile.ftfx_xatrjych.data.bean.AppVersionBean
import com.mobile.ftfx_xatrjych.data.bean.LoginInfoBean

interface SplashView : BaseView {
    /**
     * Not called by SplashPresenter, which passes the config as text to the String overload
     * instead.
     */
    fun getAppConfigResult(t: NullableResult<Any>) {}
    /** The app config as JSON text (for JsonReaderUtils.setData). */
    fun getAppConfigResult(t: String) {}
    fun getAppSeeting(all: String) {}
    fun onGetAdsResult(result: NullableResult<MutableList<AdInfoBean>>) {}
    fun showRight() {}
    /** The app config could not be loaded. */
    fun showError(info: String) {}
    fun onGetAppVersionResult(result: NullableResult<AppVersionBean>) {}
    fun onPreregiterResult(result: NullableResult<LoginInfoBean>) {}
    /**
     * Called with each new whole percent, from 0 to 100.
     */
    fun onDownloadProgress(progress: Int) {}
    fun onDownloadErr() {}
    fun onDownloadFinish(path: String) {}
}
