/*
 * Presenter for the home screen: fetches the home page components for VideoView and loads filtered
 * video pages for a caller-supplied subscriber.
 */
package com.mobile.ftfx_xatrjych.presenter

import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.convert
import com.mobile.base.ext.execute
import com.mobile.base.ext.toResult
import com.mobile.base.presenter.BasePresenter
import com.mobile.base.rx.BaseSubscriber
import com.mobile.ftfx_xatrjych.data.api.ApiService
import com.mobile.ftfx_xatrjych.data.bean.ComponentX
import com.mobile.ftfx_xatrjych.data.bean.VideoListBean
import com.mobile.ftfx_xatrjych.presenter.view.VideoView
import okhttp3.RequestBody
import javax.inject.Inject

class VideoPresenter @Inject constructor(private val api: ApiService) : BasePresenter<VideoView>() {

    /** The home page's components. */
    fun getHomeComponents() {
        api.getHomeComponents().convert().execute(object : BaseSubscriber<NullableResult<List<ComponentX>>>(mView) {
            override fun onNext(t: NullableResult<List<ComponentX>>) = mView.onGetHomeResult(t)
        })
    }

    /** Videos for the filters and paging in body; the caller's subscriber gets the page. */
    fun getVideos(body: RequestBody, subscriber: BaseSubscriber<NullableResult<VideoListBean?>>) {
        // The page is mapped with toResult and sent to the given subscriber rather than to mView,
        // so each list screen handles its own paging and errors.
        api.getVideos(body).map { it.toResult<VideoListBean?>() }.execute(subscriber)
    }
}
