/*
 * Callbacks for VipPresenter: the payment channel list and the created order, both with empty
 * defaults.
 */
package com.mobile.ftfx_xatrjych.presenter.view

import com.mobile.base.data.net.NullableResult
import com.mobile.base.presenter.view.BaseView
import com.mobile.ftfx_xatrjych.data.bean.OrderBean
import com.mobile.ftfx_xatrjych.data.bean.PayChannelBean

interface VipView : BaseView {
    fun onGetPayChannelsResult(result: NullableResult<MutableList<PayChannelBean>>) {}
    fun onCreateOrderResult(result: NullableResult<OrderBean>) {}
}
