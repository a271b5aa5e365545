package com.mobile.ftfx_xatrjych.m3u8download

import com.mobile.base.common.BaseApplication
import fi.iki.elonen.NanoHTTPD
import java.io.File

/**
 * Serves the downloaded episodes (under DownLoadingUtil.root) on 127.0.0.1 at a free port.
 * encrypt() XORs each downloaded episode's files with a fixed key and marks its folder with
 * [MARK]; decrypt() undoes it. An encrypted folder's files are decrypted as they are served.
 */
class EncryptM3U8Server {
    companion object {
        const val MARK = ".encrypted"
        private val KEY = "m3u8-local-key".toByteArray()

        @JvmStatic
        fun xor(bytes: ByteArray): ByteArray {
            for (i in bytes.indices) bytes[i] = (bytes[i].toInt() xor KEY[i % KEY.size].toInt()).toByte()
            return bytes
        }
    }

    private var server: NanoHTTPD? = null

    private fun root(): File = DownLoadingUtil.root(BaseApplication.getContext()!!)

    /** Starts the server (once). */
    fun execute() {
        if (server != null) return
        server = object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
                val file = File(session.uri)
                if (!file.isFile || !file.canonicalPath.startsWith(root().canonicalPath + File.separator))
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found")
                val mime = if (file.name.endsWith(".m3u8")) "application/vnd.apple.mpegurl" else "video/mp2t"
                if (File(file.parentFile, MARK).exists()) {
                    val bytes = xor(file.readBytes())
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mime, bytes.inputStream(), bytes.size.toLong())
                }
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mime, file.inputStream(), file.length())
            }
        }.apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    }

    fun finish() {
        server?.stop()
        server = null
    }

    /** The local server's url of a file path, e.g. http://127.0.0.1:<port>/data/.../index.m3u8. */
    fun createLocalHttpUrl(path: String?): String {
        if (path == null) return ""
        return "http://127.0.0.1:${server?.listeningPort}" + (if (path.startsWith("/")) path else "/$path")
    }

    fun encrypt() = crypt(true)

    fun decrypt() = crypt(false)

    private fun crypt(encrypt: Boolean) {
        val dirs = root().listFiles { f -> f.isDirectory && !f.name.endsWith(".part") } ?: return
        for (dir in dirs) {
            val mark = File(dir, MARK)
            if (mark.exists() == encrypt) continue
            dir.listFiles { f -> f.isFile && f.name != MARK }?.forEach { it.writeBytes(xor(it.readBytes())) }
            if (encrypt) mark.createNewFile() else mark.delete()
        }
    }
}
