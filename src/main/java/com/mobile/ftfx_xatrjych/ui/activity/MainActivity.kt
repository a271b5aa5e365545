/*
 * Shows a home list filled from the presenter, with a user tab swapped in beside it. initData asks
 * for the home components, and onGetHomeResult replaces the adapter's list with them. The two tab
 * labels call showTab, which creates the user fragment on first use and after that only flips
 * visibility and colours. The companion flag is true from initView until onDestroy, so other
 * screens can tell that this screen is alive.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.onClick
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.data.bean.ComponentX
import com.mobile.ftfx_xatrjych.injection.component.DaggerCloudMovieComponent
import com.mobile.ftfx_xatrjych.injection.module.VideoModule
import com.mobile.ftfx_xatrjych.presenter.VideoPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoView
import com.mobile.ftfx_xatrjych.ui.adapter.LongMovieItemAdapter4
import com.mobile.ftfx_xatrjych.ui.fragment.UserFragment
import com.wy.ftfx_xatrjych.R

/** The main screen: the home list (the server's home components) and the user tab. */
class MainActivity : BaseMvpActivity<VideoPresenter>(), VideoView {
    companion object {
        /** True while a main screen exists (the splash then only shows its ad). */
        var running = false
    }

    val adapter = LongMovieItemAdapter4()
    private var userFragment: UserFragment? = null

    override fun injectComponent() {
        DaggerCloudMovieComponent.builder().activityComponent(mActivityComponent)
            .videoModule(VideoModule()).build().inject(this)
        mPresenter.mView = this
    }

    override fun initLayout(): Int = R.layout.activity_main

    override fun initView() {
        running = true
        adapter.presenter = mPresenter
        findViewById<RecyclerView>(R.id.rvHome).run {
            layoutManager = LinearLayoutManager(this@MainActivity)
            // Qualified because inside run the bare name adapter would be the RecyclerView's own
            // property.
            adapter = this@MainActivity.adapter
        }
        findViewById<TextView>(R.id.tabHome).onClick { showTab(false) }
        findViewById<TextView>(R.id.tabUser).onClick { showTab(true) }
    }

    override fun initData() = mPresenter.getHomeComponents()

    override fun onGetHomeResult(result: NullableResult<List<ComponentX>>) {
        // Cleared before adding so that a repeated result replaces the list instead of appending
        // to it; an empty result leaves the list blank.
        adapter.listAll.clear()
        if (result.isPresent) adapter.listAll.addAll(result.get())
        adapter.notifyDataSetChanged()
    }

    fun showTab(user: Boolean) {
        // The fragment is added once, on the first tap on the user tab; commitNow attaches it
        // before the visibility switch below.
        if (user && userFragment == null) {
            userFragment = UserFragment.onNewInstance("user")
            supportFragmentManager.beginTransaction().add(R.id.flUser, userFragment!!).commitNow()
        }
        findViewById<View>(R.id.rvHome).visibility = if (user) View.GONE else View.VISIBLE
        findViewById<View>(R.id.flUser).visibility = if (user) View.VISIBLE else View.GONE
        // The active tab is red and the other grey, e.g. showTab(true) hides rvHome, shows flUser
        // and colours tabUser red.
        findViewById<TextView>(R.id.tabHome).setTextColor(if (user) Color.GRAY else Color.RED)
        findViewById<TextView>(R.id.tabUser).setTextColor(if (user) Color.RED else Color.GRAY)
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
    }
}
