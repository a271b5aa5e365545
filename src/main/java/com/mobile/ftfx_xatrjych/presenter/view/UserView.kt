/*
 * Callbacks for UserPresenter's login, user info and register requests; each defaults to doing
 * nothing, so implementers override only what they use.
 */
package com.mobile.ftfx_xatrjych.presenter.view

import com.mobile.base.data.net.NullableResult
import com.mobile.base.presenter.view.BaseView
import com.mobile.ftfx_xatrjych.data.bean.LoginInfoBean
import com.mobile.ftfx_xatrjych.data.bean.UserInfoBean

interface UserView : BaseView {
    fun onGetLoginResult(result: NullableResult<LoginInfoBean>) {}
    fun onGetUserInfoResult(result: NullableResult<UserInfoBean>) {}
    fun onRegisterResult(result: NullableResult<LoginInfoBean>) {}
}
