package com.mobile.ftfx_xatrjych.ui.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskCache

/** Settings' clean cache: Glide's caches and the app's cache dir (all but the ACache store). */
class CleanClickHandler(private val activity: UserSettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val glide = Glide.get(activity)
        glide.clearMemory()
        val dir = activity.cacheDir
        Thread {
            glide.clearDiskCache()
            dir.listFiles()?.filter { it.name != "ACache" && it.name != DiskCache.Factory.DEFAULT_DISK_CACHE_DIR }
                ?.forEach { it.deleteRecursively() }
        }.start()
        ToastUtils.showShort("缓存已清除")
    }
}
