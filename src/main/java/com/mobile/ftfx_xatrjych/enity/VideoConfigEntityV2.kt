package com.mobile.ftfx_xatrjych.enity

/**
 * The video config (config key "videocfg"): the casting app's keys and the style of the
 * "guess you like" list (guessStyle, else defaultStyle).
 */
data class VideoConfigEntityV2(
    var lebo: Lebo? = null,
    var guessStyle: DefaultStyle? = null,
    var defaultStyle: DefaultStyle? = null
)

data class Lebo(
    var androidAppid: String = "",
    var androidAppsecret: String = ""
)

/** A video list's look: cells columns, rows rows, ratio the cover's width/height, badge its labels. */
data class DefaultStyle(
    var cells: Int = 0,
    var rows: Int = 0,
    var ratio: Float = 1.7777778f,
    var badge: List<Badge> = listOf()
)

/**
 * A label on a video cover: format_text with "$$" replaced by the video's bind_prop field,
 * placed at offset ("lb", "mb", "lt", "mt", "rt", "mm", "rb").
 */
data class Badge(
    var format_text: String = "",
    var bind_prop: String = "",
    var offset: String = ""
)

/** A line of the choose-line dialog. */
data class VideoLineEntity(
    var isSelect: Boolean = false,
    var name: String = "",
    var isVipLine: Boolean = false
)
