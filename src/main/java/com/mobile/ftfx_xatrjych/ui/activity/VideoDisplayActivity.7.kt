package com.mobile.ftfx_xatrjych.ui.activity

import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.dueeeke.videoplayer.player.VideoView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity
import com.mobile.ftfx_xatrjych.dao.entity.VideoHistoryEntity_
import com.mobile.ftfx_xatrjych.data.bean.VideoData
import com.mobile.ftfx_xatrjych.data.bean.VideoDetailBean
import com.mobile.ftfx_xatrjych.data.bean.adversModule
import com.mobile.ftfx_xatrjych.data.dto.GetVideoDTO
import com.mobile.ftfx_xatrjych.m3u8download.ACache
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.ui.adapter.EpisodesItemAdapter
import com.mobile.ftfx_xatrjych.ui.adapter.VideoTagAdapter
import com.mobile.ftfx_xatrjych.ui.dialog.EpisodesChooseDialog
import com.mobile.ftfx_xatrjych.utils.ScreenUtil
import com.mobile.ftfx_xatrjych.utils.StringUtil
import com.mobile.ftfx_xatrjych.utils.Utils
import com.mobile.ftfx_xatrjych.view.component.CustomController
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjBannerAdListener
import io.objectbox.Box
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Detail screen for one video. It shows metadata and the episode lists per source, and starts or
 * continues playback subject to the watch-count and ad gates.
 */
class VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>(), VideoDetailView, ZjBannerAdListener {
    lateinit var actorAdapter: VideoTagAdapter
    private lateinit var controller: CustomController
    var dialogs: EpisodesChooseDialog? = null
    private var elipseString: SpannableString? = null
    lateinit var episodesItemAdapter: EpisodesItemAdapter
    lateinit var extTypeAdapter: VideoTagAdapter
    var isLebo: Boolean = false
    private var isVipLine: Boolean = false
    private var mLoadQtp: Boolean = false
    private var notElipseString: SpannableString? = null
    private var onWatchNumber: Boolean = false
    private var onZjAdError: Boolean = false
    private var qtpFlag: Boolean = false
    lateinit var recyclerViewHeader: View
    private var resultVideoDetailBean: VideoDetailBean? = null
    /**
     * Index of the source whose episodes are currently in players.
     */
    var selectPosition: Int = 0
    /**
     * A millisecond time, compared against System.currentTimeMillis() when deciding qtpFlag.
     */
    var videoData: Long = 0
    private lateinit var videoHistoryBox: Box<VideoHistoryEntity>
    private var videoId: Long = 0
    /**
     * Compared against 3 when deciding qtpFlag.
     */
    var videoNumber: Int = 0
    lateinit var videoTagAdapter: VideoTagAdapter
    var watchVideoView: LinearLayout? = null
    val hashLoadsBannerMap = HashMap<String, adversModule>()
    private var tag = ""
    private var type_id = ""
    private var videoTitle = ""
    private var score = ""
    private var videoExeType = ""
    private var videoActor = ""
    private var videoDetail = ""
    private var videoCover = ""
    private var onZjAdLoaded = true
    private var onJLSP = true
    private var onJLSPV1 = true
    private var mCurrentUrl = ""
    private var mSourceData: MutableList<VideoData> = ArrayList()
    private var mCurrentSourceData = VideoData()
    private var videoIntroduce = ""
    /**
     * 1-based number of the episode that is playing.
     */
    private var mCurrEpisodes = 1
    private var mCurrEpisodesSelect = 1
    private val filters: MutableList<GetVideoDTO.Filter> = ArrayList()
    var pName = ""
    /**
     * Episodes of the committed source. playersv1 holds a source previewed from the tabs until an
     * episode is tapped.
     */
    var players: MutableList<VideoData> = ArrayList()
    var playersv1: MutableList<VideoData> = ArrayList()

