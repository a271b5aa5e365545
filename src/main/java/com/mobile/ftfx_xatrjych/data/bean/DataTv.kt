/*
 * Declares data holders whose properties all have defaults, so each class can be built with no
 * arguments and then filled field by field. DataTv nests lists of Sort, Conditions and
 * ValuesItemsData.
 */
package com.mobile.ftfx_xatrjych.data.bean

/**
 * Every property is a var, so equals and hashCode change whenever a field is reassigned. copy()
 * shares the nested lists rather than duplicating them.
 */
data class DataTv(
    var area: String = "",
    var by: String = "",
    var ext_type: String = "",
    var hits_condition: String = "",
    var hits_type: String = "",
    var hits_value: String = "",
    var ids: String = "",
    var lang: String = "",
    var level: Int = 0,
    var num: Int = 0,
    var order: String = "",
    var paging: Boolean = false,
    var searchExtendOneLevel: Boolean = false,
    var sorts: List<Sort> = listOf(),
    var conditions: List<Conditions> = listOf(),
    var valuesItems: List<ValuesItemsData> = arrayListOf(),
    var one_level_id: String = "",
    var one_level_text: String = "",
    var start: Int = 0,
    var state: String = "",
    var tag: String = "",
    var time: String = "",
    var timeadd: String = "",
    var type: String = "",
    var version: String = "",
    var year: String = "",
    var mid: String = "",
    var key: String = "",
    var rel: String = "",
)

/** A sort choice of a list: its label, the field sorted by and the order. */
data class Sort(
    var text: String = "",
    var by: String = "",
    var order: String = ""
)
