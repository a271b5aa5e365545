package com.mobile.ftfx_xatrjych.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dueeeke.videoplayer.player.VideoView
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.library.flowlayout.FlowLayoutManager
import com.library.flowlayout.SpaceItemDecoration
import com.mobile.base.ext.onClick
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.base.utils.GlideUtils
import com.mobile.ftfx_xatrjych.data.bean.VideoData
import com.mobile.ftfx_xatrjych.data.dto.GetVideoDTO
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.ui.adapter.VideoTagAdapter
import com.mobile.ftfx_xatrjych.utils.Utils
import com.mobile.ftfx_xatrjych.view.component.ProjectionScreenTvView
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjBannerAdListener
import org.jetbrains.anko.startActivity
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

// This excerpt covers the header and tag list setup of the video detail screen,
// the handling of a cast-screen result, and the click wiring for the header's items.
// Members used here but declared elsewhere in the class:
// private fun collectVideo()
// private fun unCollectVideo()
// private fun showChooseLineDialog()
// private fun showChooseSourceDialog()
// fun showEpisodesv3Dialog()
// private fun getYouLikeVideos()
class VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>(), VideoDetailView,
    ZjBannerAdListener {

    lateinit var videoTagAdapter: VideoTagAdapter

    lateinit var actorAdapter: VideoTagAdapter
    lateinit var extTypeAdapter: VideoTagAdapter

    var mCurrentUrl = ""

    private var videoId = 0L

    lateinit var recyclerViewHeader: View


    private var isVideoTv = false

    private var lelinkServiceInfo: LelinkServiceInfo? = null
    private var projectionScreenTvView: ProjectionScreenTvView? = null

    var mSourceData: MutableList<VideoData> = mutableListOf()

    /**
     * recyclerViewHeader must already be set before this runs; the lateinit access below throws
     * otherwise.
     */
    private fun initDetailTagRecycler() {
        videoTagAdapter = VideoTagAdapter(R.layout.item_video_tag_layout)
        recyclerViewHeader.findViewById<RecyclerView>(R.id.rvVideoDetailTag).run {
            // FlowLayoutManager wraps tags onto new rows, and the decoration keeps a 3dp gap
            // between them.
            addItemDecoration(SpaceItemDecoration(SizeUtils.dp2px(3f)))
            layoutManager = FlowLayoutManager()
            adapter = videoTagAdapter
        }
        videoTagAdapter.setOnItemClickListener { _, _, position ->
            val s = videoTagAdapter.data[position]
            // Blank tags do nothing; any other tag opens MoreVideoActivity titled with the tag
            // text.
            if (!TextUtils.isEmpty(s)) {
                GetVideoDTO.Filter().apply {
                    type = "tag"
                    pvalue = s
                }
                startActivity<MoreVideoActivity>("TITLE_NAME" to s)
            }
        }
        actorAdapter = VideoTagAdapter(R.layout.item_video_actor_layout)
        recyclerViewHeader.findViewById<RecyclerView>(R.id.rvActor).adapter = actorAdapter

        // Actor and ext-type items reuse VideoTagAdapter with the actor layout, and open
        // MoreVideoActivity without the blank check the tag list has.
        actorAdapter.setOnItemClickListener { _, view, position ->
            val s = actorAdapter.data[position]
            startActivity<MoreVideoActivity>("TITLE_NAME" to s)
        }

        extTypeAdapter = VideoTagAdapter(R.layout.item_video_actor_layout)
        recyclerViewHeader.findViewById<RecyclerView>(R.id.ext_types_rv).adapter = extTypeAdapter

        extTypeAdapter.setOnItemClickListener { _, view, position ->
            val s = extTypeAdapter.data[position]
            startActivity<MoreVideoActivity>("TITLE_NAME" to s)
        }
    }


    override fun initData() {
        // When a "download_url" extra is present, no detail request is made; otherwise the detail
        // is fetched by videoId, which stays 0 unless set elsewhere.
        if (!TextUtils.isEmpty(intent.getStringExtra("download_url"))) {
        } else {
            mPresenter?.getVideoDetail(videoId.toString())
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Casting starts only when request code 200 comes back with result code 100; every other
        // result leaves local playback as it is.
        if (requestCode == 200 && resultCode == 100) {
            isVideoTv = true
            // The result intent must carry the chosen device under "lelinkServiceInfo"; a null
            // intent throws here.
            lelinkServiceInfo = data!!.getParcelableExtra("lelinkServiceInfo")
            val info = LelinkPlayerInfo()
            info.url = mCurrentUrl
            info.type = 102
            // projectionScreenTvView must be created before this result arrives, or the non-null
            // assertion throws.
            this.projectionScreenTvView!!.visibility = View.VISIBLE
            this.projectionScreenTvView!!.setPlayerListener(lelinkServiceInfo)

            if (findViewById<VideoView>(R.id.mVideoView) != null) {
                // currentPosition is in milliseconds and integer division truncates it to whole
                // seconds, e.g. 125400 ms gives a start position of 125.
                info.startPosition = (findViewById<VideoView>(R.id.mVideoView).currentPosition / 1000).toInt()
                findViewById<VideoView>(R.id.mVideoView).pause()
            }
            // The local player is paused and the resume point captured before the media is handed
            // to the cast SDK.
            LelinkSourceSDK.getInstance().startPlayMedia(info)
        }

    }


    /**
     * 获取头部资源信息
     */
    @Throws(UnsupportedEncodingException::class)
    private fun initRecyclerViewHeaderId(headerView: View) {
        var tvVidoeAdsText = Utils.getTextResoure("vd_adv_text")

        var tvPublishTime = Utils.getTextResoure("vd_info_date")

        var tvVideoDetailNumber = Utils.getTextResoure("vd_info_number")

        var tvVideoDetailActor = Utils.getTextResoure("vd_info_actor")

        var tvVideoDetailType = Utils.getTextResoure("vd_info_type")
        var tvGuessYouLike = Utils.getTextResoure("vd_guess_title")

        // Both ad strings are stored URL-encoded, so they are decoded before the "width"/"height"
        // check reads them.
        val adUrl = URLDecoder.decode(Utils.getTextResoure("vd_info_ad_img_url"), "utf-8")
        var adImg = URLDecoder.decode(Utils.getTextResoure("vd_info_ad_img"), "utf-8")
        // The two-value case must come first, since a template with two placeholders given only
        // one argument makes String.format throw. Width always goes first: "w=%d&h=%d" on a
        // 1080x2340 screen gives "w=1080&h=2340".
        if (adImg.contains("width") && adImg.contains("height")) {
            adImg = String.format(adImg, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        } else if (adImg.contains("width")) {
            adImg = String.format(adImg, ScreenUtils.getScreenWidth())
        } else if (adImg.contains("height")) {
            adImg = String.format(adImg, ScreenUtils.getScreenHeight())
        }
        val tvProduce = headerView.findViewById<TextView>(R.id.tv_produce)

        val llFeedback = headerView.findViewById<LinearLayout>(R.id.ll_feedback)
        val llChooseSource = headerView.findViewById<LinearLayout>(R.id.llChooseSource)
        val llChooseLine = headerView.findViewById<LinearLayout>(R.id.llChooseLine)
        val cbLike = headerView.findViewById<CheckBox>(R.id.cbLike)
        val btnShare = headerView.findViewById<LinearLayout>(R.id.btnShare)
        val ivVideoAd = headerView.findViewById<ImageView>(R.id.ivVideoAd)
        val tvVideoAds = headerView.findViewById<TextView>(R.id.tvVideoAds)
        val tvChangGuessYoulike = headerView.findViewById<TextView>(R.id.btnChangeYouLike)

        headerView.findViewById<TextView>(R.id.tvVideoAds).text = tvVidoeAdsText
        headerView.findViewById<TextView>(R.id.tvActorNameTitle).text = tvVideoDetailActor
        headerView.findViewById<TextView>(R.id.tvPublishTimeTitle).text = tvPublishTime
        headerView.findViewById<TextView>(R.id.tvVideoNoTitle).text = tvVideoDetailNumber
        headerView.findViewById<TextView>(R.id.tvVideoTypeTitle).text = tvVideoDetailType
        headerView.findViewById<TextView>(R.id.tvGuessYouLike).text = tvGuessYouLike


        GlideUtils.loadImage(this, adImg, ivVideoAd, R.mipmap.test3)

        ivVideoAd.onClick {
            Utils.goOuterWebClient(this, adUrl)
        }
        llFeedback.onClick {
            startActivity<FeedbackActivity>()
        }

        llChooseSource.onClick {
            // With no source list loaded, a toast saying no source is available appears instead of
            // the dialog.
            if (mSourceData.isNotEmpty()) {
                showChooseSourceDialog()
            } else {
                ToastUtils.showShort("暂无可用数据源")
            }

        }

        llChooseLine.onClick {
            showChooseLineDialog()
        }
        cbLike.onClick {
            // CheckBox flips its checked state before the click listener runs, so isChecked is
            // already the new state: checked collects, unchecked uncollects.
            if (cbLike.isChecked) {
                collectVideo()
            } else {
                unCollectVideo()
            }

        }
        btnShare.onClick {
            startActivity<PromoteActivity>("KEY_ENTER_TYPE" to "videoDetails")
        }
        headerView.findViewById<LinearLayout>(R.id.btndownload).onClick {//下载按钮
            try {
                showEpisodesv3Dialog()
            }catch (e:Exception){}
        }
        headerView.findViewById<LinearLayout>(R.id.btnshoucang).onClick {//收藏
        }
        tvVideoAds.onClick {
            startActivity<VipCenterActivity>("KEY_ENTER_TYPE" to "videoAdBtn")
        }
        tvChangGuessYoulike.onClick {
            getYouLikeVideos()
        }
    }

}
