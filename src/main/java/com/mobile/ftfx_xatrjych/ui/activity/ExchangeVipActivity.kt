/*
 * VIP redemption screen, showing only its title and intent extras.
 */
package com.mobile.ftfx_xatrjych.ui.activity

class ExchangeVipActivity : InfoScreenActivity("兑换VIP")
