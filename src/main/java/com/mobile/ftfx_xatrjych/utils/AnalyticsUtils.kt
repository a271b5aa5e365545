package com.mobile.ftfx_xatrjych.utils

import android.content.Context
import android.util.Log

/**
 * Records the app's analytics events in an in-app log: the last MAX events stay in [events].
 */
object AnalyticsUtils {
    private const val MAX = 100
    val events = ArrayList<Pair<String, Map<String, String>>>()

    @JvmStatic
    fun setFlag(context: Context, event: String, map: Map<String, String>) {
        synchronized(events) {
            events.add(event to HashMap(map))
            if (events.size > MAX) events.removeAt(0)
        }
        Log.i("Analytics", "$event $map")
    }
}
