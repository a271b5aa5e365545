/*
 * Reads every VideoHistoryEntity from ObjectBox once at creation, sorted by date descending. Each
 * one is listed with its name, episode and watched seconds, and the empty label shows when there
 * are none. A tap opens VideoDisplayActivity with that row's video id and type.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mobile.ftfx_xatrjych.dao.ObjectBox
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity_
import com.wy.ftfx_xatrjych.R
import org.jetbrains.anko.startActivity

/** The watch history, newest first; a tap reopens the video. */
class WatchRecordActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_screen)
        findViewById<TextView>(R.id.tvListTitle).text = "观看记录"
        val list = ObjectBox.boxStore.boxFor(VideoHistoryEntity::class.java)
            .query().orderDesc(VideoHistoryEntity_.date).build().find()
        findViewById<TextView>(R.id.tvListEmpty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        val lv = findViewById<ListView>(R.id.lvList)
        lv.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            list.map { "${it.name}  第${it.episodes}集  ${it.historyDuration / 1000}秒" })
        // Positions match list because the labels were mapped from it in order.
        lv.setOnItemClickListener { _, _, position, _ ->
            startActivity<VideoDisplayActivity>(
                VideoDisplayActivity.VIDEO_ID to list[position].videoId,
                VideoDisplayActivity.VIDEO_TYPE to list[position].type
            )
        }
    }
}
