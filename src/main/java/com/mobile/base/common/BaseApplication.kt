/*
 * Keeps a static handle to the application, readable through getContext, which returns null until
 * onCreate has run. It also counts started activities with lifecycle callbacks and clears
 * BaseMvpActivity.foreground when the count reaches zero; BaseMvpActivity sets it true again in
 * onPostResume. Subclasses must call super.onCreate for both to work.
 */
package com.mobile.base.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.mobile.base.ui.activity.BaseMvpActivity

open class BaseApplication : Application() {
    companion object {
        private var ctx: Context? = null

        @JvmStatic
        fun getContext(): Context? = ctx
    }

    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        ctx = this
        // When no activity is started any more the app is in the background.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
            }

            override fun onActivityStopped(activity: Activity) {
                // Start and stop come in pairs, so a screen change stays foreground: A opens B, B
                // starts (2), A stops (1).
                if (--startedActivities == 0) BaseMvpActivity.foreground = false
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
