/*
 * Binds ApiService to RetrofitFactory.apiService(); being unscoped, it is called again for each
 * injection.
 */
package com.mobile.ftfx_xatrjych.injection.module

import com.mobile.ftfx_xatrjych.data.api.ApiService
import com.mobile.ftfx_xatrjych.data.api.RetrofitFactory
import dagger.Module
import dagger.Provides

@Module
class VideoModule {
    @Provides
    fun provideApiService(): ApiService = RetrofitFactory.apiService()
}
