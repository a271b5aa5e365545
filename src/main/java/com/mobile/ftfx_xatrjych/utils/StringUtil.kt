package com.mobile.ftfx_xatrjych.utils

object StringUtil {
    /** The items joined with separator ("" for none). */
    @JvmStatic
    fun listToString(list: List<String>?, separator: String): String = list?.joinToString(separator) ?: ""
}
