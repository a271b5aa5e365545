/*
 * Holds direct references to the views of one inflated long-movie item, whose root must be a
 * LinearLayout: the cover card, the cover image, the play count and two name texts. Both inflate
 * overloads inflate without attaching, then add the view to the parent themselves when asked.
 * Every path ends in bind, which runs the constructor's findViewById lookups once, so callers read
 * the fields instead of searching the tree again.
 */
package com.wy.ftfx_xatrjych.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mobile.ftfx_xatrjych.view.RadioFrameLayout;
import com.wy.ftfx_xatrjych.R;

/** View binding for layout/item_long_movie_child_layout.xml (hand-written, same shape as a generated one). */
public final class ItemLongMovieChildLayoutBinding {
    private final LinearLayout rootView;
    public final RadioFrameLayout cardCover;
    public final ImageView ivVideoCover;
    public final TextView tvPlayCount;
    public final TextView tvVideoName;
    public final TextView tvVideoNamev1;

    private ItemLongMovieChildLayoutBinding(View root) {
        // The cast throws ClassCastException if bind is handed a view whose root is not a
        // LinearLayout.
        rootView = (LinearLayout) root;
        // findViewById returns null for an id that is absent under root, and nothing here checks
        // for it.
        cardCover = root.findViewById(R.id.cardCover);
        ivVideoCover = root.findViewById(R.id.ivVideoCover);
        tvPlayCount = root.findViewById(R.id.tvPlayCount);
        tvVideoName = root.findViewById(R.id.tvVideoName);
        tvVideoNamev1 = root.findViewById(R.id.tvVideoNamev1);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemLongMovieChildLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflater drops the layout_ attributes of the root view, because
        // there is no parent to build layout params from.
        return inflate(inflater, null, false);
    }

    public static ItemLongMovieChildLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from parent
        // without attaching it; attaching is done separately below.
        View root = inflater.inflate(R.layout.item_long_movie_child_layout, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemLongMovieChildLayoutBinding bind(View rootView) {
        return new ItemLongMovieChildLayoutBinding(rootView);
    }
}
