/*
 * Binds a titled list block, whose root must be a LinearLayout: the panel name, a "more" text, a
 * loading row and a RecyclerView. inflate builds the view and optionally adds it to the parent.
 * bind runs one findViewById per field in the constructor, so holders can keep the binding and
 * skip repeated searches.
 */
package com.wy.ftfx_xatrjych.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.wy.ftfx_xatrjych.R;

/** View binding for layout/item_videolist_view.xml (hand-written, same shape as a generated one). */
public final class ItemVideolistViewBinding {
    private final LinearLayout rootView;
    public final TextView videoListPanelNameTv;
    public final TextView videoListColumnMoreTv;
    public final LinearLayout linearLoding;
    public final RecyclerView recyclerView;

    private ItemVideolistViewBinding(View root) {
        // Throws ClassCastException when the given root is not a LinearLayout.
        rootView = (LinearLayout) root;
        videoListPanelNameTv = root.findViewById(R.id.video_list_panel_name_tv);
        videoListColumnMoreTv = root.findViewById(R.id.video_list_column_more_tv);
        // linear_loding is the layout's id as written. The field keeps the same spelling.
        linearLoding = root.findViewById(R.id.linear_loding);
        // The RecyclerView is only looked up here. Its adapter and layout manager are left for the
        // caller to set.
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemVideolistViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemVideolistViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params during inflation, but attaching is left to the next
        // step.
        View root = inflater.inflate(R.layout.item_videolist_view, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemVideolistViewBinding bind(View rootView) {
        return new ItemVideolistViewBinding(rootView);
    }
}
