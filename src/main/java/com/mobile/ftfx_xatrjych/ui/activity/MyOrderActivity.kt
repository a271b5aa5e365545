/*
 * Subclasses InfoScreenActivity, passing 我的订单 as its only constructor argument.
 */
package com.mobile.ftfx_xatrjych.ui.activity

class MyOrderActivity : InfoScreenActivity("我的订单")
