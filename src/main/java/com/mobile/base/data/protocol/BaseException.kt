package com.mobile.base.data.protocol

/** A server answer with code != 0. */
class BaseException(val code: Int, msg: String) : RuntimeException(msg)
