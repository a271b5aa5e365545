/*
 * Presenter base; mView must be assigned before any read, or lateinit throws.
 */
package com.mobile.base.presenter

import com.mobile.base.presenter.view.BaseView

open class BasePresenter<V : BaseView> {
    lateinit var mView: V
}
