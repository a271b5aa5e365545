package com.mobile.ftfx_xatrjych.data.api

import com.google.gson.JsonObject
import com.mobile.base.data.protocol.BaseResp
import com.mobile.ftfx_xatrjych.data.bean.*
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.*

/**
 * The app's server calls (base URL `AppConstant.serverAddress + "/"`). Every answer is JSON
 * `{"code":0,"msg":"","data":...}` ([BaseResp]); code 0 = ok, any other code is an error whose
 * `msg` is shown. Bodies are JSON. Auth: each request carries header `token` with the token of
 * `UserPrefsUtils.getLoginInfo()` (empty when none); the token comes from preregister (guest),
 * login or register.
 */
interface ApiService {
    @GET("api/video/detail/{id}")
    fun getVideoDetail(@Path("id") id: String): Observable<BaseResp<VideoDetailBean>>

    @GET("api/video/parsers")
    fun getGJs(): Observable<BaseResp<List<VideoGJBean>>>

    @GET("api/ads")
    fun getAds(@Query("position") position: Int): Observable<BaseResp<MutableList<AdInfoBean>>>

    @POST("api/video/collect/{id}")
    fun collectVideo(@Path("id") id: String, @Body body: RequestBody): Observable<BaseResp<Any>>

    @POST("api/video/uncollect/{id}")
    fun unCollectVideo(@Path("id") id: String, @Body body: RequestBody): Observable<BaseResp<Any>>

    @POST("api/video/guess")
    fun guessLikeVideos(@Body body: RequestBody): Observable<BaseResp<VideoListBean>>

    @POST("api/video/list")
    fun getVideos(@Body body: RequestBody): Observable<BaseResp<VideoListBean>>

    @GET("api/home")
    fun getHomeComponents(): Observable<BaseResp<List<ComponentX>>>

    @POST("api/user/preregister")
    fun preregister(@Body body: RequestBody): Observable<BaseResp<LoginInfoBean>>

    @POST("api/user/login")
    fun login(@Body body: RequestBody): Observable<BaseResp<LoginInfoBean>>

    @POST("api/user/register")
    fun register(@Body body: RequestBody): Observable<BaseResp<LoginInfoBean>>

    @GET("api/user/info")
    fun getUserInfo(): Observable<BaseResp<UserInfoBean>>

    @GET("api/app/version")
    fun getAppVersion(@Query("platform") platform: String): Observable<BaseResp<AppVersionBean>>

    @GET("api/app/config")
    fun getAppConfig(): Observable<BaseResp<JsonObject>>

    @GET("api/pay/channels")
    fun getPayChannels(): Observable<BaseResp<MutableList<PayChannelBean>>>

    @POST("api/pay/order")
    fun createOrder(@Body body: RequestBody): Observable<BaseResp<OrderBean>>
}
