/*
 * Converts dp to pixels and rounds to the nearest pixel: 10dp at density 2.75 gives 28.
 */
package com.mobile.ftfx_xatrjych.utils

import android.content.Context

object ScreenUtil {
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
