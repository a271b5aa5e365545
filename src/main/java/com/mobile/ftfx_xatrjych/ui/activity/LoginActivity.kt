/*
 * Builds a name/password JSON request from the form, hands it to the presenter through submit(),
 * and closes once a result with a value comes back through loggedIn. formTitle and submit are the
 * two open points a subclass overrides to reuse the same form, toast and event path for another
 * request. The presenter only reaches this screen because injectComponent sets mView.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.onClick
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.data.bean.LoginInfoBean
import com.mobile.ftfx_xatrjych.data.events.UserLoginEvent
import com.mobile.ftfx_xatrjych.injection.component.DaggerCloudMovieComponent
import com.mobile.ftfx_xatrjych.injection.module.VideoModule
import com.mobile.ftfx_xatrjych.presenter.UserPresenter
import com.mobile.ftfx_xatrjych.presenter.view.UserView
import com.mobile.ftfx_xatrjych.utils.UserPrefsUtils
import com.wy.ftfx_xatrjych.R
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/** Logs in through the server, stores the login info and posts UserLoginEvent. */
open class LoginActivity : BaseMvpActivity<UserPresenter>(), UserView {

    override fun injectComponent() {
        DaggerCloudMovieComponent.builder().activityComponent(mActivityComponent)
            .videoModule(VideoModule()).build().inject(this)
        // Without this assignment the presenter has no view to deliver onGetLoginResult to.
        mPresenter.mView = this
    }

    override fun initLayout(): Int = R.layout.activity_account_form

    /**
     * Read in initView for the heading and the button, and again in loggedIn for the toast, e.g.
     * 登录 gives 登录成功.
     */
    open val formTitle = "登录"

    override fun initView() {
        findViewById<TextView>(R.id.tvFormTitle).text = formTitle
        findViewById<Button>(R.id.btnSubmit).text = formTitle
        findViewById<Button>(R.id.btnSubmit).onClick {
            // Gson serialises the map as a JSON object, e.g. name a and password b become
            // {"name":"a","password":"b"}.
            val body = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                Gson().toJson(mapOf(
                    "name" to findViewById<EditText>(R.id.etName).text.toString(),
                    "password" to findViewById<EditText>(R.id.etPassword).text.toString()
                ))
            )
            submit(body)
        }
    }

    open fun submit(body: RequestBody) = mPresenter.login(body)

    override fun onGetLoginResult(result: NullableResult<LoginInfoBean>) = loggedIn(result)

    /**
     * An empty result does nothing, so the form stays open for another try; only a present result
     * is stored, announced and closes the screen.
     */
    fun loggedIn(result: NullableResult<LoginInfoBean>) {
        if (result.isPresent) {
            UserPrefsUtils.putLoginInfo(Gson().toJson(result.get()))
            ToastUtils.showShort(formTitle + "成功")
            EventBus.getDefault().post(UserLoginEvent())
            finish()
        }
    }
}
