/*
 * Carries the type List<channelBean?> so Gson can parse JSON into channel lists.
 */
package com.mobile.ftfx_xatrjych.ui.adapter

import com.google.gson.reflect.TypeToken
import com.mobile.ftfx_xatrjych.data.bean.channelBean

internal class ChannelListTypeToken :
    TypeToken<List<channelBean?>?>()
