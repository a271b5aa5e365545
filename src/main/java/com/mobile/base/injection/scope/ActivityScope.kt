/*
 * Dagger scope whose bindings are created once per ActivityComponent instance.
 */
package com.mobile.base.injection.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
