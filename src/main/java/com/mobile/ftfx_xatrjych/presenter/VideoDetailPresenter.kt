/*
 * Presenter for the video detail screen. It fetches the detail, the parse modules, ads and
 * recommendations, and sends collect and uncollect requests, each as one ApiService call routed to
 * a VideoDetailView callback. getGJs and getAds override error handling, so the screen still gets
 * a callback when those pieces fail.
 */
package com.mobile.ftfx_xatrjych.presenter

import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.convert
import com.mobile.base.ext.execute
import com.mobile.base.ext.toResult
import com.mobile.base.presenter.BasePresenter
import com.mobile.base.rx.BaseSubscriber
import com.mobile.ftfx_xatrjych.data.api.ApiService
import com.mobile.ftfx_xatrjych.data.bean.AdInfoBean
import com.mobile.ftfx_xatrjych.data.bean.VideoDetailBean
import com.mobile.ftfx_xatrjych.data.bean.VideoGJBean
import com.mobile.ftfx_xatrjych.data.bean.VideoListBean
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import okhttp3.RequestBody
import javax.inject.Inject

class VideoDetailPresenter @Inject constructor(private val api: ApiService) : BasePresenter<VideoDetailView>() {

    fun getVideoDetail(id: String) {
        api.getVideoDetail(id).convert().execute(object : BaseSubscriber<NullableResult<VideoDetailBean>>(mView) {
            override fun onNext(t: NullableResult<VideoDetailBean>) = mView.onGetVideoDetailResult(t)
        })
    }

    /** The parse modules; a failure answers null so the detail still shows. */
    fun getGJs() {
        api.getGJs().convert().execute(object : BaseSubscriber<NullableResult<List<VideoGJBean>>>(mView) {
            override fun onNext(t: NullableResult<List<VideoGJBean>>) = mView.onGetGJs(t)
            // The null passed on error differs from any NullableResult, which tells the view that
            // the request itself failed.
            override fun onError(e: Throwable) = mView.onGetGJs(null)
        })
    }

    /** position 1 → the detail header ad; 3 → the player's pause ad and front ad. */
    fun getAds(position: Int) {
        api.getAds(position).map { it.toResult<List<AdInfoBean>>() }
            .execute(object : BaseSubscriber<NullableResult<List<AdInfoBean>>>(mView) {
                override fun onNext(t: NullableResult<List<AdInfoBean>>) {
                    // Position 1 feeds only the detail header; any other position, such as 3,
                    // sends the same list to both the pause and the front ad callbacks.
                    if (position == 1) {
                        mView.onGetVideoDetailAdsResult(t)
                    } else {
                        mView.onGetVideoStopAdsResult(t)
                        mView.onGetVideoFmAdsResult(t)
                    }
                }

                override fun onError(e: Throwable) {
                    // On failure only the front ad callback runs, with NullableResult.empty().
                    // Position 1 and the pause ad get nothing, and the base error handling is
                    // replaced.
                    if (position != 1) mView.onGetVideoFmAdsResult(NullableResult.empty())
                }
            })
    }

    fun collectVideo(id: String, body: RequestBody) {
        api.collectVideo(id, body).convert().execute(object : BaseSubscriber<NullableResult<Any>>(mView) {
            override fun onNext(t: NullableResult<Any>) = mView.onCollectVideoResult(t)
        })
    }

    fun unCollectVideo(id: String, body: RequestBody) {
        api.unCollectVideo(id, body).convert().execute(object : BaseSubscriber<NullableResult<Any>>(mView) {
            override fun onNext(t: NullableResult<Any>) = mView.onUnCollectVideoResult(t)
        })
    }

    fun guessLikeVideos(body: RequestBody) {
        api.guessLikeVideos(body).convert().execute(object : BaseSubscriber<NullableResult<VideoListBean>>(mView) {
            override fun onNext(t: NullableResult<VideoListBean>) = mView.onGetVideosResult(t)
        })
    }
}
