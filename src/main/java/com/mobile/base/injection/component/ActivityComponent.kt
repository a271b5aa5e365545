/*
 * Dagger component exposing the screen's Activity and Context from ActivityModule; each screen or
 * fragment builds its own.
 */
package com.mobile.base.injection.component

import android.app.Activity
import android.content.Context
import com.mobile.base.injection.module.ActivityModule
import com.mobile.base.injection.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = [ActivityModule::class])
interface ActivityComponent {
    fun activity(): Activity
    fun context(): Context
}
