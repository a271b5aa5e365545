package com.mobile.ftfx_xatrjych.dao

import android.content.Context
import com.mobile.ftfx_xatrjych.dao.entity.MyObjectBox
import io.objectbox.BoxStore

/** Holds the app's ObjectBox store (watch history), opened on first use. */
object ObjectBox {
    private lateinit var context: Context
    private var store: BoxStore? = null

    val boxStore: BoxStore
        get() = store ?: MyObjectBox.builder().androidContext(context).build().also { store = it }

    fun init(context: Context) {
        // A new Application (e.g. each test) opens it again: close the previous store first.
        store?.close()
        store = null
        this.context = context.applicationContext
    }
}
