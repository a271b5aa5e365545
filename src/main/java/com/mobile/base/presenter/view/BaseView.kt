/*
 * View contract; onError receives the text to show, e.g. from BaseSubscriber.
 */
package com.mobile.base.presenter.view

interface BaseView {
    fun onError(text: String)
}
