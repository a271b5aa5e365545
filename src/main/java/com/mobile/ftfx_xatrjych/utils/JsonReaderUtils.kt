package com.mobile.ftfx_xatrjych.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Holds the app config (websiteurl, func, videocfg, texts, ad_channels) loaded at the start. */
class JsonReaderUtils private constructor() {
    companion object {
        private val instance = JsonReaderUtils()

        @JvmStatic
        fun getInstance(): JsonReaderUtils = instance
    }

    private var data: Map<String, Any?> = emptyMap()

    fun setData(json: String) {
        data = Gson().fromJson<Map<String, Any?>>(json, object : TypeToken<Map<String, Any?>>() {}.type) ?: emptyMap()
    }

    /** A string value as it is; any other value as JSON text. */
    fun stringForKey(k: String): String? = data[k]?.let { it as? String ?: Gson().toJson(it) }

    @Suppress("UNCHECKED_CAST")
    fun mapForKey(k: String): Map<String, Any?>? = data[k] as? Map<String, Any?>

    @Suppress("UNCHECKED_CAST")
    fun listForKey(k: String): List<Any?>? = data[k] as? List<Any?>
}
