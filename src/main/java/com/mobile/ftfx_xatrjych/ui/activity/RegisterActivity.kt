package com.mobile.ftfx_xatrjych.ui.activity

import com.mobile.base.data.net.NullableResult
import com.mobile.ftfx_xatrjych.data.bean.LoginInfoBean
import okhttp3.RequestBody

/** Registers the account (a guest's account becomes formal) and logs it in like LoginActivity. */
class RegisterActivity : LoginActivity() {

    override val formTitle = "注册"

    override fun submit(body: RequestBody) = mPresenter.register(body)

    override fun onRegisterResult(result: NullableResult<LoginInfoBean>) = loggedIn(result)
}
