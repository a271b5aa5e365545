package com.mobile.base.rx

import com.mobile.base.presenter.view.BaseView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Observer whose errors (network or server code != 0) reach the view's onError. */
open class BaseSubscriber<T>(val baseView: BaseView) : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {
        baseView.onError(e.message ?: "网络错误")
    }

    override fun onComplete() {}
}
