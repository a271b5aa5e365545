/*
 * Subclasses InfoScreenActivity, passing 支付申诉 as its only constructor argument.
 */
package com.mobile.ftfx_xatrjych.ui.activity

class PayAppealActivity : InfoScreenActivity("支付申诉")
