package com.mobile.ftfx_xatrjych.ext

import android.content.Context
import com.google.gson.Gson
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.data.bean.ComponentX
import com.mobile.ftfx_xatrjych.data.bean.VideoBean
import com.mobile.ftfx_xatrjych.ui.activity.DownLoadingManageActivity
import com.mobile.ftfx_xatrjych.ui.activity.MoreVideoActivity
import com.mobile.ftfx_xatrjych.ui.activity.SearchActivity
import com.mobile.ftfx_xatrjych.ui.activity.VideoDisplayActivity
import com.mobile.ftfx_xatrjych.ui.activity.WatchRecordActivity
import com.mobile.ftfx_xatrjych.ui.activity.WebActivity
import com.mobile.ftfx_xatrjych.utils.Utils
import org.jetbrains.anko.startActivity

/**
 * Router for an action / url / target page id, as the server's components and ads give them:
 * download centre (10080), history (10082), rankings and the filter button's type (list screen),
 * a video ("video" + its id), a link ("browser" opens the outer browser, others WebActivity).
 */
fun Context.jump(action: String?, url: String?, target: String?) {
    val a = action ?: ""
    val u = url ?: ""
    val t = target ?: ""
    when {
        a == "下载中心" || t == "10080" -> startActivity<DownLoadingManageActivity>()
        a == "历史记录" || t == "10082" -> startActivity<WatchRecordActivity>()
        a.contains("排行") -> startActivity<MoreVideoActivity>(MoreVideoActivity.TITLE_NAME to a, MoreVideoActivity.URL to u)
        a.equals("video", true) && t.toLongOrNull() != null -> startActivity<VideoDisplayActivity>(
            VideoDisplayActivity.VIDEO_ID to t.toLong(), VideoDisplayActivity.VIDEO_TYPE to VideoDisplayActivity.VALUE_LONG_MOVIE
        )
        u.isNotEmpty() && u != "null" -> {
            val link = if (u.startsWith("http")) u else AppConstant.serverAddress + u
            if (a.equals("browser", true)) Utils.goOuterWebClient(this, link)
            else startActivity<WebActivity>("url" to link, "title" to a)
        }
        a.isNotEmpty() && a != "null" -> startActivity<MoreVideoActivity>(MoreVideoActivity.TITLE_NAME to "筛选", MoreVideoActivity.TYPE to a)
    }
}

@JvmName("jumpWith")
fun jump(context: Context, action: String?, url: String?, target: String?) = context.jump(action, url, target)

/** "more" of a home component: the list screen with that component's conditions. */
fun Context.jump(component: ComponentX) {
    startActivity<MoreVideoActivity>(MoreVideoActivity.TITLE_NAME to component.title, MoreVideoActivity.COMPONENT to Gson().toJson(component))
}

/** 0: search. */
fun Context.jump(page: Int) {
    if (page == 0) startActivity<SearchActivity>()
}

fun Context.jump(video: VideoBean) {
    startActivity<VideoDisplayActivity>(
        VideoDisplayActivity.VIDEO_ID to video.id.toLong(), VideoDisplayActivity.VIDEO_TYPE to VideoDisplayActivity.VALUE_LONG_MOVIE
    )
}
