/*
 * Stores playback positions per URL in one map in the companion object, which every instance
 * shares under a lock, so positions last until the process ends.
 */
package com.mobile.ftfx_xatrjych.utils

import xyz.doikki.videoplayer.player.ProgressManager

/** Keeps each url's playback position (ms) in memory for the app's run. */
class ProgressManagerImpl : ProgressManager() {
    companion object {
        private val progress = HashMap<String, Long>()
    }

    override fun saveProgress(url: String?, progress: Long) {
        if (url.isNullOrEmpty()) return
        synchronized(ProgressManagerImpl.progress) {
            // Saving zero removes the entry, and a missing entry already reads back as 0.
            if (progress == 0L) ProgressManagerImpl.progress.remove(url) else ProgressManagerImpl.progress[url] = progress
        }
    }

    override fun getSavedProgress(url: String?): Long =
        if (url == null) 0 else synchronized(progress) { progress[url] ?: 0 }
}
