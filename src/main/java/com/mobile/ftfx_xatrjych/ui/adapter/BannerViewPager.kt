/*
 * Holds a ViewPager and a row of dots in one FrameLayout. The list given to initBanner feeds both
 * the page adapter and the dot count, and a page-change listener keeps the white dot on the
 * current page. Auto-turning is a Runnable that reposts itself; it is started by finishConfig and
 * on attach, and removed on detach. The config calls return this for chaining, and most of them
 * only store values that are read later, so anything finishConfig reads must be set before it.
 */
package com.mobile.ftfx_xatrjych.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.mobile.ftfx_xatrjych.data.bean.Item

/**
 * Banner carousel: one image page per item (an [Item]'s photo, else the item's text as the image
 * URL), dots below, pages turning by themselves every addStartTimer seconds; a tap on a page calls
 * [OnClickBannerListener.onPageSelected] with its item. Configured by the builder calls
 * initBanner … finishConfig.
 */
class BannerViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * pos receives the pager's current item at click time, and realtivePos the tapped page's own
     * index.
     */
    interface OnClickBannerListener<T> {
        fun onPageSelected(banner: BannerViewPager<*>?, item: T?, pos: Int, realtivePos: Int)
    }

    private val pager = ViewPager(context)
    private val dots = LinearLayout(context)
    private var data: List<T> = emptyList()
    private var isGallery = false
    /**
     * Seconds between turns; 0, the default, turns auto-turning off.
     */
    private var seconds = 0
    private var corners = 0
    private var pointSize = 6
    private var listener: OnClickBannerListener<T>? = null
    private val turn = object : Runnable {
        override fun run() {
            // Wraps at the end, e.g. with 3 items page 2 moves to (2 + 1) % 3 = 0; the Runnable
            // then reposts itself after the same delay.
            if (data.size > 1) pager.currentItem = (pager.currentItem + 1) % data.size
            postDelayed(this, seconds * 1000L)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(dots, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        // Fires on swipes and on the timer's moves alike, so the dots follow both.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showDot(position)
        })
    }

    fun initBanner(list: List<T>, isGallery: Boolean): BannerViewPager<T> {
        data = list
        this.isGallery = isGallery
        return this
    }

    /** Gap between pages; in gallery mode the neighbours show padding dp at each side. */
    fun addPageMargin(pageMargin: Int, padding: Int): BannerViewPager<T> {
        pager.pageMargin = dp(pageMargin)
        // isGallery is read here, so initBanner has to be called first for the padding to apply.
        if (isGallery) {
            pager.clipToPadding = false
            // With clipToPadding false, the neighbouring pages draw into the side padding.
            pager.setPadding(dp(padding), 0, dp(padding), 0)
        }
        return this
    }

    fun addPoint(size: Int): BannerViewPager<T> {
        pointSize = size
        return this
    }

    fun addStartTimer(seconds: Int): BannerViewPager<T> {
        this.seconds = seconds
        return this
    }

    fun addPointBottom(bottom: Int): BannerViewPager<T> {
        (dots.layoutParams as LayoutParams).bottomMargin = dp(bottom)
        return this
    }

    fun addRoundCorners(radius: Int): BannerViewPager<T> {
        corners = radius
        return this
    }

    fun finishConfig(): BannerViewPager<T> {
        // Rebuilds the adapter and the dots from the current list, so calling it again after a new
        // initBanner refreshes both.
        pager.adapter = Pages()
        dots.removeAllViews()
        // One dot per item, each pointSize dp square with 3 dp on either side.
        for (i in data.indices) {
            val dot = View(context)
            dot.layoutParams = LinearLayout.LayoutParams(dp(pointSize), dp(pointSize)).apply { setMargins(dp(3), 0, dp(3), 0) }
            dots.addView(dot)
        }
        showDot(0)
        start()
        return this
    }

    fun addBannerListener(listener: OnClickBannerListener<T>): BannerViewPager<T> {
        this.listener = listener
        return this
    }

    private fun start() {
        // Removing first keeps a single pending turn, even though both finishConfig and attach
        // call start; nothing is posted for 0 seconds or for fewer than 2 items.
        removeCallbacks(turn)
        if (seconds > 0 && data.size > 1) postDelayed(turn, seconds * 1000L)
    }

    private fun showDot(position: Int) {
        for (i in 0 until dots.childCount) {
            dots.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) Color.WHITE else Color.GRAY)
            }
        }
    }

    /**
     * Scales by screen density and truncates, e.g. 6 at density 2.75 gives 16 px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    private inner class Pages : PagerAdapter() {
        override fun getCount() = data.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // Rounding is done by clipping the image to a round-rect outline of corners dp.
            if (corners > 0) {
                image.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) =
                        outline.setRoundRect(0, 0, view.width, view.height, dp(corners).toFloat())
                }
                image.clipToOutline = true
            }
            Glide.with(context).load(imageUrl((data[position] as? Item)?.photo ?: data[position].toString())).into(image)
            image.setOnClickListener {
                // data[position] is read at click time, so the listener gets this page's item from
                // the current list.
                listener?.onPageSelected(this@BannerViewPager, data[position], pager.currentItem, position)
            }
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }
}
