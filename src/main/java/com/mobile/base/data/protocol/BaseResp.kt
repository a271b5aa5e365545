package com.mobile.base.data.protocol

/** The server's answer envelope: code 0 = ok, else msg says why. */
class BaseResp<out T>(val code: Int, val msg: String?, val data: T?)
