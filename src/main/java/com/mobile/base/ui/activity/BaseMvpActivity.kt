package com.mobile.base.ui.activity

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mobile.base.injection.component.ActivityComponent
import com.mobile.base.injection.component.DaggerActivityComponent
import com.mobile.base.injection.module.ActivityModule
import com.mobile.base.presenter.BasePresenter
import com.mobile.base.presenter.view.BaseView
import javax.inject.Inject

/** MVP screen: onCreate runs injectComponent, setContentView(initLayout()), initSetting, initView, initData. */
abstract class BaseMvpActivity<P : BasePresenter<*>> : AppCompatActivity(), BaseView {
    companion object {
        /** False from the moment the app went to the background until a screen has resumed. */
        @JvmStatic
        var foreground = true
    }

    @Inject
    lateinit var mPresenter: P

    lateinit var mActivityComponent: ActivityComponent

    /** False in onResume when the app has just come back from the background. */
    val isCurrentRunningForeground: Boolean
        get() = foreground

    fun setCurrentRunningForeground(running: Boolean) {
        foreground = running
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent = DaggerActivityComponent.builder().activityModule(ActivityModule(this)).build()
        injectComponent()
        setContentView(initLayout())
        initSetting()
        initView()
        initData()
    }

    override fun onPostResume() {
        super.onPostResume()
        foreground = true
    }

    abstract fun injectComponent()

    abstract fun initLayout(): Int

    open fun initSetting() {}

    abstract fun initView()

    open fun initData() {}

    open fun onAnotherLogin() {}

    override fun onError(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }
}
