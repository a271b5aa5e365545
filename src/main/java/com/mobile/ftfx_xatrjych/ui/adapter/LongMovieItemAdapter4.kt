/*
 * Builds a mixed feed in one RecyclerView from listAll, whose entries are ComponentX blocks
 * (search bar, banner, ad, video list, title row) or VideoBean cards, followed by one loading
 * footer. getItemViewType maps each entry to a view type, and onCreateViewHolder inflates the
 * matching binding and records context. onBindViewHolder hands the position to that holder's bind,
 * which reads listAll itself. Video list rows fetch their videos through presenter and cache them
 * on the ComponentX, and banner rows mark built components with isFlag. setFooterStatus updates
 * the footer holder kept at creation. Callers must change listAll and notify the adapter
 * themselves.
 */
package com.mobile.ftfx_xatrjych.ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.donkingliang.banner.CustomBanner
import xyz.doikki.videoplayer.util.PlayerUtils
import com.google.gson.Gson
import com.mobile.base.common.BaseApplication
import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.onClick
import com.mobile.base.rx.BaseSubscriber
import com.mobile.base.utils.GlideUtils
import com.mobile.ftfx_xatrjych.data.bean.ComponentX
import com.mobile.ftfx_xatrjych.data.bean.Item
import com.mobile.ftfx_xatrjych.data.bean.VideoBean
import com.mobile.ftfx_xatrjych.data.bean.VideoListBean
import com.mobile.ftfx_xatrjych.ext.jump
import com.mobile.ftfx_xatrjych.presenter.VideoPresenter
import com.mobile.ftfx_xatrjych.utils.JsonReaderUtils
import com.mobile.ftfx_xatrjych.utils.Utils
import com.mobile.ftfx_xatrjych.view.RadioFrameLayout
import com.weaction.ddsdk.ad.DdSdkFlowAd
import com.wy.ftfx_xatrjych.R
import com.wy.ftfx_xatrjych.databinding.ItemBannerViewBinding
import com.wy.ftfx_xatrjych.databinding.ItemLongMovieChildLayoutBinding
import com.wy.ftfx_xatrjych.databinding.ItemSearchBinding
import com.wy.ftfx_xatrjych.databinding.ItemVideolistViewBinding
import com.wy.ftfx_xatrjych.databinding.ItemVideotitleViewBinding
import com.zj.zjsdk.ad.ZjAdError
import com.zj.zjsdk.ad.ZjBannerAdListener
import okhttp3.MediaType
import okhttp3.RequestBody

