/*
 * Receives the home components from VideoPresenter; the empty default lets implementers ignore it.
 */
package com.mobile.ftfx_xatrjych.presenter.view

import com.mobile.base.data.net.NullableResult
import com.mobile.base.presenter.view.BaseView
import com.mobile.ftfx_xatrjych.data.bean.ComponentX

interface VideoView : BaseView {
    fun onGetHomeResult(result: NullableResult<List<ComponentX>>) {}
}
