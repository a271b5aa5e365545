package com.mobile.ftfx_xatrjych.dao.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.util.Date

/**
 * 观看记录: one per video. episodes is the 1-based episode, historyDuration/totalDuration the
 * position and length in ms, videoUrl the episode's url, date when it was last watched.
 */
@Entity
data class VideoHistoryEntity(
    @Id var id: Long = 0,
    var videoId: Long? = null,
    var name: String? = null,
    var type: String? = null,
    var historyDuration: Long = 0,
    var totalDuration: Long = 0,
    var cover: String? = null,
    var date: Date? = null,
    var episodes: Int = 1,
    var videoUrl: String = "",
    var videoExeType: String? = null,
    var videoActor: String? = null
)
