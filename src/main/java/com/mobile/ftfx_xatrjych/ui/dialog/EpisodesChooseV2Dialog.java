/*
 * Shows a caller-supplied episode adapter as a four-column grid in a full-screen, right-gravity
 * dialog with the player name as its title and a close icon. The constructor only stores the
 * adapter and the name; onCreate sets the layout and the window size, then binds the views in
 * initView. The dialog closes on back press, an outside touch or the close icon, and the screen
 * behind is left undimmed.
 */
package com.mobile.ftfx_xatrjych.ui.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.mobile.ftfx_xatrjych.ui.adapter.EpisodesItemAdapter;
import com.wy.ftfx_xatrjych.R;

import java.util.List;

public class EpisodesChooseV2Dialog extends Dialog {
    private TextView playerName;
    private ImageView iv_close;
    private RecyclerView episodes_list;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    private List<VideoData> mList;

    private EpisodesItemAdapter episodesItemAdapter;
    private String sPlayerName;

    public EpisodesChooseV2Dialog(Context context, EpisodesItemAdapter episodesItemAdapter, String sPlayerName) {
        super(context, R.style.choosedialog);
        this.episodesItemAdapter = episodesItemAdapter;
        this.sPlayerName = sPlayerName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_episodesv2_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        // Unlike the three-column episode dialog, width also matches the parent, so the panel
        // spans the whole window.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.RIGHT;
        window.setAttributes(params);
        initView();
    }

    private void initView() {
        playerName = findViewById(com.wy.kwfp_ffafndhh.R.id.playerName);
        iv_close = findViewById(com.wy.kwfp_ffafndhh.R.id.iv_close);
        episodes_list = findViewById(R.id.episodes_list);
        // Four cells per row; the caller's adapter decides what each cell shows and what a tap
        // does.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        episodes_list.setLayoutManager(layoutManager);
        episodes_list.setAdapter(episodesItemAdapter);
        playerName.setText(sPlayerName);
        // The close icon adds an in-layout way to dismiss, next to back press and outside touches
        // enabled in onCreate.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
