/*
 * Dagger component that fills the @Inject members of the listed activities and the user fragment.
 * It takes ApiService from VideoModule and other bindings from the ActivityComponent it depends
 * on, and it is scoped with PerComponentScope.
 */
package com.mobile.ftfx_xatrjych.injection.component

import com.mobile.base.injection.component.ActivityComponent
import com.mobile.ftfx_xatrjych.injection.module.VideoModule
import com.mobile.ftfx_xatrjych.injection.scope.PerComponentScope
import com.mobile.ftfx_xatrjych.ui.activity.LoginActivity
import com.mobile.ftfx_xatrjych.ui.activity.MainActivity
import com.mobile.ftfx_xatrjych.ui.activity.MoreVideoActivity
import com.mobile.ftfx_xatrjych.ui.activity.SplashV2Activity
import com.mobile.ftfx_xatrjych.ui.activity.UserSettingActivity
import com.mobile.ftfx_xatrjych.ui.activity.VideoDisplayActivity
import com.mobile.ftfx_xatrjych.ui.activity.VipCenterActivity
import com.mobile.ftfx_xatrjych.ui.fragment.UserFragment
import dagger.Component

/** Injects the presenter of every screen (RegisterActivity goes through LoginActivity's inject). */
@PerComponentScope
@Component(dependencies = [ActivityComponent::class], modules = [VideoModule::class])
interface CloudMovieComponent {
    /**
     * Each overload matches one concrete class, and Dagger picks it by the static type; a subclass
     * passed here gets only the members of the parameter's type.
     */
    fun inject(activity: VideoDisplayActivity)
    fun inject(activity: UserSettingActivity)
    fun inject(fragment: UserFragment)
    fun inject(activity: MainActivity)
    fun inject(activity: SplashV2Activity)
    fun inject(activity: LoginActivity)
    fun inject(activity: VipCenterActivity)
    fun inject(activity: MoreVideoActivity)
}
