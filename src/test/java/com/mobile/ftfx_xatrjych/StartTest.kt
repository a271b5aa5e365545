/*
 * Checks that launching reaches the main screen with the home list's component types in server
 * order. It also checks that the texts config holds the customer service path and that the search
 * row is drawn.
 */
package com.mobile.ftfx_xatrjych

import androidx.recyclerview.widget.RecyclerView
import com.mobile.ftfx_xatrjych.data.bean.ComponentX
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.wy.ftfx_xatrjych.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTestSupport() {

    @Test
    fun launcherReachesMainScreenWithHomeComponents() {
        val main = startApp()
        assertEquals("/kefu", JsonReaderUtils.getInstance().mapForKey("texts")!!["uc_kefu_url"])
        val list = main.findViewById<RecyclerView>(R.id.rvHome)
        waitUntil("home components") { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals(listOf("search", "banner", "ad", "video_drag_list", "video_list", "video_list"),
            main.adapter.listAll.map { (it as ComponentX).type })
        // Idles so that the search row is drawn before the window's texts are read.
        idle()
        assertTrue(texts(main.window.decorView).contains("搜索影片"))
    }
}
