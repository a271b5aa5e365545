package com.mobile.ftfx_xatrjych.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.mobile.ftfx_xatrjych.data.bean.channelBean
import com.mobile.ftfx_xatrjych.ui.adapter.ChannelListTypeToken

object Utils {
    /** The text of key from the app config's "texts" ("" when absent). */
    @JvmStatic
    fun getTextResoure(key: String): String =
        JsonReaderUtils.getInstance().mapForKey("texts")?.get(key)?.toString() ?: ""

    /** A count for display: 12345 → "1.2万", 123456789 → "1.2亿"; below 10000 as it is. */
    @JvmStatic
    fun formatNum(num: String): String {
        val n = num.toDoubleOrNull() ?: return num
        return when {
            n >= 100_000_000 -> String.format("%.1f亿", n / 100_000_000)
            n >= 10_000 -> String.format("%.1f万", n / 10_000)
            else -> num
        }
    }

    /** Opens url in the device's browser. */
    @JvmStatic
    fun goOuterWebClient(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** A JSON object as a map of its top-level fields (numbers as written: 15230, not 15230.0), or null when json is no object. */
    @JvmStatic
    fun getMap(json: String?): Map<String, Any?>? = try {
        GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()
            .fromJson<Map<String, Any?>>(json, object : TypeToken<Map<String, Any?>>() {}.type)
    } catch (e: Exception) {
        null
    }

    /** The ad channels of the app config ("ad_channels"). */
    @JvmStatic
    fun getAdChannels(): List<channelBean> {
        val list = JsonReaderUtils.getInstance().listForKey("ad_channels") ?: return emptyList()
        val gson = Gson()
        return gson.fromJson<List<channelBean?>?>(gson.toJson(list), ChannelListTypeToken().type)
            ?.filterNotNull() ?: emptyList()
    }
}
