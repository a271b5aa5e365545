/*
 * Subclasses InfoScreenActivity, passing 搜索 as its only constructor argument.
 */
package com.mobile.ftfx_xatrjych.ui.activity

class SearchActivity : InfoScreenActivity("搜索")
