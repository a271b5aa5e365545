/*
 * Feedback screen, opened by FeedbackClickHandler, showing its title and intent extras.
 */
package com.mobile.ftfx_xatrjych.ui.activity

class FeedbackActivity : InfoScreenActivity("意见反馈")
