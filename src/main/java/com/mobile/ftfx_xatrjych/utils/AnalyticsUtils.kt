package com.mobile.ftfx_xatrjych.utils

import android.content.Context
import android.util.Log

/** Records the app's analytics events in the log. */
object AnalyticsUtils {
    @JvmStatic
    fun setFlag(context: Context, event: String, map: Map<String, String>) {
        Log.i("Analytics", "$event $map")
    }
}
