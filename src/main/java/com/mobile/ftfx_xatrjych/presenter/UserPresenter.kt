/*
 * Presenter for account calls. User info, login and register each send one ApiService request,
 * convert the response into a NullableResult and deliver it to the matching UserView callback.
 * Errors go through BaseSubscriber's default handling.
 */
package com.mobile.ftfx_xatrjych.presenter

import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.convert
import com.mobile.base.ext.execute
import com.mobile.base.presenter.BasePresenter
import com.mobile.base.rx.BaseSubscriber
import com.mobile.ftfx_xatrjych.data.api.ApiService
import com.mobile.ftfx_xatrjych.data.bean.LoginInfoBean
import com.mobile.ftfx_xatrjych.data.bean.UserInfoBean
import com.mobile.ftfx_xatrjych.presenter.view.UserView
import okhttp3.RequestBody
import javax.inject.Inject

class UserPresenter @Inject constructor(private val api: ApiService) : BasePresenter<UserView>() {

    fun getUerInfo() {
        api.getUserInfo().convert().execute(object : BaseSubscriber<NullableResult<UserInfoBean>>(mView) {
            override fun onNext(t: NullableResult<UserInfoBean>) = mView.onGetUserInfoResult(t)
        })
    }

    /** body: {"name","password"} */
    fun login(body: RequestBody) {
        api.login(body).convert().execute(object : BaseSubscriber<NullableResult<LoginInfoBean>>(mView) {
            override fun onNext(t: NullableResult<LoginInfoBean>) = mView.onGetLoginResult(t)
        })
    }

    /** body: {"name","password"} */
    fun register(body: RequestBody) {
        // Register yields the same LoginInfoBean result type as login but reports through
        // onRegisterResult, so the view can tell the two apart.
        api.register(body).convert().execute(object : BaseSubscriber<NullableResult<LoginInfoBean>>(mView) {
            override fun onNext(t: NullableResult<LoginInfoBean>) = mView.onRegisterResult(t)
        })
    }
}
