/*
 * Subclasses InfoScreenActivity, passing 分享推广 as its only constructor argument.
 */
package com.mobile.ftfx_xatrjych.ui.activity

class PromoteActivity : InfoScreenActivity("分享推广")
