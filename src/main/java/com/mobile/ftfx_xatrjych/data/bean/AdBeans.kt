package com.mobile.ftfx_xatrjych.data.bean

/** An ad channel ("SDK4" or "SDK5"); the lower sort_order is tried first. */
data class channelBean(
    var name: String = "",
    var sort_order: Int = 0,
    var adverts: List<adversModule> = listOf()
)

/** A channel's ad at a position ("BANNER", "JLSP", "CP", "QTP", "WELCOME", ...) with its SDK id. */
data class adversModule(
    var position: String = "",
    var adid: String = "",
    var name: String = ""
)

/** The app's function switches (config key "func"); gj turns the parse modules on. */
data class fucModule(
    var gj: Boolean = false
)

/** A server ad: its image, and where a tap goes (action, url, targetid). */
data class AdInfoBean(
    var id: Int = 0,
    var title: String = "",
    var photo: String = "",
    var action: String = "",
    var url: String = "",
    var targetid: String = "",
    var position: Int = 0
)
