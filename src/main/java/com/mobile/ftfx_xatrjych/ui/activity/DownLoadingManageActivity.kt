/*
 * Lists the stored download entries with their state and opens VideoDisplayActivity for a tapped
 * entry. The list is rebuilt in onResume, so entries added or finished by DownloadService show
 * when the user returns.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mobile.ftfx_xatrjych.m3u8download.DownLoadingUtil
import com.wy.ftfx_xatrjych.R
import org.jetbrains.anko.startActivity

/** The download list; a tap plays the episode (its downloaded playlist when stored). */
class DownLoadingManageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_screen)
        findViewById<TextView>(R.id.tvListTitle).text = "下载管理"
    }

    override fun onResume() {
        super.onResume()
        val list = DownLoadingUtil.getDoadingHistoryV1(this)
        findViewById<TextView>(R.id.tvListEmpty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        val lv = findViewById<ListView>(R.id.lvList)
        // Each row shows the title and episode name plus a downloaded or in-progress label, judged
        // by whether index.m3u8 exists on disk rather than by the stored done flag.
        lv.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            list.map { "${it.videoTitle} ${it.name}  " + if (DownLoadingUtil.getDownloadedFile(this, it.play_url) != null) "已下载" else "下载中" })
        lv.setOnItemClickListener { _, _, position, _ ->
            val m = list[position]
            // download_url is the local playlist path when one exists and an empty string
            // otherwise; play_url is passed in every case.
            startActivity<VideoDisplayActivity>(
                VideoDisplayActivity.VIDEO_ID to m.videoId,
                "position" to m.position,
                "play_url" to m.play_url,
                "download_url" to (DownLoadingUtil.getDownloadedFile(this, m.play_url)?.absolutePath ?: "")
            )
        }
    }
}
