/*
 * Inflates the layout id from setContentView(), then in onViewCreated builds an ActivityComponent
 * on the host activity and calls injectComponent, where the subclass injects mPresenter, followed
 * by initImmersionBar and initView. lazyLoad runs once per fragment instance. It runs on the first
 * onResume while visible, or when a hidden fragment is shown while resumed.
 */
package com.mobile.base.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.mobile.base.injection.component.ActivityComponent
import com.mobile.base.injection.component.DaggerActivityComponent
import com.mobile.base.injection.module.ActivityModule
import com.mobile.base.presenter.BasePresenter
import com.mobile.base.presenter.view.BaseView
import javax.inject.Inject

/** MVP fragment whose data loads (lazyLoad) the first time it is shown. */
abstract class BaseLazyMvpFragment<P : BasePresenter<*>> : Fragment(), BaseView {
    @Inject
    lateinit var mPresenter: P

    lateinit var mActivityComponent: ActivityComponent

    /**
     * Outlives onDestroyView, so a view rebuilt from the back stack does not load again.
     */
    private var loaded = false

    abstract fun setContentView(): Int

    abstract fun injectComponent()

    abstract fun initView()

    abstract fun lazyLoad()

    open fun initImmersionBar() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setContentView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new component on every view creation; requireActivity is safe here because the
        // fragment is attached.
        mActivityComponent = DaggerActivityComponent.builder().activityModule(ActivityModule(requireActivity())).build()
        injectComponent()
        initImmersionBar()
        initView()
    }

    override fun onResume() {
        super.onResume()
        loadOnFirstShow()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Not resumed yet means onResume will load instead. A fragment added hidden skips the load
        // in onResume and gets it here when shown.
        if (!hidden && isResumed) loadOnFirstShow()
    }

    private fun loadOnFirstShow() {
        if (!loaded && !isHidden) {
            loaded = true
            lazyLoad()
        }
    }

    override fun onError(text: String) {
        // After detaching, context is null and the toast is skipped.
        context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }
}
