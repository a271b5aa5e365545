/*
 * Data holder for a TV-play block; every field has a default, so construction needs no arguments.
 */
package com.mobile.ftfx_xatrjych.data.bean

data class TVplayBean (
    var components: List<ComponentTv> = emptyList(),
    var datas: DataTv = DataTv(),
    var id: Int = 0,
    var styles: StylesTv = StylesTv(),
    var type: String = ""
)
