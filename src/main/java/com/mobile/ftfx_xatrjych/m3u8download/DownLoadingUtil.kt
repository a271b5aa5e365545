package com.mobile.ftfx_xatrjych.m3u8download

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.ftfx_xatrjych.data.bean.DownModule
import java.io.File
import java.security.MessageDigest

/**
 * The download list (in SharedPreferences, newest first) and where downloads are stored:
 * files/m3u8/<md5 of the episode url>/index.m3u8 with its segments. Its changes are synchronized, as
 * DownloadService marks episodes from its own thread.
 */
object DownLoadingUtil {
    private const val PREFS = "down_history"
    private const val KEY = "list"

    @JvmStatic
    fun getDoadingHistoryV1(context: Context): MutableList<DownModule> {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
            ?: return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<DownModule>>() {}.type)
    }

    private fun save(context: Context, list: List<DownModule>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, Gson().toJson(list)).apply()
    }

    /** Adds the episode to the download list (once per play_url). */
    @JvmStatic @Synchronized
    fun saveSearchHistory(context: Context, module: DownModule) {
        val list = getDoadingHistoryV1(context)
        if (list.any { it.play_url == module.play_url }) return
        list.add(0, module)
        save(context, list)
    }

    /** Removes the episode from the download list and deletes its files. */
    @JvmStatic @Synchronized
    fun cleanDownBeanHistory(context: Context, module: DownModule) {
        val list = getDoadingHistoryV1(context)
        list.removeAll { it.play_url == module.play_url }
        save(context, list)
        dirFor(context, module.play_url).deleteRecursively()
    }

    /** Marks the episode downloaded, its files at localPath. */
    @JvmStatic @Synchronized
    fun markDone(context: Context, playUrl: String, localPath: String) {
        val list = getDoadingHistoryV1(context)
        list.filter { it.play_url == playUrl }.forEach { it.done = true; it.localPath = localPath }
        save(context, list)
    }

    /** The local playlist of a downloaded episode (play it through EncryptM3U8Server), or null. */
    @JvmStatic
    fun getDownloadedFile(context: Context, playUrl: String): File? {
        val dir = dirFor(context, playUrl)
        return if (File(dir, "index.m3u8").exists()) File(dir, "index.m3u8") else null
    }

    @JvmStatic
    fun root(context: Context) = File(context.filesDir, "m3u8")

    @JvmStatic
    fun dirFor(context: Context, playUrl: String): File {
        val md5 = MessageDigest.getInstance("MD5").digest(playUrl.toByteArray())
        return File(root(context), md5.joinToString("") { "%02x".format(it) })
    }
}
