/*
 * Scope annotation for CloudMovieComponent; scoped bindings live once per component instance.
 */
package com.mobile.ftfx_xatrjych.injection.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerComponentScope
