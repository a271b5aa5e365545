/*
 * Loads the pay channels on start and opens the channel dialog from the open-VIP button. When that
 * dialog's confirm calls createOrder, it sends an order for mCurrentChannel, and the reply's order
 * number and paid state are shown below.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.widget.Button
import android.widget.TextView
import com.google.gson.Gson
import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.onClick
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.data.bean.OrderBean
import com.mobile.ftfx_xatrjych.data.bean.PayChannelBean
import com.mobile.ftfx_xatrjych.injection.component.DaggerCloudMovieComponent
import com.mobile.ftfx_xatrjych.injection.module.VideoModule
import com.mobile.ftfx_xatrjych.presenter.VipPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VipView
import com.shehuan.nicedialog.NiceDialog
import com.wy.ftfx_xatrjych.R
import okhttp3.MediaType
import okhttp3.RequestBody

/** VIP centre: the server's pay channels in the channel dialog; confirming creates an order. */
class VipCenterActivity : BaseMvpActivity<VipPresenter>(), VipView {

    /**
     * Replaced only by a result that has a value; until then it is empty.
     */
    var channels: MutableList<PayChannelBean> = mutableListOf()
    /**
     * Empty until some channel is chosen; createOrder sends it as it is, e.g. channel 7 gives
     * {"channel_id":"7"}.
     */
    var mCurrentChannel = ""

    override fun injectComponent() {
        DaggerCloudMovieComponent.builder().activityComponent(mActivityComponent)
            .videoModule(VideoModule()).build().inject(this)
        mPresenter.mView = this
    }

    override fun initLayout(): Int = R.layout.activity_vip_center

    override fun initView() {
        findViewById<Button>(R.id.btnOpenVip).onClick {
            // A new dialog is built on every tap, each with a listener bound to this screen.
            NiceDialog.init()
                .setLayoutId(R.layout.dialog_slect_source)
                .setConvertListener(PayChannelConvertListener(this))
                .setWidth(260)
                .setOutCancel(true)
                .setAnimStyle(R.style.SignDialogAnim)
                .show(supportFragmentManager)
        }
    }

    override fun initData() {
        mPresenter.getPayChannels()
    }

    override fun onGetPayChannelsResult(result: NullableResult<MutableList<PayChannelBean>>) {
        // An empty result keeps the channels already held.
        if (result.isPresent) channels = result.get()
    }

    fun createOrder() {
        val body = RequestBody.create(
            MediaType.parse("application/json;charset=utf-8"),
            Gson().toJson(mapOf("channel_id" to mCurrentChannel))
        )
        mPresenter.createOrder(body)
    }

    override fun onCreateOrderResult(result: NullableResult<OrderBean>) {
        if (result.isPresent) {
            val order = result.get()
            // Only status paid reads 已支付; any other status shows 未支付, e.g. 订单 A1：未支付.
            findViewById<TextView>(R.id.tvOrderStatus).text =
                "订单 ${order.order_no}：" + if (order.status == "paid") "已支付" else "未支付"
        }
    }
}
