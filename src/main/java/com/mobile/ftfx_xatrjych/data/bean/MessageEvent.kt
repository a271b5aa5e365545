package com.mobile.ftfx_xatrjych.data.bean

import cn.hutool.json.JSONObject
import cn.hutool.json.JSONUtil

class MessageEvent {
    companion object {
        /** The time, in ms, that lies the given number of hours from now (end of an ad-free grant). */
        @JvmStatic
        fun getBeforeHourTime(hours: Int): Long = System.currentTimeMillis() + hours * 3_600_000L

        /**
         * Headers from a parse module's response. The value at path xpath (dotted, as play_prop) is
         * for type "obj" a JSON object whose entries are the headers, for type "split" a string
         * split on split1 into entries and each entry on the first split2 into name and value,
         * e.g. "User-Agent:ua;Referer:http://x" with ";" and ":". Anything else gives no headers.
         */
        @JvmStatic
        fun splitBranchv1(response: String?, type: String, xpath: String, split1: String, split2: String): HashMap<String, String> {
            val headers = HashMap<String, String>()
            val value = JSONUtil.getByPath(JSONUtil.parse(response), "$.$xpath") ?: return headers
            if (type == "obj" && value is JSONObject) {
                for ((k, v) in value) if (v != null) headers[k] = v.toString()
            } else if (type == "split" && split1.isNotEmpty() && split2.isNotEmpty()) {
                for (entry in value.toString().split(split1)) {
                    val i = entry.indexOf(split2)
                    if (i > 0) headers[entry.substring(0, i).trim()] = entry.substring(i + split2.length).trim()
                }
            }
            return headers
        }
    }
}
