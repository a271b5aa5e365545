package com.mobile.ftfx_xatrjych.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.base.data.net.NullableResult
import com.mobile.base.ext.onClick
import com.mobile.base.ui.activity.BaseMvpActivity
import com.mobile.ftfx_xatrjych.data.bean.DownModule
import com.mobile.ftfx_xatrjych.data.bean.VideoData
import com.mobile.ftfx_xatrjych.data.bean.VideoDetailBean
import com.mobile.ftfx_xatrjych.data.bean.VideoGJBean
import com.mobile.ftfx_xatrjych.m3u8download.DownLoadingUtil
import com.mobile.ftfx_xatrjych.m3u8download.DownloadService
import com.mobile.ftfx_xatrjych.presenter.VideoDetailPresenter
import com.mobile.ftfx_xatrjych.presenter.view.VideoDetailView
import com.mobile.ftfx_xatrjych.ui.adapter.EpisodesItemAdapter
import com.mobile.ftfx_xatrjych.ui.adapter.EpisodesItemV3Adapter
import com.mobile.ftfx_xatrjych.ui.dialog.EpisodesChooseDialog
import com.mobile.ftfx_xatrjych.ui.dialog.EpisodesChooseV2Dialog
import com.mobile.ftfx_xatrjych.ui.dialog.EpisodesChooseV3Dialog
import com.wy.ftfx_xatrjych.R
import com.zj.zjsdk.ad.ZjBannerAdListener

class VideoDisplayActivity : BaseMvpActivity<VideoDetailPresenter>(), VideoDetailView,
    ZjBannerAdListener {

    private var videoId: Long = 0
    private var videoTitle: String = ""
    private var videoIntroduce: String = ""

    var pName: String = ""
    var flagV1 = false
    private var isGjFLag = false
    var resultVideoDetailBean: VideoDetailBean? = null
    lateinit var episodesItemAdapter: EpisodesItemAdapter
    lateinit var episodesItemV3Adapter: EpisodesItemV3Adapter
    var dialogs: EpisodesChooseDialog? = null
    private var listGjs: List<VideoGJBean>? = null
    var selectPosition = 0
    var selectPositionv1 = 0
    var players: List<VideoData> = mutableListOf()
    var playersv1: List<VideoData> = mutableListOf()


    fun showEpisodesDialog() {
        dialogs = EpisodesChooseDialog(this, episodesItemAdapter, pName)
        dialogs!!.show()
    }

    fun showEpisodesv2Dialog() {
        val dialog = EpisodesChooseV2Dialog(this, episodesItemAdapter, pName)
        dialog.show()

    }
    fun showEpisodesv3Dialog() {

        val downHistory = DownLoadingUtil.getDoadingHistoryV1(this)
        if (resultVideoDetailBean == null) {
            return
        }
        // A new adapter is built only when there are episodes. Otherwise an adapter from an
        // earlier call is reused.
        if (players.isNotEmpty()){
            episodesItemV3Adapter = EpisodesItemV3Adapter(R.layout.item_episodes_layout)
            episodesItemV3Adapter.setNewData(players)
        }



        // If no adapter has ever been built, no dialog is shown.
        if (!::episodesItemV3Adapter.isInitialized) {
            return
        }

        // Mark episodes that are already in the download history
        if (downHistory != null && downHistory.isNotEmpty()) {
            // Episodes are matched by play_url. Flags are only set to true here, never cleared.
            for (downModule in downHistory) {
                for (eposideDatasDTOS in players) {
                    if (downModule.play_url == eposideDatasDTOS.play_url) {
                        eposideDatasDTOS.isDownloan = true
                    }
                }
            }
        }
        val dialog = EpisodesChooseV3Dialog(this, episodesItemV3Adapter, pName)
        dialog.show()
        // The position indexes players, so the adapter's data must be players.
        episodesItemV3Adapter.setOnItemClickListener { adapter, view, position ->
            val data = players[position]

            val downModule =DownModule()
            downModule.name = data.text
            downModule.position = position
            downModule.play_url = data.play_url
            // The early return on a null detail bean covers these non-null assertions.
            downModule.videoTitle = resultVideoDetailBean!!.title
            downModule.videoId = videoId
            downModule.img = resultVideoDetailBean!!.pic
            // A tap toggles the episode. If it becomes downloaded, it is saved to history and the
            // download service is started. Otherwise it is removed from history.
            data.isDownloan = !data.isDownloan
            if (data.isDownloan) {
                DownLoadingUtil.saveSearchHistory(this, downModule)
                val intent = Intent(this, DownloadService::class.java)
                    .putExtra("download_url", data.play_url)
                    .putExtra("flag", "flag")
                startService(intent)
                ToastUtils.showShort("添加成功")
            } else {
                ToastUtils.showShort("取消缓存")
                DownLoadingUtil.cleanDownBeanHistory(this, downModule)
            }
            // Redraws every row so the toggled download mark shows.
            episodesItemV3Adapter.notifyDataSetChanged()
        }
    }


    fun showBottomSheetDialog() {
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.intro_bottom_sheet_dialog, null)
        val tvVideoTitle = view.findViewById<TextView>(R.id.tvVideoTitle)
        tvVideoTitle.text = videoTitle
        val tvVideoDetail = view.findViewById<TextView>(R.id.tvVideoDetail)
        val ivHideDialog = view.findViewById<ImageView>(R.id.iv_hide_dialog)
        ivHideDialog.onClick {
            dialog.hide()
        }
        tvVideoDetail.text = videoIntroduce
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    override fun onGetVideoDetailResult(result: NullableResult<VideoDetailBean>) {
        if (result.isPresent) {
            resultVideoDetailBean = result.get()
            // If the GJ list has not arrived yet, the detail is only stored, and onGetGJs will
            // initialize it.
            if (isGjFLag) {
                initVideoDetail(result.get())
            }
        }
    }

    override fun onGetGJs(list: NullableResult<List<VideoGJBean>>?) {
        // Both this and onGetVideoDetailResult must arrive before initVideoDetail runs. Setting
        // the flag first lets a detail result that arrives later run it, and the check below
        // covers a detail result that already arrived.
        isGjFLag = true
        list?.let {
            listGjs = it.get()
        }
        resultVideoDetailBean?.let { initVideoDetail(resultVideoDetailBean!!) }
    }

}
