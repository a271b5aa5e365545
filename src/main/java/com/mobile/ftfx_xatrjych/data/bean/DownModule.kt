package com.mobile.ftfx_xatrjych.data.bean

/**
 * An episode in the download list. done is set and localPath (the local index.m3u8) filled when
 * DownloadService has stored its files.
 */
data class DownModule(
    var name: String = "",
    var position: Int = 0,
    var play_url: String = "",
    var videoTitle: String = "",
    var videoId: Long = 0,
    var img: String = "",
    var done: Boolean = false,
    var localPath: String = ""
)
