/*
 * Saves an HLS episode for offline play and records it as done in DownLoadingUtil. onHandleIntent
 * runs on the IntentService worker thread and passes the url to download, which is also public.
 * The segments and the rewritten playlist go into a sibling .part folder, and that folder replaces
 * the episode's folder only after every segment is written.
 */
package com.mobile.ftfx_xatrjych.m3u8download

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads an episode (extra "download_url", an m3u8 url) into DownLoadingUtil.dirFor: its
 * playlist as index.m3u8 with the segments' uris rewritten to the local files 0.ts, 1.ts, ...
 * (a master playlist's first variant is taken), then marks it done in the download list.
 */
class DownloadService : IntentService("DownloadService") {

    override fun onHandleIntent(intent: Intent?) {
        val url = intent?.getStringExtra("download_url") ?: return
        download(this, url)
    }

    companion object {
        private val client = OkHttpClient()

        /** Downloads url's episode; answers its local index.m3u8, or null on failure. */
        @JvmStatic
        fun download(context: Context, url: String): File? {
            val dir = DownLoadingUtil.dirFor(context, url)
            val index = File(dir, "index.m3u8")
            // An existing index.m3u8 means an earlier run finished, so nothing is fetched and the
            // episode is only marked done again.
            if (!index.exists()) {
                val tmp = File(dir.path + ".part")
                try {
                    tmp.deleteRecursively()
                    tmp.mkdirs()
                    var base = HttpUrl.get(url)
                    var text = String(fetch(base))
                    if (text.contains("#EXT-X-STREAM-INF")) {
                        // The master's first non-blank, non-comment line is resolved against its
                        // url and becomes the base for the segment uris.
                        base = base.resolve(text.lines().first { it.isNotBlank() && !it.startsWith("#") }.trim())!!
                        text = String(fetch(base))
                    }
                    val out = StringBuilder()
                    var n = 0
                    for (line in text.lines()) {
                        val l = line.trim()
                        if (l.isEmpty() || l.startsWith("#")) {
                            out.append(line).append('\n')
                        } else {
                            // Segments are named by order, so the third uri becomes 2.ts.
                            val name = "${n++}.ts"
                            File(tmp, name).writeBytes(fetch(base.resolve(l)!!))
                            out.append(name).append('\n')
                        }
                    }
                    File(tmp, "index.m3u8").writeText(out.toString())
                    // Clears any leftover folder first, so renameTo has no existing target.
                    dir.deleteRecursively()
                    if (!tmp.renameTo(dir)) throw IOException("rename $tmp")
                } catch (e: Exception) {
                    Log.e("DownloadService", "download $url", e)
                    tmp.deleteRecursively()
                    return null
                }
            }
            DownLoadingUtil.markDone(context, url, index.path)
            return index
        }

        /**
         * A non-2xx status throws, and download turns that into a null result.
         */
        private fun fetch(url: HttpUrl): ByteArray =
            client.newCall(Request.Builder().url(url).build()).execute().use { r ->
                if (!r.isSuccessful) throw IOException("HTTP ${r.code()} $url")
                r.body()!!.bytes()
            }
    }
}
