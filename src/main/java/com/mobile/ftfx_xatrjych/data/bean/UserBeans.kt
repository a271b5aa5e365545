package com.mobile.ftfx_xatrjych.data.bean

/** The account a login, register or pre-register answers with. */
data class LoginInfoBean(
    var id: Int = 0,
    var name: String = "",
    var token: String = "",
    var is_guest: Boolean = true
)

data class UserInfoBean(
    var id: Int = 0,
    var name: String = "",
    var cover: String = "",
    var email: String = "",
    var is_guest: Boolean = true,
    var is_vip: Boolean = false,
    var vip_end_time: String = ""
)

/** The latest app version: no is its version code, url the apk. */
data class AppVersionBean(
    var no: Int = 0,
    var version: String = "",
    var url: String = "",
    var content: String = ""
)

data class OrderBean(
    var order_no: String = "",
    var channel_id: String = "",
    var status: String = "",
    var pay_url: String = ""
)
