package com.mobile.ftfx_xatrjych.presenter.view

import com.mobile.base.data.net.NullableResult
import com.mobile.base.presenter.view.BaseView
import com.mobile.ftfx_xatrjych.data.bean.AdInfoBean
import com.mobile.ftfx_xatrjych.data.bean.VideoDetailBean
import com.mobile.ftfx_xatrjych.data.bean.VideoGJBean
import com.mobile.ftfx_xatrjych.data.bean.VideoListBean

interface VideoDetailView : BaseView {
    fun onGetVideoDetailResult(result: NullableResult<VideoDetailBean>)
    fun onGetGJs(list: NullableResult<List<VideoGJBean>>?)
    fun onGetVideosResult(result: NullableResult<VideoListBean>)
    /** Ads of position 1: the detail header image ad. */
    fun onGetVideoDetailAdsResult(result: NullableResult<List<AdInfoBean>>)
    /** Ads of position 3: the pause ad. */
    fun onGetVideoStopAdsResult(result: NullableResult<List<AdInfoBean>>)
    /** Ads of position 3: the front ad. */
    fun onGetVideoFmAdsResult(result: NullableResult<List<AdInfoBean>>)
    fun onCollectVideoResult(result: NullableResult<Any>)
    fun onUnCollectVideoResult(result: NullableResult<Any>)
}
