/*
 * Binds the search bar layout, whose root must be a LinearLayout: the search row, its hint text
 * and three icon buttons. The two inflate overloads funnel into bind, which looks every view up
 * once in the constructor. The parent, when given, only supplies layout params during inflation
 * and is attached to afterwards, and only on request.
 */
package com.wy.ftfx_xatrjych.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wy.ftfx_xatrjych.R;

/** View binding for layout/item_search.xml (hand-written, same shape as a generated one). */
public final class ItemSearchBinding {
    private final LinearLayout rootView;
    public final LinearLayout llSearch;
    public final TextView tvHomeSearch;
    public final ImageView ivFliter;
    public final ImageView ivDownload;
    public final ImageView ivHistory;

    private ItemSearchBinding(View root) {
        // A root that is not a LinearLayout fails here with ClassCastException.
        rootView = (LinearLayout) root;
        // Each lookup is by the layout's snake_case id. A missing id leaves its field null.
        llSearch = root.findViewById(R.id.ll_search);
        tvHomeSearch = root.findViewById(R.id.tv_home_search);
        ivFliter = root.findViewById(R.id.iv_fliter);
        ivDownload = root.findViewById(R.id.iv_download);
        ivHistory = root.findViewById(R.id.iv_history);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the root's layout_ attributes.
        // Attaching happens in the next step.
        View root = inflater.inflate(R.layout.item_search, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemSearchBinding bind(View rootView) {
        return new ItemSearchBinding(rootView);
    }
}
