/*
 * Password change screen, showing only its title and intent extras.
 */
package com.mobile.ftfx_xatrjych.ui.activity

class FindPasswordActivity : InfoScreenActivity("修改密码")
