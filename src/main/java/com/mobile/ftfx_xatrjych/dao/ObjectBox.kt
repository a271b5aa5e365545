package com.mobile.ftfx_xatrjych.dao

import android.content.Context
import com.mobile.ftfx_xatrjych.dao.entity.MyObjectBox
import io.objectbox.BoxStore

/** Holds the app's ObjectBox store (watch history). */
object ObjectBox {
    lateinit var boxStore: BoxStore
        private set

    fun init(context: Context) {
        // A new Application (e.g. each test) opens it again: close the previous store first.
        if (::boxStore.isInitialized) boxStore.close()
        boxStore = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }
}
