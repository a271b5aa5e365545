package com.mobile.ftfx_xatrjych.utils

import com.google.gson.Gson
import com.mobile.ftfx_xatrjych.data.bean.LoginInfoBean
import com.mobile.ftfx_xatrjych.data.bean.UserInfoBean
import com.orhanobut.hawk.Hawk

/** Login info and user info, stored as JSON in Hawk. */
object UserPrefsUtils {
    private const val LOGIN_INFO = "login_info"
    private const val USER_INFO = "user_info"

    @JvmStatic
    fun putLoginInfo(json: String) {
        Hawk.put(LOGIN_INFO, json)
    }

    /** The stored login info, or an empty one (no token) when logged out. */
    @JvmStatic
    fun getLoginInfo(): LoginInfoBean =
        Gson().fromJson(Hawk.get(LOGIN_INFO, "{}"), LoginInfoBean::class.java)

    @JvmStatic
    fun putUserInfo(json: String) {
        Hawk.put(USER_INFO, json)
    }

    @JvmStatic
    fun getUserInfo(): UserInfoBean? =
        Hawk.get<String>(USER_INFO)?.let { Gson().fromJson(it, UserInfoBean::class.java) }

    /** Logs out: forgets the login and user info. */
    @JvmStatic
    fun clear() {
        Hawk.delete(LOGIN_INFO)
        Hawk.delete(USER_INFO)
    }
}
