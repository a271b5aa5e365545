/*
 * Invite code screen: an InfoScreenActivity showing its title and intent extras.
 */
package com.mobile.ftfx_xatrjych.ui.activity

class BindPromoteCodeActivity : InfoScreenActivity("填写邀请码")
