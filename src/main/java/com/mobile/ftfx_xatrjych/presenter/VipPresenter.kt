/*
 * Presenter for the VIP center: loads the payment channels and creates an order for a chosen
 * channel, passing each result as a NullableResult to the matching VipView callback.
 */
package com.mobile.ftfx_xatrjych.presenter

import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.convert
import com.mobile.base.ext.execute
import com.mobile.base.presenter.BasePresenter
import com.mobile.base.rx.BaseSubscriber
import com.mobile.ftfx_xatrjych.data.api.ApiService
import com.mobile.ftfx_xatrjych.data.bean.OrderBean
import com.mobile.ftfx_xatrjych.data.bean.PayChannelBean
import com.mobile.ftfx_xatrjych.presenter.view.VipView
import okhttp3.RequestBody
import javax.inject.Inject

class VipPresenter @Inject constructor(private val api: ApiService) : BasePresenter<VipView>() {

    fun getPayChannels() {
        api.getPayChannels().convert().execute(object : BaseSubscriber<NullableResult<MutableList<PayChannelBean>>>(mView) {
            override fun onNext(t: NullableResult<MutableList<PayChannelBean>>) = mView.onGetPayChannelsResult(t)
        })
    }

    /** body: {"channel_id":"<id>"}; the order stays unpaid (pay stand-in). */
    fun createOrder(body: RequestBody) {
        // The view gets the OrderBean as returned; no follow-up request is made here.
        api.createOrder(body).convert().execute(object : BaseSubscriber<NullableResult<OrderBean>>(mView) {
            override fun onNext(t: NullableResult<OrderBean>) = mView.onCreateOrderResult(t)
        })
    }
}
