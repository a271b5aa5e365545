/*
 * Builds one list request from the intent and the filter selections, and shows the reply's rows in
 * a two-column grid. initView parses the optional component, copies its conditions into a list
 * shared with FilterAdapter, and wires every filter click to getData. getData then assembles a
 * JSON body from the component's own fields or from the intent fallbacks, adds the current
 * selections, and replaces the grid's contents with the reply.
 */
package com.mobile.ftfx_xatrjych.ui.activity

import android.net.Uri
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mobile.base.data.net.NullableResult
import com.mobile.base.rx.BaseSubscriber
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.data.bean.ComponentX
import com.mobile.ftfx_xatrjych.data.bean.Conditions
import com.mobile.ftfx_xatrjych.data.bean.VideoListBean
import com.mobile.ftfx_xatrjych.injection.component.DaggerCloudMovieComponent
import com.mobile.ftfx_xatrjych.injection.module.VideoModule
import com.mobile.ftfx_xatrjych.presenter.VideoPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoView
import com.mobile.ftfx_xatrjych.ui.adapter.FilterAdapter
import com.mobile.ftfx_xatrjych.ui.adapter.LongMovieItemAdapter4
import com.wy.ftfx_xatrjych.R
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The list screen: the videos for TITLE_NAME (title/tag/actor/area/... match), a type (TYPE), a
 * ranking URL's query (URL) or a home component's query (COMPONENT, JSON) whose conditions show
 * as FilterAdapter rows; every filter change reloads the list.
 */
class MoreVideoActivity : BaseMvpActivity<VideoPresenter>(), VideoView {
    /**
     * Intent extra keys; COMPONENT carries a ComponentX as JSON text.
     */
    companion object {
        const val TITLE_NAME = "TITLE_NAME"
        const val TYPE = "TYPE"
        const val URL = "URL"
        const val COMPONENT = "COMPONENT"
    }

    /**
     * Null when no COMPONENT extra was given, which makes getData fall back to URL, TYPE or
     * TITLE_NAME.
     */
    private var component: ComponentX? = null
    /**
     * The same list object is passed to FilterAdapter, and getData reads each condition's
     * selection from it on every reload.
     */
    private val conditions = ArrayList<Conditions>()
    val adapter = LongMovieItemAdapter4()

    override fun injectComponent() {
        DaggerCloudMovieComponent.builder().activityComponent(mActivityComponent)
            .videoModule(VideoModule()).build().inject(this)
        mPresenter.mView = this
    }

    override fun initLayout(): Int = R.layout.activity_more_video

    override fun initView() {
        findViewById<TextView>(R.id.tvMoreTitle).text = intent.getStringExtra(TITLE_NAME)
        component = intent.getStringExtra(COMPONENT)?.let { Gson().fromJson(it, ComponentX::class.java) }
        component?.datas?.conditions?.let { conditions.addAll(it) }
        val filterAdapter = FilterAdapter(this, conditions)
        // Each filter click sends a fresh request, replacing the grid rather than paging it.
        filterAdapter.setOnClickLister { getData() }
        findViewById<ListView>(R.id.lvFilter).adapter = filterAdapter
        adapter.presenter = mPresenter
        adapter.gridHangv2 = 2
        findViewById<RecyclerView>(R.id.rvMoreVideo).run {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@MoreVideoActivity.adapter
        }
    }

    override fun initData() = getData()

    /** The request: the component's query (or title/type/URL query), then the chosen filters. */
    fun getData() {
        val body = JsonObject()
        // Only non-empty primitive fields are copied, and level 0 is dropped; e.g. fields type
        // movie, level 0, an empty title and a conditions array give {"type":"movie"}.
        component?.datas?.let { d ->
            for ((k, v) in Gson().toJsonTree(d).asJsonObject.entrySet())
                if (v.isJsonPrimitive && v.asString.isNotEmpty() && !(k == "level" && v.asString == "0")) body.add(k, v)
        }
        // Fallback order: the URL's query parameters, else the type, else the title; e.g. a URL
        // ending ?area=x&year=y adds area x and year y.
        if (component == null) {
            val url = intent.getStringExtra(URL) ?: ""
            val type = intent.getStringExtra(TYPE)
            when {
                url.isNotEmpty() -> Uri.parse(url).let { u -> u.queryParameterNames.forEach { body.addProperty(it, u.getQueryParameter(it)) } }
                type != null -> body.addProperty("type", type)
                else -> body.addProperty("title", intent.getStringExtra(TITLE_NAME) ?: "")
            }
        }
        for (c in conditions) {
            // A row of filterType other drives sorting: when its selected text is one of its
            // otherItems, its type becomes by, and descOrder picks desc or asc.
            if (c.filterType == "other") {
                if (c.otherItems.any { it.text == c.defaultTextSelect }) {
                    body.addProperty("by", c.type)
                    body.addProperty("order", if (c.descOrder) "desc" else "asc")
                }
            } else if (c.defaultTextSelect.isNotEmpty() && c.defaultTextSelect != c.defaultText) {
                body.addProperty(c.field, c.type)
            }
        }
        // Always the first 30 results; this screen requests no later pages.
        body.addProperty("start", 0)
        body.addProperty("num", 30)
        val request = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body.toString())
        mPresenter.getVideos(request, object : BaseSubscriber<NullableResult<VideoListBean?>>(this) {
            override fun onNext(t: NullableResult<VideoListBean?>) {
                // Cleared first so each reload replaces the grid; an empty result leaves it blank.
                adapter.listAll.clear()
                if (t.isPresent) adapter.listAll.addAll(t.get()!!.rows)
                adapter.notifyDataSetChanged()
                adapter.setFooterStatus(1)
            }
        })
    }
}
