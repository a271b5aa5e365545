/*
 * Drives the splash screen's startup requests: app config, ads, guest registration and version
 * check each go through ApiService, and the outcome goes to the SplashView callback of the same
 * purpose. downloadApk instead makes a raw OkHttp call on RetrofitFactory's client and streams the
 * body to files/apk/update.apk, emitting whole-percent progress.
 */
package com.mobile.ftfx_xatrjych.presenter

import com.google.gson.JsonObject
import com.mobile.base.common.BaseApplication
import com.mobile.base.data.net.NullableResult
import com.mobile.base.data.protocol.BaseResp
import com.mobile.base.ext.convert
import com.mobile.base.ext.execute
import com.mobile.base.presenter.BasePresenter
import com.mobile.base.rx.BaseSubscriber
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.data.api.ApiService
import com.mobile.ftfx_xatrjych.data.api.RetrofitFactory
import com.mobile.ftfx_xatrjych.data.bean.AdInfoBean
import com.mobile.ftfx_xatrjych.data.bean.AppVersionBean
import com.mobile.ftfx_xatrjych.data.bean.LoginInfoBean
import com.mobile.ftfx_xatrjych.presenter.view.SplashView
import io.reactivex.Observable
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import javax.inject.Inject

class SplashPresenter @Inject constructor(private val api: ApiService) : BasePresenter<SplashView>() {

    fun getAppConfig() {
        api.getAppConfig().execute(object : BaseSubscriber<BaseResp<JsonObject>>(mView) {
            override fun onNext(t: BaseResp<JsonObject>) {
                val data = t.data
                // Only code 0 with non-null data counts as success; the JSON object is passed on
                // as its text, and a null msg shows as an empty error.
                if (t.code == 0 && data != null) mView.getAppConfigResult(data.toString())
                else mView.showError(t.msg ?: "")
            }

            // Transport failures also end in showError, with a fixed fallback text when the
            // exception has no message.
            override fun onError(e: Throwable) = mView.showError(e.message ?: "网络错误")
        })
    }

    fun getAds(position: Int) {
        api.getAds(position).convert().execute(object : BaseSubscriber<NullableResult<MutableList<AdInfoBean>>>(mView) {
            override fun onNext(t: NullableResult<MutableList<AdInfoBean>>) = mView.onGetAdsResult(t)
        })
    }

    /** Guest account (or the current one when a token is stored). */
    fun preregister(body: RequestBody) {
        api.preregister(body).convert().execute(object : BaseSubscriber<NullableResult<LoginInfoBean>>(mView) {
            override fun onNext(t: NullableResult<LoginInfoBean>) = mView.onPreregiterResult(t)
        })
    }

    fun getAppVersion(platform: String) {
        api.getAppVersion(platform).convert().execute(object : BaseSubscriber<NullableResult<AppVersionBean>>(mView) {
            override fun onNext(t: NullableResult<AppVersionBean>) = mView.onGetAppVersionResult(t)
        })
    }

    /** Streams the apk to the app's files dir, reporting progress (0..100). */
    fun downloadApk(url: String) {
        val ctx = BaseApplication.getContext()!!
        val dir = File(ctx.filesDir, "apk")
        val file = File(dir, "update.apk")
        Observable.create<Int> { emitter ->
            dir.mkdirs()
            // A relative url is appended to AppConstant.serverAddress; anything starting with http
            // is used as given.
            val link = if (url.startsWith("http")) url else AppConstant.serverAddress + url
            RetrofitFactory.client.newCall(Request.Builder().url(link).build()).execute().use { resp ->
                val body = resp.body()
                if (!resp.isSuccessful || body == null) throw IOException("HTTP " + resp.code())
                // contentLength is -1 when the size is unknown; progress then stays 0 until
                // completion.
                val total = body.contentLength()
                var done = 0L
                var last = -1
                body.byteStream().use { input ->
                    file.outputStream().use { out ->
                        val buf = ByteArray(8192)
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            done += n
                            // Example: 4,000,000 of 10,000,000 bytes gives 40; integer division
                            // floors, so 9,990,000 of 10,000,000 reports 99.
                            val p = if (total > 0) (done * 100 / total).toInt() else 0
                            // Only changes are emitted, so a download yields at most 101 progress
                            // events rather than one per 8 KB buffer.
                            if (p != last) {
                                last = p
                                emitter.onNext(p)
                            }
                        }
                    }
                }
            }
            // onComplete fires only after use has closed both streams, so onDownloadFinish sees a
            // complete file.
            emitter.onComplete()
        }.execute(object : BaseSubscriber<Int>(mView) {
            override fun onNext(t: Int) = mView.onDownloadProgress(t)
            // Any HTTP or IO failure ends in onDownloadErr, in place of the base error handling.
            override fun onError(e: Throwable) = mView.onDownloadErr()
            override fun onComplete() = mView.onDownloadFinish(file.absolutePath)
        })
    }
}
