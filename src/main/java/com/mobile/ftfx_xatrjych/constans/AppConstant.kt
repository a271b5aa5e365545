package com.mobile.ftfx_xatrjych.constans

import com.mobile.ftfx_xatrjych.utils.UserPrefsUtils

object AppConstant {
    /** The API server, no trailing slash; set by the Application from R.string.server_address. */
    @JvmStatic
    var serverAddress = ""

    /** A stored account (guest or registered) with a token. */
    @JvmStatic
    fun isUserLogin(): Boolean = UserPrefsUtils.getLoginInfo().token.isNotEmpty()

    /** Logged in with a registered account, not a guest. */
    @JvmStatic
    fun isFormalUser(): Boolean = isUserLogin() && !UserPrefsUtils.getLoginInfo().is_guest

    @JvmStatic
    fun isVip(): Boolean = UserPrefsUtils.getUserInfo()?.is_vip == true
}
