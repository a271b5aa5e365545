/*
 * Binds a bare title row, whose root must be a LinearLayout, holding the same panel-name and
 * "more" ids as the list block but no list. inflate builds it, optionally adding it to the parent,
 * and bind finds both texts once in the constructor.
 */
package com.wy.ftfx_xatrjych.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wy.ftfx_xatrjych.R;

/** View binding for layout/item_videotitle_view.xml (hand-written, same shape as a generated one). */
public final class ItemVideotitleViewBinding {
    private final LinearLayout rootView;
    public final TextView videoListPanelNameTv;
    public final TextView videoListColumnMoreTv;

    private ItemVideotitleViewBinding(View root) {
        // A root of any other type throws ClassCastException.
        rootView = (LinearLayout) root;
        videoListPanelNameTv = root.findViewById(R.id.video_list_panel_name_tv);
        // Returns null if the layout has no such id.
        videoListColumnMoreTv = root.findViewById(R.id.video_list_column_more_tv);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemVideotitleViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemVideotitleViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with parent for layout params only, then attaches below if asked.
        View root = inflater.inflate(R.layout.item_videotitle_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemVideotitleViewBinding bind(View rootView) {
        return new ItemVideotitleViewBinding(rootView);
    }
}
