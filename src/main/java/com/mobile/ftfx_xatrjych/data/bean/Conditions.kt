package com.mobile.ftfx_xatrjych.data.bean

/**
 * One filter row of a list: field is the request key it sets, defaultText the row's title chip,
 * defaultTextSelect the chosen chip's text ("" = none), type the chosen value. A filterType
 * "other" row holds sort choices (otherItems) and flips descOrder; other rows hold valuesItems.
 */
data class Conditions(
    var field: String = "",
    var filterType: String = "",
    var defaultText: String = "",
    var defaultTextSelect: String = "",
    var type: String = "",
    var descOrder: Boolean = false,
    var valuesItems: List<ValuesItemsData> = listOf(),
    var otherItems: List<OtherItemsData> = listOf()
)

/** An option of a filter row; value is what the request sends. */
data class ValuesItemsData(
    var text: String = "",
    var value: String = ""
)

/** A sort option of an "other" row; type is the field sorted by. */
data class OtherItemsData(
    var text: String = "",
    var type: String = ""
)
