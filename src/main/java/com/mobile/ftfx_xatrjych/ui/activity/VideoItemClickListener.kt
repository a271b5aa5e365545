/*
 * Replaces the current video screen with a new VideoDisplayActivity for the tapped item. The
 * current activity is finished, and 500 ms later a one-shot Timer task starts the new screen with
 * the same videoType and the item's id. The task is also stored in activity.task.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.ftfx_xatrjych.data.bean.VideoBean
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.startActivity

/**
 * 跳转播放页面
 */
class VideoItemClickListener(private val activity: VideoDisplayActivity) :
    BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        activity.finish()
        val timer = Timer()
        activity.task = object : TimerTask() {
            override fun run() {
                // The timer's thread ends once this, its only task, has run.
                timer.cancel()
                // The item is read from mAdapter when the task runs, cast to VideoBean, and its id
                // is converted to Long for the VIDEO_ID extra.
                activity.startActivity<VideoDisplayActivity>(
                    "VIDEO_TYPE" to activity.videoType,
                    "VIDEO_ID" to (activity.mAdapter.data[position] as VideoBean).id.toLong()
                )
            }
        }
        timer.schedule(activity.task, 500)
    }
}