    /** Fills the detail header, the episode list and the player listener, then starts or resumes playback. */
    private fun initVideoDetail(result: VideoDetailBean) {
        resultVideoDetailBean = result
        // Cleared so that calling this again does not append a second copy of the episode list at
        // addAll below.
        mSourceData.clear()

        videoTitle = result.title
        score = result.score
        videoDetail = result.subtitle
        tag = result.tag
        type_id = result.type_id.toString()

        videoActor = StringUtil.listToString(result.actors, " ")
        videoExeType = StringUtil.listToString(result.ext_types, " ")
        recyclerViewHeader.findViewById<TextView>(R.id.tvVideoName).text = videoTitle
        recyclerViewHeader.findViewById<TextView>(R.id.tvScore).text = "$score分"
        recyclerViewHeader.findViewById<TextView>(R.id.tvWatchTime).text =
            Utils.formatNum(result.hits.toString()) + "次播放"
        recyclerViewHeader.findViewById<TextView>(R.id.tvPublishTime).text =
            result.duration.toString()
        recyclerViewHeader.findViewById<TextView>(R.id.tvVideoNo).text =
            result.id.toString()
        recyclerViewHeader.findViewById<TextView>(R.id.tvWatchTimev1).text =
            result.hits.toString()
        recyclerViewHeader.findViewById<TextView>(R.id.tvVideoType).text =
            result.type_name

        videoIntroduce = result.blurb
        if (!TextUtils.isEmpty(videoIntroduce)) {
            recyclerViewHeader.findViewById<TextView>(R.id.tv_message).text = videoIntroduce
            recyclerViewHeader.findViewById<TextView>(R.id.tv_message).visibility = View.VISIBLE
        } else {
            recyclerViewHeader.findViewById<TextView>(R.id.tv_message).visibility = View.GONE
        }

        val paint = recyclerViewHeader.findViewById<TextView>(R.id.tv_message).paint;
        // The measuring width is the screen width minus 28dp. For example, a 1080px screen at
        // density 3 gives 1080 - 84 = 996px. The fold point depends on this width matching the
        // view.
        var width = resources.displayMetrics.widthPixels
        width -= ScreenUtil.dip2px(this, 28f)

        // Newlines and spaces are removed before measuring so that the measured layout matches the
        // text actually shown. The emptiness check above uses the unstripped text.
        videoIntroduce = videoIntroduce.replace("\n", "").replace(" ", "")
        try {
            val layout = StaticLayout(
                videoIntroduce, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false
            )

            if (layout.lineCount > 1) {
                notElipseString = SpannableString(videoIntroduce.toString())

                // getLineStart(1) is the index where the second line begins. The cut keeps the
                // first endIndex - 2 characters and appends "...". For example, if line 2 starts
                // at 20, the folded text is substring(0, 17) + "...", which is 20 characters and
                // so still fits on one line.
                var lineEnd = layout.getLineStart(1)
                val endIndex = lineEnd - 1
                val text = StringBuilder();
                text.append(videoIntroduce.substring(0, endIndex - 2).toString()).append("...");
                elipseString = SpannableString(text.toString())

                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                    .setBackgroundResource(R.mipmap.iv_zhankai)
                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).text = elipseString

                recyclerViewHeader.findViewById<TextView>(R.id.tv_produce)
                    .setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            // isSelected serves as the fold state: selected means the ellipsized
                            // text and the iv_zhankai icon are shown. Each click toggles it.
                            // tv_produce and iv_produce carry the same handler, so either one
                            // folds and unfolds.
                            if (recyclerViewHeader.findViewById<TextView>(R.id.tv_message).isSelected) {
                                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                                    .setBackgroundResource(R.mipmap.iv_shouqi)
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setText(
                                    notElipseString
                                )
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setSelected(
                                    false
                                )
                            } else {
                                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                                    .setBackgroundResource(R.mipmap.iv_zhankai)
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setText(
                                    elipseString
                                )
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setSelected(
                                    true
                                )
                            }
                        }
                    })
                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                    .setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(p0: View?) {
                            if (recyclerViewHeader.findViewById<TextView>(R.id.tv_message).isSelected) {
                                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                                    .setBackgroundResource(R.mipmap.iv_shouqi)
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setText(
                                    notElipseString
                                )
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setSelected(
                                    false
                                )
                            } else {
                                recyclerViewHeader.findViewById<ImageView>(R.id.iv_produce)
                                    .setBackgroundResource(R.mipmap.iv_zhankai)
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setText(
                                    elipseString
                                )
                                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).setSelected(
                                    true
                                )
                            }
                        }
                    })
                // The introduction starts folded, matching elipseString set above.
                recyclerViewHeader.findViewById<TextView>(R.id.tv_message).isSelected = true
            }
        } catch (e: Exception) {
            recyclerViewHeader.findViewById<TextView>(R.id.tv_message).text = videoIntroduce
        }
        recyclerViewHeader.findViewById<TextView>(R.id.area).text = StringUtil.listToString(result.area, " ")
        recyclerViewHeader.findViewById<TextView>(R.id.area).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AnkoInternals.internalStartActivity(
                        this@VideoDisplayActivity, MoreVideoActivity::class.java,
                        arrayOf("TITLE_NAME" to StringUtil.listToString(result.area, " "))
                    )
                }
            }
        )
        recyclerViewHeader.findViewById<TextView>(R.id.director).text =
            StringUtil.listToString(result.director, " ")

        // The director row is hidden when the joined director list is empty.
        if (recyclerViewHeader.findViewById<TextView>(R.id.director).text == "") {
            recyclerViewHeader.findViewById<LinearLayout>(R.id.linear_director).visibility = View.GONE
        } else {
            recyclerViewHeader.findViewById<LinearLayout>(R.id.linear_director).visibility = View.VISIBLE
        }
        recyclerViewHeader.findViewById<TextView>(R.id.director).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                AnkoInternals.internalStartActivity(
                    this@VideoDisplayActivity, MoreVideoActivity::class.java,
                    arrayOf("TITLE_NAME" to StringUtil.listToString(result.director, " "))
                )
            }
        })
        recyclerViewHeader.findViewById<TextView>(R.id.year).text = result.year

        recyclerViewHeader.findViewById<TextView>(R.id.year).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                AnkoInternals.internalStartActivity(
                    this@VideoDisplayActivity, MoreVideoActivity::class.java,
                    arrayOf("TITLE_NAME" to result.year)
                )
            }
        })


        // The row is hidden when the list is null, empty, or its first entry is an empty string.
        // Only the first entry is checked.
        if (result.tags != null && result.tags.size > 0) {
            videoTagAdapter.setNewData(result.tags)

            if (result.tags[0] == "") {
                findViewById<LinearLayout>(R.id.linear_tag).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.linear_tag).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.linear_tag).visibility = View.GONE
        }

        if (result.ext_types != null && result.ext_types.size > 0) {
            extTypeAdapter.setNewData(result.ext_types)

            if (result.ext_types[0] == "") {
                findViewById<LinearLayout>(R.id.liner_types).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.liner_types).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.liner_types).visibility = View.GONE
        }


        if (result.actors != null && result.actors.size > 0) {
            actorAdapter.setNewData(result.actors)
            if (result.actors[0] == "") {
                findViewById<LinearLayout>(R.id.linear_rvActor).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.linear_rvActor).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.linear_rvActor).visibility = View.GONE

        }

        // All episode, tab and playback setup below requires at least one player source.
        if (result.players != null && result.players.size > 0) {
            recyclerViewHeader.findViewById<TextView>(R.id.playerName).text =
                result.players[0].name
            pName = result.players[0].name

            val linearHeader = LinearLayoutManager(this)
            linearHeader.orientation = LinearLayoutManager.HORIZONTAL
            recyclerViewHeader.findViewById<RecyclerView>(R.id.episodes).layoutManager =
                linearHeader
            episodesItemAdapter =
                EpisodesItemAdapter(R.layout.item_episodes_layout)
            recyclerViewHeader.findViewById<RecyclerView>(R.id.episodes).adapter =
                episodesItemAdapter

            players.clear()


            recyclerViewHeader.findViewById<TextView>(R.id.tv_more).setOnClickListener(
                object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        showEpisodesv2Dialog()
                    }
                })

            for (i in result.players.indices) {
                val newTab: TabLayout.Tab =
                    recyclerViewHeader.findViewById<TabLayout>(R.id.tab_indicator).newTab()

                newTab.customView = getTabView(i, result.players)
                // The tab's tag holds its source index; onTabSelected reads it back with a cast to
                // Int.
                newTab.tag = i
                recyclerViewHeader.findViewById<TabLayout>(R.id.tab_indicator).addTab(newTab)
            }

            recyclerViewHeader.findViewById<TabLayout>(R.id.tab_indicator)
                .addOnTabSelectedListener(
                    object :
                        TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab) {

                            val customView = tab.customView
                            if (customView != null) {
                                val pos: Int = tab.tag as Int
                                val tvTabTitle =
                                    customView.findViewById<TextView>(com.mobile.base.R.id.tv_tab_title)
                                tvTabTitle.setTextColor(
                                    resources.getColor(
                                        R.color.color_1D9BF2
                                    )
                                )

                                /** 点击tab逻辑  */
                                if (selectPosition == pos) {
                                    pName = result.players[selectPosition].name
                                    for (video in episodesItemAdapter.data) {
                                        video.isSelect = false
                                    }
                                    episodesItemAdapter.data[mCurrEpisodes - 1].isSelect = true
                                    episodesItemAdapter.notifyDataSetChanged()
                                } else {
                                    selectPositionv1 = pos
                                    flagV1 = true

                                    playersv1.clear()

                                    // Each entry is round-tripped through Gson to turn the loosely
                                    // typed item into a VideoData. Entries that fail to convert
                                    // are dropped silently, so list positions can differ from the
                                    // source's own order.
                                    for (o in result.players[selectPositionv1].datas) {
                                        try {
                                            val gson = Gson()
                                            val videoData =
                                                gson.fromJson(
                                                    gson.toJson(o),
                                                    VideoData::class.java
                                                )
                                            playersv1.add(videoData)
                                        } catch (e: Exception) {
                                        }
                                    }
                                    //重置第三方多集显示
                                    for (video in episodesItemAdapter.data) {
                                        video.isSelect = false
                                    }
                                    episodesItemAdapter.notifyDataSetChanged()
                                    episodesItemAdapter.setNewData(playersv1)
                                }
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {
                            val customView = tab.customView
                            if (customView != null) {
                                val tvTabTitle =
                                    customView.findViewById<TextView>(com.mobile.base.R.id.tv_tab_title)
                                tvTabTitle.setTextColor(
                                    resources.getColor(R.color.soft_text)
                                )
                            }
                        }

                        override fun onTabReselected(tab: TabLayout.Tab) {

                        }
                    })

            // The initial episode list is built from the source at selectPosition.
            if (result.players != null && result.players[selectPosition].datas != null) {
                for (o in result.players[selectPosition].datas) {
                    try {
                        val gson = Gson()
                        val videoData = gson.fromJson(
                            gson.toJson(o),
                            VideoData::class.java
                        )

                        players.add(videoData)
                    } catch (e: Exception) {
                    }
                }

                episodesItemAdapter.setNewData(players)
                if (episodesItemAdapter.data.size > 0) {
                    (episodesItemAdapter.data[0] as VideoData).isSelect = true
                    episodesItemAdapter.setOnItemClickListener { adapter, view, position ->
                        AndroidNetworking.cancel("tags")
                        dialogs?.dismiss()
                        // Committing a previewed source: selectPosition takes selectPositionv1,
                        // and players is refilled from playersv1. After this, taps and completion
                        // use the new source and flagV1 is cleared.
                        if (flagV1) {
                            if (players == null) {
                                return@setOnItemClickListener
                            }

                            flagV1 = false
                            selectPosition = selectPositionv1

                            players.clear()
                            players.addAll(playersv1)
                            episodesItemAdapter.setNewData(players)
                            episodesItemAdapter.notifyDataSetChanged()

                            for (video in episodesItemAdapter.data) {
                                video.isSelect = false
                            }
                            val data = episodesItemAdapter.data[position] as VideoData
                            data.isSelect = true



                            episodesItemAdapter.notifyDataSetChanged()

                            // mCurrEpisodes is the 1-based episode number, and mCurrEpisodesSelect
                            // is the same position 0-based.
                            mCurrEpisodes = position + 1
                            mCurrEpisodesSelect = position

                            findViewById<TextView>(R.id.tv_titlev1).text =
                                videoTitle + " " + data.text



                            AndroidNetworking.cancel(mCurrentUrl)
                            mCurrentUrl = data.play_url


                            // Playback gate. It blocks when the cached "watchIsNumber" count is at
                            // most zero and onJLSP, onZjAdError and onZjAdLoaded are all false.
                            // Integer.parseInt throws NumberFormatException if that cache entry is
                            // absent or not numeric, and nothing here catches it.
                            if (Integer.parseInt(
                                    ACache.get(this@VideoDisplayActivity).getAsString("watchIsNumber")
                                ) <= 0 && !onJLSP
                                && !onZjAdError && !onZjAdLoaded
                            ) {

                                // mLoadQtp picks which overlay is shown: watchVideoView when
                                // false, the controller's watachView when true.
                                if (!mLoadQtp) {
                                    watchVideoView!!.visibility = View.VISIBLE
                                } else {
                                    controller.watachView!!.visibility = View.VISIBLE
                                }

                                findViewById<VideoView>(R.id.mVideoView).release()
                                findViewById<VideoView>(R.id.mVideoView).pause()
                                getPlayUrl(false)
                                return@setOnItemClickListener
                            } else {
                                // qtpFlag is false only when videoData (a millisecond time) is not
                                // later than now and videoNumber is below 3. For example,
                                // videoNumber = 2 with a past videoData gives false, and
                                // videoNumber = 3 gives true.
                                if (videoData <= System.currentTimeMillis()
                                    && videoNumber < 3
                                ) {
                                    qtpFlag = false
                                } else {
                                    qtpFlag = true
                                }

                                // loadQts replaces getPlayUrl only when an "SDK4QTP" or "SDK5QTP"
                                // banner entry exists, onJLSPV1 is false and qtpFlag is false. The
                                // early return means getPlayUrl is not called on this path.
                                if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                    loadQts(false)

                                    return@setOnItemClickListener
                                }
                                getPlayUrl(false)
                            }


                            // onWatchNumber is set only on paths that did not return early.
                            onWatchNumber = true

                            pName = result.players[selectPosition].name
                        } else {

                            var data = episodesItemAdapter.data[position] as VideoData
                            // Tapping the episode that is already selected in the current source
                            // does nothing.
                            if (data.isSelect) return@setOnItemClickListener
                            for (video in episodesItemAdapter.data) {
                                video.isSelect = false
                            }
                            data.isSelect = true
                            episodesItemAdapter.notifyDataSetChanged()

                            mCurrEpisodes = position + 1
                            mCurrEpisodesSelect = position

                            AndroidNetworking.cancel(mCurrentUrl)
                            mCurrentUrl = data.play_url

                            findViewById<TextView>(R.id.tv_titlev1).text =
                                videoTitle + " " + data.text

                            if (Integer.parseInt(ACache.get(this@VideoDisplayActivity).getAsString("watchIsNumber")) <= 0 && !onJLSP
                                && !onZjAdError && !onZjAdLoaded
                            ) {
                                if (!mLoadQtp) {
                                    watchVideoView!!.visibility = View.VISIBLE
                                } else {
                                    controller.watachView!!.visibility = View.VISIBLE
                                }
                                findViewById<VideoView>(R.id.mVideoView).release()
                                findViewById<VideoView>(R.id.mVideoView).pause()

                                return@setOnItemClickListener
                            } else {
                                if (videoData <= System.currentTimeMillis()
                                    && videoNumber < 3
                                ) {
                                    qtpFlag = false
                                } else {
                                    qtpFlag = true
                                }

                                if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                    loadQts(false)

                                    return@setOnItemClickListener
                                }
                                onWatchNumber = true
                                getPlayUrl(true)

                            }
                        }
                    }
                }

                val cbLike = recyclerViewHeader.findViewById<CheckBox>(R.id.cbLike)
                cbLike.isChecked = false

                videoCover = result.pic
                recyclerViewHeader.findViewById<TextView>(R.id.tvActorName).text =
                    result.actors.toString()

                val filterType = GetVideoDTO.Filter()
                filterType.type = "cate"
                filterType.pvalue = ""
                val filterTag = GetVideoDTO.Filter()
                filterTag.type = "tag"
                filterTag.pvalues = result.tags
                val filterActors = GetVideoDTO.Filter()
                filterActors.type = "actor"
                filterActors.pvalues = result.actors
                // The filter list is rebuilt on every call, so repeated calls do not accumulate
                // filters.
                filters.clear()

                filters.add(filterTag)
                filters.add(filterType)
                filters.add(filterActors)
                getYouLikeVideos()

                // Playback setup requires a non-empty players list and a play_url at
                // players[selectPosition]. Otherwise the player gets no listener and no start.
                if (players.size > 0 && players[selectPosition].play_url.isNotEmpty()) {

                    mCurrentSourceData = players[selectPosition]
                    mSourceData.addAll(players)

                    mCurrentUrl =
                        if (isVipLine) mCurrentSourceData.play_url
                        else mCurrentSourceData.play_url

                    // listen lecast view
                    findViewById<VideoView>(R.id.mVideoView).addOnStateChangeListener(object :
                        VideoView.SimpleOnStateChangeListener() {
                        override fun onPlayerStateChanged(playerState: Int) {

                            Log.e("onPlayerStateChanged", playerState.toString());
                        }

                        override fun onPlayStateChanged(playState: Int) {
                            Log.e("onPlayStateChanged", playState.toString());
                            // On playing, iv_lecast is visible only when isLebo is set, and any
                            // resume-time banner is hidden.
                            if (playState == VideoView.STATE_PLAYING) {

                                if (isLebo) {
                                    findViewById<ImageView>(R.id.iv_lecast).visibility =
                                        View.VISIBLE
                                } else {
                                    findViewById<ImageView>(R.id.iv_lecast).visibility = View.GONE
                                }
                                if (findViewById<LinearLayout>(R.id.linear_time).visibility == View.VISIBLE) {
                                    findViewById<LinearLayout>(R.id.linear_time).visibility =
                                        View.GONE
                                }

                            }
                            if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                                // Completion auto-advance. mCurrEpisodes is 1-based, so
                                // players[mCurrEpisodes] is the next episode. With 10 episodes and
                                // mCurrEpisodes = 10 it returns; with mCurrEpisodes = 3 it plays
                                // index 3 (episode 4) and moves the counter to 4.
                                if (mCurrEpisodes >= players.size) {
                                    return
                                }
                                Log.e("tagafafaf", "执行")
                                // A source was picked in the tabs but no episode was tapped yet,
                                // so the adapter shows playersv1 while players still holds the
                                // source that is playing. The next episode is taken from players
                                // and the adapter highlight is left alone.
                                if (flagV1 && selectPosition != selectPositionv1) {

                                    val data = players[mCurrEpisodes]

                                    mCurrEpisodes++

                                    mCurrentUrl = data.play_url

                                    findViewById<TextView>(R.id.tv_titlev1).text =
                                        videoTitle + " " + data.text
                                    if (Integer.parseInt(ACache.get(this@VideoDisplayActivity).getAsString("watchIsNumber")) <= 0 && !onJLSP
                                        && !onZjAdError && !onZjAdLoaded
                                    ) {
                                        findViewById<VideoView>(R.id.mVideoView).pause()
                                        if (mLoadQtp) {
                                            watchVideoView!!.visibility = View.VISIBLE
                                        } else {
                                            controller.watachView!!.visibility = View.VISIBLE
                                        }
                                        return
                                    } else {
                                        if (videoData <= System.currentTimeMillis()
                                            && videoNumber < 3
                                        ) {
                                            qtpFlag = false
                                        } else {
                                            qtpFlag = true
                                        }
                                        findViewById<VideoView>(R.id.mVideoView).release()
                                        if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                            loadQts(false)

                                            return
                                        }
                                        getPlayUrl(true)
                                    }



                                    onWatchNumber = true
                                } else {

                                    for (video in episodesItemAdapter.data) {
                                        video.isSelect = false
                                    }
                                    // Same source: the highlight moves to the next row (0-based
                                    // index mCurrEpisodes, which is the next 1-based episode) and
                                    // the list scrolls to it before the counter is incremented.
                                    val data = episodesItemAdapter.data[mCurrEpisodes] as VideoData
                                    data.isSelect = true
                                    episodesItemAdapter.notifyDataSetChanged()
                                    recyclerViewHeader.findViewById<RecyclerView>(R.id.episodes)
                                        .scrollToPosition(mCurrEpisodes)


                                    mCurrEpisodes++
                                    mCurrentUrl = data.play_url

                                    findViewById<TextView>(R.id.tv_titlev1).text =
                                        videoTitle + " " + data.text
                                    if (Integer.parseInt(ACache.get(this@VideoDisplayActivity).getAsString("watchIsNumber")) <= 0 && !onJLSP
                                        && !onZjAdError && !onZjAdLoaded
                                    ) {
                                        if (mLoadQtp) {
                                            watchVideoView!!.visibility = View.VISIBLE
                                        } else {
                                            controller.watachView!!.visibility = View.VISIBLE
                                        }
                                        findViewById<VideoView>(R.id.mVideoView).pause()
                                        getPlayUrl(true)
                                        return
                                    }
                                    onWatchNumber = true
                                    getCurrentPosition()
                                    findViewById<VideoView>(R.id.mVideoView).release()
                                    if (videoData <= System.currentTimeMillis()
                                        && videoNumber < 3
                                    ) {
                                        qtpFlag = false
                                    } else {
                                        qtpFlag = true
                                    }

                                    if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                        loadQts(false)

                                        return
                                    }
                                    getPlayUrl(true)

                                }
                            }
                        }
                    })



                    recyclerViewHeader.findViewById<TextView>(R.id.tvSourceName).text =
                        "清晰度 ${mCurrentSourceData.text}"
                    recyclerViewHeader.findViewById<TextView>(R.id.tvLineName).text =
                        if (!isVipLine) "一般线路" else "会员专线"

                    // Opened with a "position" extra. The row whose play_url matches the passed
                    // url is highlighted. If none matches, num ends at the last index, so the last
                    // row is highlighted. mCurrEpisodes still takes the extra's value unchanged.
                    if (intent.getIntExtra("position", -1) != -1) {
                        mCurrentUrl = intent.getStringExtra("play_url")

                        var flag = false
                        var num: Int = -1
                        for (data in players) {
                            num++
                            if (data.play_url == mCurrentUrl) {
                                flag = true
                                break
                            }
                        }
                        for (video in episodesItemAdapter.data) {
                            video.isSelect = false
                        }
                        episodesItemAdapter.data[num].isSelect = true
                        episodesItemAdapter.notifyDataSetChanged()
                        if (flag) {
                            (episodesItemAdapter.data[num] as VideoData).isSelect = true

                        } else {
                            (episodesItemAdapter.data[intent.getIntExtra(
                                "position",
                                -1
                            )] as VideoData).isSelect
                        }
                        mCurrEpisodes = intent.getIntExtra("position", -1)
                        findViewById<VideoView>(R.id.mVideoView).release()
                        setTimeLinear(mCurrentUrl)
                    } else {
                        // Without a "position" extra, saved history for videoId decides the start.
                        // Its episodes value is 1-based, so it indexes the adapter at episodes -
                        // 1.
                        val fkReply1 = videoHistoryBox.query().equal(
                            VideoHistoryEntity_.videoId,
                            videoId
                        )
                            .build().findFirst()

                        if (fkReply1 != null) {
                            // History is applied only when its videoId, converted to Int, equals
                            // result.id.
                            if (fkReply1.videoId != null && fkReply1.videoId!!.toInt() == result.id) {
                                for (video in episodesItemAdapter.data) {
                                    video.isSelect = false
                                }

                                (episodesItemAdapter.data).get(fkReply1.episodes - 1)!!.isSelect = true
                                episodesItemAdapter.notifyDataSetChanged()

                                // The url is re-read from the current episode list. This changes
                                // only the entity object, which is not put back into the box in
                                // this method.
                                fkReply1.videoUrl =
                                    (episodesItemAdapter.data[fkReply1.episodes - 1]).play_url
                                findViewById<TextView>(R.id.tv_titlev1).text =
                                    videoTitle + " " + (episodesItemAdapter.data[fkReply1.episodes - 1]).text
                                mCurrEpisodes = fkReply1.episodes
                                recyclerViewHeader.findViewById<RecyclerView>(R.id.episodes)
                                    .scrollToPosition(mCurrEpisodes - 1)

                                findViewById<VideoView>(R.id.mVideoView).release()
                                // A historyDuration of 0 means no resume point. Any other value
                                // shows the resume banner and makes the player seek there on
                                // start.
                                if (fkReply1.historyDuration != 0L) {
                                    findViewById<LinearLayout>(R.id.linear_time).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.tv_time).text =
                                        transToString(
                                            fkReply1.historyDuration
                                        )
                                    findViewById<VideoView>(R.id.mVideoView).skipPositionWhenPlay(
                                        fkReply1.historyDuration
                                    )
                                }
                                mCurrentUrl = fkReply1.videoUrl
                                if (Integer.parseInt(
                                        ACache.get(this).getAsString("watchIsNumber")
                                    ) <= 0 && !onJLSP
                                    && !onZjAdError && !onZjAdLoaded
                                ) {
                                    if (!mLoadQtp) {
                                        watchVideoView!!.visibility = View.VISIBLE
                                    } else {
                                        controller.watachView!!.visibility = View.VISIBLE
                                    }
                                    findViewById<VideoView>(R.id.mVideoView).release()
                                    findViewById<VideoView>(R.id.mVideoView).pause()
                                    getPlayUrl(false)
                                } else {
                                    findViewById<VideoView>(R.id.mVideoView).release()
                                    Log.e("System.currentTimeMillis() videoData", videoData.toString())
                                    Log.e("System.currentTimeMillis() ", System.currentTimeMillis().toString())
                                    if (videoData <= System.currentTimeMillis()
                                        && videoNumber < 3
                                    ) {
                                        qtpFlag = false
                                    } else {
                                        qtpFlag = true
                                    }
                                    if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                        loadQts(false)

                                        return
                                    }
                                    setTimeLinear(fkReply1)
                                }
                            }
                        } else {
                            // No history: the same gate applies. When playback is allowed,
                            // setTimeLinear() runs and the resume banner is hidden.
                            if (Integer.parseInt(ACache.get(this).getAsString("watchIsNumber")) <= 0 && !onJLSP
                                && !onZjAdError && !onZjAdLoaded
                            ) {

                                if (!mLoadQtp) {
                                    watchVideoView!!.visibility = View.VISIBLE
                                } else {
                                    controller.watachView!!.visibility = View.VISIBLE
                                }

                                findViewById<VideoView>(R.id.mVideoView).release()
                                findViewById<VideoView>(R.id.mVideoView).pause()
                                return
                            } else {
                                findViewById<VideoView>(R.id.mVideoView).release()
                                if (videoData <= System.currentTimeMillis()
                                    && videoNumber < 3
                                ) {
                                    qtpFlag = false
                                } else {
                                    qtpFlag = true
                                }
                                if ((hashLoadsBannerMap["SDK4QTP"] != null || hashLoadsBannerMap["SDK5QTP"] != null) && onJLSPV1 == false && qtpFlag == false) {

                                    loadQts(false)

                                    return
                                }
                                setTimeLinear()
                                findViewById<LinearLayout>(R.id.linear_time).visibility = View.GONE
                            }
                        }
                    }

                }
            }
        }
    }
}
