package com.mobile.ftfx_xatrjych.ui.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.mobile.ftfx_xatrjych.data.events.UserLoginEvent
import com.mobile.ftfx_xatrjych.utils.UserPrefsUtils
import org.greenrobot.eventbus.EventBus

/** Settings' logout: forgets the login, lets the user centre show the logged-out state, and closes. */
class LogoutClickHandler(private val activity: UserSettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        UserPrefsUtils.clear()
        EventBus.getDefault().post(UserLoginEvent())
        ToastUtils.showShort("已退出登录")
        activity.finish()
    }
}
