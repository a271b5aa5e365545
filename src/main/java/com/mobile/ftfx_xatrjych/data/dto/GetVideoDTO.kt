package com.mobile.ftfx_xatrjych.data.dto

/**
 * A video list query: its filters and the page (start, num).
 */
data class GetVideoDTO(
    var filters: List<Filter> = listOf(),
    var start: Int = 0,
    var num: Int = 10
) {
    /** One condition: type names the field ("cate", "tag", "actor", ...), pvalue or pvalues its value(s). */
    data class Filter(
        var type: String = "",
        var pvalue: String = "",
        var pvalues: List<String> = listOf()
    )
}
