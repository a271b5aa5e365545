package com.mobile.ftfx_xatrjych.data.bean

/**
 * All fields default to empty values or 0, so VideoGJBean() builds without arguments.
 */
data class VideoGJBean (
    var name: String = "",
    var url: String = "",
    var oks: List<oks> = emptyList(),
    var apiheaders: List<apiHeaders> = emptyList(),
    var play_key: String = "",
    var play_prop: String = "",
    var sort_order: Int = 0,

    var header_type: String = "",
    var header_xpath: String = "",
    var header_split_1: String = "",
    var header_split_2: String = ""
)

/** A name/value pair the parse module's response is accepted on. */
data class oks(
    var name: String = "",
    var value: String = ""
)

/** A header sent with the parse request (blank values are skipped). */
data class apiHeaders(
    var name: String = "",
    var value: String = ""
)
