/*
 * Application subclass that, after BaseApplication's setup, initialises ObjectBox, Hawk and blankj
 * Utils. It sets the API server address from resources and seeds two ACache entries when they are
 * absent.
 */
package com.mobile.ftfx_xatrjych

import com.mobile.base.common.BaseApplication
import com.mobile.ftfx_xatrjych.constans.AppConstant
import com.mobile.ftfx_xatrjych.dao.ObjectBox
import com.mobile.ftfx_xatrjych.m3u8download.ACache
import com.orhanobut.hawk.Hawk
import com.wy.ftfx_xatrjych.R
import org.json.JSONObject

class CloudMovieApp : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        ObjectBox.init(this)
        Hawk.init(this).build()
        com.blankj.utilcode.util.Utils.init(this)
        // Must be set before RetrofitFactory.apiService() runs, since the base URL is read there.
        AppConstant.serverAddress = getString(R.string.server_address)
        // The video screen parses these caches and throws when they are absent.
        val cache = ACache.get(this)
        if (cache.getAsString("watchIsNumber") == null) cache.put("watchIsNumber", "3")
        // Written only when missing, so values already stored survive restarts; the seed is
        // videoNumber 0, videoData 0.
        if (cache.getAsJSONObject("VideoNumber") == null)
            cache.put("VideoNumber", JSONObject().put("videoNumber", 0).put("videoData", 0L))
    }
}
