/*
 * Bind email screen: an InfoScreenActivity showing only its title and intent extras.
 */
package com.mobile.ftfx_xatrjych.ui.activity

class BindEmailActivity : InfoScreenActivity("绑定邮箱")
