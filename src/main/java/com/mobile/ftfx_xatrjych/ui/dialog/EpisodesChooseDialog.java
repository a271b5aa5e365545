/*
 * Shows a caller-supplied episode adapter as a three-column grid in a side panel docked to the
 * right edge, titled with the given player name. The constructor only stores the adapter and the
 * name; onCreate inflates the layout, sizes the window and then binds the views in initView, so
 * the views exist only once the dialog is first shown. Back press and touches outside close it.
 */
package com.mobile.ftfx_xatrjych.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import xyz.doikki.videoplayer.player.VideoView;
import com.mobile.ftfx_xatrjych.data.bean.VideoData;
import com.mobile.ftfx_xatrjych.ui.adapter.EpisodesItemAdapter;
import com.wy.ftfx_xatrjych.R;

import java.util.List;

public class EpisodesChooseDialog extends Dialog {
    private TextView playerName;
    private RecyclerView episodes_list;

    private VideoView mVideoView;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private List<VideoData> mList;

    private EpisodesItemAdapter episodesItemAdapter;
    private String sPlayerName;

    public EpisodesChooseDialog(Context context, EpisodesItemAdapter episodesItemAdapter,String sPlayerName) {
        super(context, R.style.choosedialog);
        this.episodesItemAdapter = episodesItemAdapter;
        this.sPlayerName = sPlayerName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_episodes_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the panel undimmed while it is open.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width wraps the content while height fills the screen, so with RIGHT gravity the panel
        // runs along the right edge at full height.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.RIGHT;
        window.setAttributes(params);
        initView();
    }

    /**
     * Must run after setContentView, or findViewById would find nothing to bind. Item taps are
     * left to the adapter, since no listener is set here.
     */
    private void initView() {
        playerName = findViewById(com.wy.kwfp_ffafndhh.R.id.playerName);
        episodes_list = findViewById(R.id.episodes_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        episodes_list.setLayoutManager(layoutManager);
        episodes_list.setAdapter(episodesItemAdapter);
        playerName.setText(sPlayerName);
    }
}
