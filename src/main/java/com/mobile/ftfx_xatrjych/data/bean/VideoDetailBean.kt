package com.mobile.ftfx_xatrjych.data.bean

/**
 * 视频详情: the video's fields the detail screen reads, plus its sources (players).
 */
data class VideoDetailBean(
    var id: Int = 0,
    var title: String = "",
    var subtitle: String = "",
    var pic: String = "",
    var score: String = "",
    var hits: Int = 0,
    var pubdat: String = "",
    var duration: String = "",
    var blurb: String = "",
    var remarks: String = "",
    var tag: String = "",
    var type_id: Int = 0,
    var type_name: String = "",
    var year: String = "",
    var area: List<String> = listOf(),
    var director: List<String> = listOf(),
    var tags: List<String> = listOf(),
    var actors: List<String> = listOf(),
    var ext_types: List<String> = listOf(),
    var players: List<Player> = listOf()
)

/** 片源: one source with its episodes; key is matched against a parse module's play_key. */
data class Player(
    var name: String = "",
    var key: String = "",
    var play_url: String = "",
    var datas: List<VideoData> = listOf()
)

/** A page of videos: rows from start, total counted before paging. */
data class VideoListBean(
    var rows: List<VideoBean> = listOf(),
    var total: Int = 0
)
