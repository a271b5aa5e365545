/*
 * View helpers that return the view for chaining, plus Rx glue. execute subscribes on io and
 * delivers on the main thread, and convert unwraps each BaseResp through toResult. A non-zero code
 * therefore reaches the observer's onError as a BaseException, where BaseSubscriber shows its
 * message.
 */
package com.mobile.base.ext

import android.view.View
import com.mobile.base.data.net.NullableResult
import com.mobile.base.data.protocol.BaseException
import com.mobile.base.data.protocol.BaseResp
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun View.onClick(listener: View.OnClickListener): View {
    setOnClickListener(listener)
    return this
}

fun View.onClick(method: () -> Unit): View {
    setOnClickListener { method() }
    return this
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Runs on io, answers on the main thread. */
fun <T> Observable<T>.execute(observer: Observer<in T>) {
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
}

/** code 0 → the data (maybe empty); any other code → an error carrying msg. */
fun <T> BaseResp<T>.toResult(): NullableResult<T> {
    // A null msg becomes an empty message, so BaseSubscriber's fallback text does not apply to it.
    if (code != 0) throw BaseException(code, msg ?: "")
    val d = data
    // Code 0 with null data is a success; calling get() on the empty result throws.
    return if (d == null) NullableResult.empty() else NullableResult.of(d)
}

/**
 * An exception thrown inside map ends the stream through onError.
 */
fun <T> Observable<BaseResp<T>>.convert(): Observable<NullableResult<T>> = map { it.toResult() }
