/*
 * One OkHttpClient, created on first use, with 10 s connect and 30 s read timeouts. Its
 * interceptor reads the login token on every request, so a new login applies without rebuilding
 * anything. apiService() builds a new Retrofit on each call, using Gson bodies and RxJava2
 * Observable returns.
 */
package com.mobile.ftfx_xatrjych.data.api

import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.utils.UserPrefsUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Builds ApiService for the current AppConstant.serverAddress; every request carries header `token`. */
object RetrofitFactory {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls share one client.
     */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder().header("token", UserPrefsUtils.getLoginInfo().token).build()
                )
            }
            .build()
    }

    /**
     * Retrofit needs the base URL to end in "/" so paths like "api/home" resolve under it.
     */
    fun apiService(): ApiService = Retrofit.Builder()
        .baseUrl(AppConstant.serverAddress + "/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApiService::class.java)
}
