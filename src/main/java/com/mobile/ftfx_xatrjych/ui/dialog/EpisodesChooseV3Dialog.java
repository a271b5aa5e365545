/*
 * Full-screen episode picker like the four-column variant, but driven by an EpisodesItemV3Adapter
 * and with a download entry that opens DownLoadingManageActivity. onCreate inflates the layout,
 * makes the window fill the screen with right gravity and no dimming, then initView binds the
 * title, the close icon, the download link and the grid. The adapter belongs to the caller; the
 * dialog only attaches it to a four-column grid and adds no item listener of its own.
 */
package com.mobile.ftfx_xatrjych.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mobile.ftfx_xatrjych.data.bean.VideoData;
import com.mobile.ftfx_xatrjych.ui.activity.DownLoadingManageActivity;
import com.mobile.ftfx_xatrjych.ui.adapter.EpisodesItemV3Adapter;
import com.wy.ftfx_xatrjych.R;

import java.util.List;

public class EpisodesChooseV3Dialog extends Dialog {
    private TextView playerName;
    private TextView tv_download;
    private ImageView iv_close;
    private RecyclerView episodes_list;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private List<VideoData> mList;

    private EpisodesItemV3Adapter episodesItemAdapter;
    private String sPlayerName;

    public EpisodesChooseV3Dialog(Context context, EpisodesItemV3Adapter episodesItemAdapter, String sPlayerName) {
        super(context, R.style.choosedialog);
        this.episodesItemAdapter = episodesItemAdapter;
        this.sPlayerName = sPlayerName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_episodesv3_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Without the dim flag the playing content behind stays fully visible under the panel.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height both match the parent, so the panel covers the whole window.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.RIGHT;
        window.setAttributes(params);
        initView();
    }

    private void initView() {
        playerName = findViewById(com.wy.kwfp_ffafndhh.R.id.playerName);
        tv_download = findViewById(com.wy.kwfp_ffafndhh.R.id.tv_download);
        iv_close = findViewById(com.wy.kwfp_ffafndhh.R.id.iv_close);
        episodes_list = findViewById(R.id.episodes_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        episodes_list.setLayoutManager(layoutManager);
        episodes_list.setAdapter(episodesItemAdapter);
        playerName.setText(sPlayerName);
        // Tapping the close icon dismisses the dialog, the same result as back press or an outside
        // touch.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Opens the download manager screen over the current one; dismiss is not called, so the
        // dialog is still open behind it on return.
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(),DownLoadingManageActivity.class));
            }
        });
    }
}
