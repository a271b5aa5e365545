/*
 * Supplies the activity it was built with, both as Activity, held once per component, and as
 * Context, the same object.
 */
package com.mobile.base.injection.module

import android.app.Activity
import android.content.Context
import com.mobile.base.injection.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {
    @ActivityScope
    @Provides
    fun provideActivity(): Activity = activity

    @Provides
    fun provideContext(): Context = activity
}