class LongMovieItemAdapter4 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	/**
	 * View type codes shared by creation, binding and span setup; getItemViewType returns -1 for
	 * an unknown component type, which, like VIEW_TYPE_NONE, ends in an empty holder.
	 */
	private val VIEW_BANNER_VIEW = 1
	private val VIEW_VIDEO_VIEW = 2
	private val VIEW_AD_VIEW = 3
	private var VIEW_SEARCH_VIEW = 0
	private val VIEW_TYPE_ITEMS = 4 //内容
	private val VIEW_TYPE_REFRESH_FOOTER = 5 //上拉加载更多
	private val VIEW_TYPE_Video = 6 //标题
	private val VIEW_TYPE_NONE = 7
	/**
	 * Only the most recently created footer holder is kept, and setFooterStatus acts on it alone;
	 * it stays null until the footer row is first created.
	 */
	private var footerViewHolder: FooterViewHolder? = null
	@JvmField
	var context: Context? = null
	/**
	 * Entries in display order; the footer sits at index listAll.size, so with three entries
	 * getItemCount is 4 and position 3 is the footer.
	 */
	var listAll = ArrayList<Any>()
	/**
	 * When 1, VideoBean cards span the whole row of a staggered grid; any other value lets them
	 * take a single column.
	 */
	var gridHangv2 = 1
	/**
	 * Must be assigned before a video list row binds or its retry is tapped, since both send their
	 * requests through it.
	 */
	lateinit var presenter: VideoPresenter
	val viewPagerContentList = ArrayList<View>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		context = parent.context
		val inflater = LayoutInflater.from(context)
		when (viewType) {
			VIEW_SEARCH_VIEW -> {
				return ItemSearchHolder(ItemSearchBinding.inflate(inflater, parent, false))
			}
			VIEW_BANNER_VIEW -> {
				return ItemBannerHolder(ItemBannerViewBinding.inflate(inflater, parent, false))
			}
			VIEW_VIDEO_VIEW -> {
				return ItemVideoListHolder(ItemVideolistViewBinding.inflate(inflater, parent, false))
			}
			VIEW_AD_VIEW -> {
				return ItemBannerAdHolder(ItemBannerViewBinding.inflate(inflater, parent, false))
			}
			VIEW_TYPE_Video -> {
				return ItemVideoTitleHolder(ItemVideotitleViewBinding.inflate(inflater, parent, false))
			}
			VIEW_TYPE_REFRESH_FOOTER -> {
				val viewfoot = inflater.inflate(R.layout.view_load_footer, parent, false)
				footerViewHolder = FooterViewHolder(viewfoot)
				return footerViewHolder!!
			}
			VIEW_TYPE_ITEMS -> return ItemViewHolder(ItemLongMovieChildLayoutBinding.inflate(inflater, parent, false))
		}
		// Any other code, such as VIEW_TYPE_NONE or the -1 for an unknown component type, gets an
		// empty placeholder row.
		val view =
			LayoutInflater.from(parent.context).inflate(R.layout.item_empty_ad_layout, parent, false)
		return EmptyViewHolder(view)
	}

	/**
	 * Under a StaggeredGridLayoutManager, makes every row full width except empty rows and, while
	 * gridHangv2 is not 1, VideoBean cards; other layout managers are left untouched.
	 */
	override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
		super.onViewAttachedToWindow(holder)
		val root = holder.itemView
		if (root != null) {
			val lp = root.layoutParams
			if (lp != null) {
				val viewType = holder.itemViewType
				// Because && binds tighter than ||, the gridHangv2 test applies only to
				// VIEW_TYPE_ITEMS.
				if (viewType == VIEW_SEARCH_VIEW || viewType == VIEW_TYPE_REFRESH_FOOTER
							|| viewType == VIEW_BANNER_VIEW || viewType == VIEW_VIDEO_VIEW || viewType == VIEW_AD_VIEW || viewType == VIEW_TYPE_Video || viewType == VIEW_TYPE_ITEMS && gridHangv2 == 1) {
					if (lp is StaggeredGridLayoutManager.LayoutParams) {
						lp.isFullSpan = true
					}
				}
			}
		}
	}

	override fun getItemCount(): Int {
		// One extra slot for the loading footer, so even an empty list shows the footer.
		return listAll.size + 1
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Dispatches on the same type used to create the holder, so each cast matches; the footer
		// and empty rows need no binding here.
		val viewType = getItemViewType(position)
		if (viewType == VIEW_SEARCH_VIEW) {
			(holder as ItemSearchHolder).bind(position)
		} else if (viewType == VIEW_BANNER_VIEW) {
			(holder as ItemBannerHolder).bind(position)
		} else if (viewType == VIEW_VIDEO_VIEW) {
			(holder as ItemVideoListHolder).bind(position)
		} else if (viewType == VIEW_VIDEO_VIEW) {
			(holder as ItemVideoListHolder).bind(position)
		} else if (viewType == VIEW_TYPE_Video) {
			(holder as ItemVideoTitleHolder).bind(position)
		} else if (viewType == VIEW_AD_VIEW) {
			(holder as ItemBannerAdHolder).bind(position)
		} else if (viewType == VIEW_TYPE_REFRESH_FOOTER) {
		} else if (viewType == VIEW_TYPE_ITEMS) {
			(holder as ItemViewHolder).bind(position)
		}
	}

	override fun getItemViewType(position: Int): Int {
		// The footer check comes first because listAll has no entry at that index.
		return if (position == listAll.size) {
			VIEW_TYPE_REFRESH_FOOTER
		} else {
			val obj = listAll[position]
			if (obj is ComponentX) {
				// A ComponentX is typed by its type string; an unknown string yields -1.
				when (obj.type) {
					"banner" -> {
						//轮播
						VIEW_BANNER_VIEW
					}
					"search" -> {
						//搜索
						VIEW_SEARCH_VIEW
					}
					"ad" -> {
						//广告
						VIEW_AD_VIEW
					}
					"video_list" -> {
						//视频列表
						VIEW_VIDEO_VIEW
					}
					"video_drag_list" -> {
						//标题
						VIEW_TYPE_Video
					}
					else -> -1
				}
			} else if (obj is VideoBean) {
				VIEW_TYPE_ITEMS
			} else {
				// An entry that is neither a ComponentX nor a VideoBean renders as an empty row.
				VIEW_TYPE_NONE
			}
		}
	}

	/** 视频标题*/
	inner class ItemVideoTitleHolder(var binding: ItemVideotitleViewBinding) : RecyclerView.ViewHolder(
		binding.root
	) {
		/**
		 * Shows the block title and, only when styles.more is set, a more link whose listener is
		 * set on each bind so it captures the current component.
		 */
		fun bind(position: Int) {
			val componentX = listAll[position]
			if (componentX is ComponentX) {
				binding.videoListPanelNameTv.text = componentX.title
				if (componentX.styles.more) {
					binding.videoListColumnMoreTv.visibility = View.VISIBLE
					binding.videoListColumnMoreTv.onClick {
						// Titles containing that text jump by name: a url carrying type_id picks
						// the first named page, and any other url picks the second; every other
						// title jumps with the whole component.
						if (componentX.title.contains("热门排行")) {
							if (componentX.url.toString().contains("type_id")) {
								context!!.jump("小说排行榜", componentX.url.toString(), componentX.target_page_id.toString())
							} else {
								context!!.jump("长视频排行", componentX.url.toString(), componentX.target_page_id.toString())
							}
						} else {
							context!!.jump(componentX)
						}
					}
				} else {
					binding.videoListColumnMoreTv.visibility = View.GONE
				}
			}
		}
	}

	/** 视频列表*/
	inner class ItemVideoListHolder(var binding: ItemVideolistViewBinding) : RecyclerView.ViewHolder(
		binding.root
	) {
		/**
		 * Recreated on every bind; reply callbacks read this field when they run, so a reply fills
		 * the adapter of the holder's latest bind, guarded by shows.
		 */
		var mAdapter: VideoListAdapter? = null

		/** Whether this row still shows [componentX]: a reply may come after it was rebound. */
		private fun shows(componentX: ComponentX) = listAll.getOrNull(adapterPosition) === componentX

		/**
		 * Shows the title and more link and sets up a grid of styles.cells columns. It fills the
		 * grid from rows cached on the component or, when none are cached, from a request built
		 * from componentX.datas. Tapping linearLoding repeats the request, and that view is made
		 * visible after a failed one.
		 */
		fun bind(position: Int) {
			val componentX = listAll[position]
			if (componentX is ComponentX) {
				binding.videoListPanelNameTv.text = componentX.title
				if (componentX.styles.more) {
					binding.videoListColumnMoreTv.visibility = View.VISIBLE
					binding.videoListColumnMoreTv.onClick {
						context!!.jump(componentX)
					}
				} else {
					binding.videoListColumnMoreTv.visibility = View.GONE
				}
				mAdapter = VideoListAdapter(
					R.layout.item_long_movie_child_layout,
					componentX.styles
				)
				binding.recyclerView.layoutManager = GridLayoutManager(
					context, if (componentX.styles.cells == 0) 1 else componentX.styles.cells
				)
				// The grid sits inside the outer list, so nested scrolling is off and the outer
				// list does the scrolling.
				binding.recyclerView.setHasFixedSize(true)
				binding.recyclerView.isNestedScrollingEnabled = false
				mAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position: Int ->
				})
				mAdapter!!.setPreLoadNumber(10)
				mAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
				})
				// The retry builds its body with the same field rules as the first load below, so
				// a field added to only one copy is not sent by the other.
				binding.linearLoding
					.onClick {


						// datas must be non-null here, or !! throws.
						val datas = componentX.datas!!
						val map = mutableMapOf<String, Any>()
						// Only non-empty strings are sent; for example, an area of "" or null
						// leaves the area key out of the JSON.
						if (!datas.area.isNullOrEmpty()) map["area"] = datas.area!!
						if (!datas.by.isNullOrEmpty()) map["by"] = datas.by!!
						if (!datas.ext_type.isNullOrEmpty()) map["ext_type"] =
							datas.ext_type!!
						// The three hits fields go together: if any one is empty, none of them is
						// sent.
						if (!datas.hits_condition.isNullOrEmpty() && !datas.hits_type.isNullOrEmpty() && !datas.hits_value.isNullOrEmpty()) {
							map["hits_condition"] = datas.hits_condition!!
							map["hits_type"] = datas.hits_type!!
							map["hits_value"] = datas.hits_value!!
						}
						if (!datas.ids.isNullOrEmpty()) map["ids"] = datas.ids!!
						if (!datas.lang.isNullOrEmpty()) map["lang"] = datas.lang!!
						if (!datas.type.isNullOrEmpty()) map["type"] = datas.type!!
						// start, num and paging are always sent, even when zero, while level is
						// sent only when it is not 0.
						map["start"] = datas.start
						map["num"] = datas.num
						if (!datas.order.isNullOrEmpty()) map["order"] = datas.order!!
						map["paging"] = datas.paging
						if (!datas.rel.isNullOrEmpty()) map["rel"] = datas.rel!!
						if (!datas.state.isNullOrEmpty()) map["state"] = datas.state!!
						if (!datas.tag.isNullOrEmpty()) map["tag"] = datas.tag!!
						if (!datas.time.isNullOrEmpty()) map["time"] = datas.time!!
						if (!datas.timeadd.isNullOrEmpty()) map["timeadd"] = datas.timeadd!!
						if (!datas.version.isNullOrEmpty()) map["version"] = datas.version!!
						if (!datas.year.isNullOrEmpty()) map["year"] = datas.year!!

						if (!datas.key.isNullOrEmpty()) map["key"] = datas.key!!
						if (!datas.mid.isNullOrEmpty()) map["mid"] = datas.mid!!
						if (datas.level != 0) map["level"] = datas.level

						// The body is the map as one JSON object; with only type set, it holds the
						// keys type, start, num and paging.
						val jsonObjectbody = RequestBody.create(
							MediaType.parse("application/json;charset=utf-8"),
							Gson().toJson(map)
						)

						val value = object : BaseSubscriber<NullableResult<VideoListBean?>>(presenter.mView) {
							override fun onNext(data: NullableResult<VideoListBean?>) {
								// shows compares by identity. After a rebind to another component,
								// or once adapterPosition is -1, getOrNull returns another object
								// or null and the reply is dropped before touching the views.
								// Unlike the first load, that reply is also not cached.
								if (!shows(componentX)) return
								binding.linearLoding.visibility = View.GONE
								// Caches the rows on the component so a later bind skips the
								// request, and attaches mAdapter only once it holds data.
								if (data.isPresent) {
									val videoBean = data.get()
									mAdapter!!.setNewData(videoBean!!.rows)
									componentX.rows = videoBean.rows
									binding.recyclerView.adapter = mAdapter
								}
							}

							override fun onError(e: Throwable) {
								super.onError(e)
								// Failure shows the retry control again, but only while the row
								// still shows this component.
								if (shows(componentX)) binding.linearLoding.visibility = View.VISIBLE
							}
						}
						if (componentX.title.equals("热播剧集")) {
							Log.e("jsonObjectbody", Gson().toJson(map))
						}
						presenter.getVideos(jsonObjectbody, value)
					}
				// Rows cached from an earlier reply are reused, so scrolling back does not
				// refetch; an empty list counts as not cached.
				if (componentX.rows != null && componentX.rows.size > 0) {
					mAdapter!!.setNewData(componentX.rows)
					binding.recyclerView.adapter = mAdapter
				} else { //请求网络

					// Same request as the retry above; datas must be non-null whenever nothing is
					// cached.
					val datas = componentX.datas!!
					val map = mutableMapOf<String, Any>()
					if (!datas.area.isNullOrEmpty()) map["area"] = datas.area!!
					if (!datas.by.isNullOrEmpty()) map["by"] = datas.by!!
					if (!datas.ext_type.isNullOrEmpty()) map["ext_type"] =
						datas.ext_type!!
					if (!datas.hits_condition.isNullOrEmpty() && !datas.hits_type.isNullOrEmpty() && !datas.hits_value.isNullOrEmpty()) {
						map["hits_condition"] = datas.hits_condition!!
						map["hits_type"] = datas.hits_type!!
						map["hits_value"] = datas.hits_value!!
					}
					if (!datas.ids.isNullOrEmpty()) map["ids"] = datas.ids!!
					if (!datas.lang.isNullOrEmpty()) map["lang"] = datas.lang!!
					if (!datas.type.isNullOrEmpty()) map["type"] = datas.type!!
					map["start"] = datas.start
					map["num"] = datas.num
					if (!datas.order.isNullOrEmpty()) map["order"] = datas.order!!
					map["paging"] = datas.paging
					if (!datas.rel.isNullOrEmpty()) map["rel"] = datas.rel!!
					if (!datas.state.isNullOrEmpty()) map["state"] = datas.state!!
					if (!datas.tag.isNullOrEmpty()) map["tag"] = datas.tag!!
					if (!datas.time.isNullOrEmpty()) map["time"] = datas.time!!
					if (!datas.timeadd.isNullOrEmpty()) map["timeadd"] = datas.timeadd!!
					if (!datas.version.isNullOrEmpty()) map["version"] = datas.version!!
					if (!datas.year.isNullOrEmpty()) map["year"] = datas.year!!

					if (!datas.key.isNullOrEmpty()) map["key"] = datas.key!!
					if (!datas.mid.isNullOrEmpty()) map["mid"] = datas.mid!!
					if (datas.level != 0) map["level"] = datas.level
					val jsonObjectbody = RequestBody.create(
						MediaType.parse("application/json;charset=utf-8"),
						Gson().toJson(map)
					)


					val value =
						object : BaseSubscriber<NullableResult<VideoListBean?>>(presenter.mView) {
							override fun onNext(data: NullableResult<VideoListBean?>) {
								if (data.isPresent) {
									val videoBean = data.get()
									// Rows are cached before the shows check, so a reply that
									// arrives after the holder moved on still fills the cache for
									// the next bind of this component.
									componentX.rows = videoBean!!.rows
									if (!shows(componentX)) return
									mAdapter!!.setNewData(videoBean.rows)
									binding.recyclerView.adapter = mAdapter
								}
							}

							override fun onError(e: Throwable) {
								super.onError(e)
								if (shows(componentX)) binding.linearLoding.visibility = View.VISIBLE
							}
						}
					if (componentX.title.equals("热播剧集")) {
						Log.e("jsonObjectbody", Gson().toJson(map))
					}
					presenter.getVideos(jsonObjectbody, value)

				}

			}
		}

	}

	/** banner轮播视图*/
	inner class ItemBannerHolder(var binding: ItemBannerViewBinding) : RecyclerView.ViewHolder(
		binding.root
	) {
		/** The component whose pages this holder shows. */
		private var shown: ComponentX? = null

		/**
		 * Builds two page views from componentX.items, bannerPager and the CustomBanner banner,
		 * while mBanner stays hidden. A component already built into this same holder (isFlag set
		 * and shown identical) is left as it is, so rebinding does not restart the pages.
		 */
		fun bind(position: Int) {
			binding.mBanner.visibility = View.GONE
			binding.bannerPager.visibility = View.VISIBLE
			val componentX = listAll[position]
			if (componentX is ComponentX) {
				// A component without items leaves the holder as it was, apart from the visibility
				// switch above.
				if (componentX.items == null) return
				if (componentX.isFlag && shown === componentX) {
					return
				}
				val imagesUrl = ArrayList<String>()
				for (item in componentX.items) {
					//设置视频的封面
					if (item.photoType.equals("VIDEO")) {
						if (item.cmsImg != null && item.cmsImg.picUrl != null) {
							item.photo = item.cmsImg.picUrl
						}
					}
					val url: String
					url = if (item.photo.contains("mac://") || item.photo.contains("http://") || item.photo.contains(
							"https://"
						)
					) {
						if (item.photo.startsWith("mac://")) {
							item.photo.replace("mac://", "http://")
						} else {
							item.photo
						}
					} else {
						val websiteurl = JsonReaderUtils.getInstance()
							.stringForKey("websiteurl")
						if (item.photo.startsWith("/")) {
							websiteurl + item.photo
						} else {
							"$websiteurl/${item.photo}"
						}
					}
					imagesUrl.add(url)
				}

				// With no items nothing is built and isFlag stays unset, so the next bind tries
				// again.
				if (componentX.items.size == 0) return
				binding.bannerPager.initBanner(componentX.items, true)
					.addPageMargin(-10, 10)
					.addPoint(6)
					.addStartTimer(4)//开始轮播
					.addPointBottom(7)
					.addRoundCorners(12)
					.finishConfig()
					.addBannerListener(object : BannerViewPager.OnClickBannerListener<Item> {
						// The jump runs whenever the pager reports onPageSelected with an item; a
						// null item does nothing.
						override fun onPageSelected(banner: BannerViewPager<*>?, item: Item?, pos: Int, realtivePos: Int) {
							if (item != null) context?.jump(
								item.action.toString(), item.url.toString(),
								item.targetPageId.toString()
							)
						}
					})

				binding.banner.setPages(object : CustomBanner.ViewCreator<Item> {
					// One inflated item_banner_select view per page; updateUI fills it with the
					// page's item.
					override fun createView(context: Context, position: Int): View {
						val viewPagerItemView = View.inflate(context, R.layout.item_banner_select,null)
						return viewPagerItemView
					}

					// Inside updateUI, context is this method's parameter, which shadows the
					// adapter's context field; GlideUtils below needs it non-null.
					override fun updateUI(context: Context?, view: View, position: Int, item: Item) {
						val imageView = view.findViewById<ImageView>(R.id.iv_view)
						val tvTitle= view.findViewById<TextView>(com.wy.kwfp_ffafndhh.R.id.tv_title)

						//设置视频的封面
						if (item.photoType.equals("VIDEO")) {
							if (item.cmsImg != null && item.cmsImg.picUrl != null) {
								item.photo = item.cmsImg.picUrl
							}
						}
						if (item.photo.contains("mac://") || item.photo.contains("http://") || item.photo.contains(
								"https://"
							)
						) {
							Glide.with(BaseApplication.getContext()!!).load(
								if (item.photo.startsWith("mac://")) {
									item.photo.replace("mac://", "http://")
								} else {
									item.photo
								}
							).centerCrop().into(imageView)
						} else {
							val websiteurl = JsonReaderUtils.getInstance().stringForKey("websiteurl")
							val url = if (item.photo.startsWith("/")) {
								websiteurl + item.photo
							} else {
								"$websiteurl/${item.photo}"
							}
							GlideUtils.loadImage(context!!, url, imageView, R.drawable.no_banner)
						}

						// Title visibility is set on every update, so a reused page never keeps a
						// previous item's title; only VIDEO items whose cmsImg has useTitle show
						// it.
						if (item.photoType.equals("VIDEO")) {
							if (item.cmsImg != null && item.cmsImg.useTitle) {
								tvTitle.visibility = View.VISIBLE
								tvTitle.text = item.cmsImg.title
							} else {
								tvTitle.visibility = View.GONE
							}
						}else{
							tvTitle.visibility = View.GONE
						}
						imageView.setOnClickListener {
							context?.jump(
								item.action.toString(),
								item.url.toString(),
								item.targetPageId.toString()
							)
						}
					}

				},componentX.items)

				// Marked after the pages are built. A later bind of the same component into this
				// holder returns early, while another holder, or this one after showing a
				// different component, rebuilds because shown differs.
				componentX.isFlag = true
				shown = componentX
			}
		}
	}

	/** banner轮播视图  广告*/
	inner class ItemBannerAdHolder(var binding: ItemBannerViewBinding) : RecyclerView.ViewHolder(
		binding.root
	), ZjBannerAdListener {
		/**
		 * Each bind sends a fresh DdSdkFlowAd request and puts the first returned view into
		 * expressContainer, replacing what it held; error and show callbacks are ignored.
		 */
		fun bind(position: Int) {
			val obj = listAll[position]
			if (obj is ComponentX) {
				binding.mBanner.visibility = View.GONE
				val ad = DdSdkFlowAd()

				ad.getFlowViews(
					context!! as Activity, 6, 1
					, object : DdSdkFlowAd.FlowCallback {
						override fun getFlowViews(flowViews: List<View>?) {
							if (null != flowViews && flowViews.size > 0) {
								binding.expressContainer.removeAllViews()
								binding.expressContainer.addView(flowViews[0])
							}
						}

						override fun error(error: String?) {}
						override fun show() {}
					})
			}
		}

		override fun onZjAdLoaded() {}
		/**
		 * As a ZjBannerAdListener, the holder hides expressContainer on an ad error or close; the
		 * other events do nothing.
		 */
		override fun onZjAdError(zjAdError: ZjAdError) {
			binding.expressContainer.visibility = View.GONE
		}

		override fun onZjAdShow() {}
		override fun onZjAdClosed() {
			binding.expressContainer.visibility = View.GONE
		}

		override fun onZjAdClicked() {}
	}

	/** 搜索视图*/
	inner class ItemSearchHolder(var binding: ItemSearchBinding) : RecyclerView.ViewHolder(
		binding.root
	) {

		/**
		 * Sets the default hint and the optional buttons from styles, then makes the search bar
		 * call jump(0) whatever the component holds.
		 */
		fun bind(position: Int) {
			val componentX = listAll[position]
			if (componentX is ComponentX) {
				// The hint and buttons are set only when btnGroup has at least one module.
				if (componentX.styles != null && componentX.styles.btnGroup != null && componentX.styles.btnGroup.size > 0) {
					//设置搜索框初始默认值
					if (componentX.styles != null && componentX.styles.defaultText != null) {
						binding.tvHomeSearch.text = componentX.styles.defaultText
					}
					// Each module turns on the button of its type; FILTER, DOWNLOAD and HISTORY
					// are recognised, and other types are skipped.
					for (module in componentX.styles.btnGroup) {
						if (module.type.equals("FILTER")) {
							binding.ivFliter.visibility = View.VISIBLE
							if (module.defaultIcon) {
								Glide.with(BaseApplication.getContext()!!).load(
									if (module.photo.startsWith("mac://")) {
										module.photo.replace("mac://", "http://")
									} else {
										module.photo
									}
								).error(R.mipmap.iv_suaixuan)
									.centerCrop().into(binding.ivFliter)
							}
							//搜索框的类型
							binding.ivFliter.setOnClickListener {
								// The filter button jumps with styles.type as the page name and an
								// empty url and id.
								context!!.jump(componentX.styles.type.toString() + "", "", "")
							}
						}
						if (module.type.equals("DOWNLOAD")) {
							binding.ivDownload.visibility = View.VISIBLE
							binding.ivDownload.setOnClickListener {//下载列表
								// Download and history jump to fixed page names and ids.
								context!!.jump("下载中心", "", "10080")
							}
							if (module.defaultIcon) {
								Glide.with(BaseApplication.getContext()!!).load(
									if (module.photo.startsWith("mac://")) {
										module.photo.replace("mac://", "http://")
									} else {
										module.photo
									}
								).error(R.mipmap.iv_downloads1)
									.centerCrop().into(binding.ivDownload)
							}
						}
						if (module.type.equals("HISTORY")) {
							binding.ivHistory.visibility = View.VISIBLE
							binding.ivHistory.setOnClickListener {
								//搜索历史
								context!!.jump("历史记录", "/index/history", "10082")
							}
							if (module.defaultIcon) {
								Glide.with(BaseApplication.getContext()!!).load(
									if (module.photo.startsWith("mac://")) {
										module.photo.replace("mac://", "http://")
									} else {
										module.photo
									}
								).error(R.mipmap.iv_history)
									.centerCrop().into(binding.ivHistory)
							}
						}
					}
				}
			}
			//跳转整合的搜索页面
			binding.llSearch.onClick {
				context!!.jump(0)
			}
		}
	}

	internal inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
	@Synchronized
	fun setFooterStatus(status: Int) {
		when (status) {
			1 -> {//没数据更多
				if (footerViewHolder != null) {
					if (footerViewHolder!!.pb_load != null) footerViewHolder!!.pb_load.visibility =
						View.GONE
					if (footerViewHolder!!.tv_no_data != null) footerViewHolder!!.tv_no_data.visibility =
						View.VISIBLE
				}
			}
			2 -> { //隐藏掉
				if (footerViewHolder != null) {
					if (footerViewHolder!!.pb_load != null) footerViewHolder!!.pb_load.visibility =
						View.GONE
					if (footerViewHolder!!.tv_no_data != null) footerViewHolder!!.tv_no_data.visibility =
						View.GONE
				}
			}
			0 -> {// 有数据 正在 加载更多
				if (footerViewHolder != null) {
					if (footerViewHolder!!.pb_load != null) footerViewHolder!!.pb_load.visibility =
						View.VISIBLE
					if (footerViewHolder!!.tv_no_data != null) footerViewHolder!!.tv_no_data.visibility =
						View.GONE
				}
			}
		}
	}

	/**
	 * Holds the progress bar and no-data text from view_load_footer for setFooterStatus.
	 */
	private inner class FooterViewHolder(footer_view: View) : RecyclerView.ViewHolder(footer_view) {
		var tv_no_data: TextView
		var pb_load: ProgressBar

		init {
			tv_no_data = footer_view.findViewById(R.id.tv_no_data)
			pb_load = footer_view.findViewById(R.id.pb_load)
		}
	}

	inner class ItemViewHolder(var binding: ItemLongMovieChildLayoutBinding) : RecyclerView.ViewHolder(
		binding.root
	) {
		/**
		 * Fills one VideoBean card: title, subtitle, a cover sized from defaultStyle, an optional
		 * badge from the first badge entry, the cover image, and a click that jumps with the bean.
		 */
		fun bind(position: Int) {
			val bean = listAll[position]
			if (bean is VideoBean) {
				binding.tvVideoName.text = if (bean.title.isEmpty()) "" else bean.title
				binding.tvVideoNamev1.text = if (bean.subtitle.isEmpty()) "" else bean.subtitle
				val tvPlayCount = itemView.findViewById<TextView>(R.id.tvPlayCount)
				// Fresh params without rules, so a recycled holder drops the place of the badge it showed before.
				val layoutParams = RelativeLayout.LayoutParams(tvPlayCount.layoutParams)
				val cardCover = itemView.findViewById<RadioFrameLayout>(R.id.cardCover)
				val imparams = cardCover.layoutParams
				// Without a style, or with cells 0, the cover is half the screen wide at 16:9; a
				// 1080 px screen gives 540 x 303. Otherwise the width is screen / cells and the
				// height is width / ratio; cells 3 and ratio 0.75 give 360 x 480.
				if (bean.defaultStyle == null || bean.defaultStyle.cells == 0) {
					imparams.width = PlayerUtils.getScreenWidth(context, false) / 2
					imparams.height = (imparams.width / (16f / 9f)).toInt()
				} else {
					imparams.width = PlayerUtils.getScreenWidth(context, false) / bean.defaultStyle.cells
					imparams.height = (imparams.width / bean.defaultStyle.ratio).toInt()
				}
				cardCover.layoutParams = imparams

				if (bean.defaultStyle != null && bean.defaultStyle.badge.size > 0) {
					// Only the first badge is used. offset picks an edge or corner of the card,
					// and an unknown offset adds no rule, which leaves the badge at the parent's
					// top left.
					val badge = bean.defaultStyle.badge[0]

					val format_text = (badge.format_text)
					val bind_prop = badge.bind_prop
					when (badge.offset) {
						"lb" //左下
							-> {
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
						}
						"mb" //中下
							-> {
							layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
						}
						"lt" //左上
							-> {
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
						}
						"mt" //中上
							-> {
							layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
						}
						"rt" //右上
							-> {
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
						}
						"mm" //中间
							-> layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
						"rb" //右下
							-> {
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
						}
						else -> {
						}
					}
					// The badge value is found by name: the bean is turned into JSON, Utils.getMap
					// reads it, and bind_prop picks the entry.
					val json = GsonUtils.toJson(bean)
					val map = Utils.getMap(json)

					var result = map?.get(bind_prop)
					// Each $$ in format_text becomes the value's text, then the texts null, double
					// quotes and [] are stripped. For example, "$$ min" with a value whose text is
					// 90 gives "90 min", and with no value gives " min".
					binding.tvPlayCount.text = format_text.replace("\$\$", result.toString())
						.replace("null", "")
						.replace("null", "")
						.replace("\"", "")
						.replace("[]", "")

					binding.tvPlayCount.setTextColor(Color.WHITE)
					// The badge is hidden when the formatted text is empty.
					if (binding.tvPlayCount.text != "") {
						binding.tvPlayCount.visibility = View.VISIBLE
					} else {
						binding.tvPlayCount.visibility = View.GONE
					}
				} else {
					binding.tvPlayCount.visibility = View.GONE
				}

				binding.tvPlayCount.layoutParams = layoutParams
                if (!bean.pic.contains("mac://") && !bean.pic.contains("http://") && !bean.pic.contains("https://")) {
                    var url = JsonReaderUtils.getInstance().stringForKey("websiteurl")
                    if (bean.pic.startsWith("/")) {
                        url += bean.pic
                    } else {
                        url = "$url/" + bean.pic
                    }
                    Glide.with(context!!).load(url).centerCrop().into(binding.ivVideoCover)
                } else {
                    Glide.with(context!!).load(
                        if (bean.pic.startsWith("mac://")) {
                            bean.pic.replace("mac://", "http://")
                        } else {
                            bean.pic
                        }
                    ).centerCrop().into(binding.ivVideoCover)
                }

				binding.root.setOnClickListener {
					context?.jump(bean)
				}
			}
		}
	}

}
