/*
 * Binds the item_banner_view layout. The constructor looks up the layout's four child views by id
 * once, and the static inflate and bind factories wrap a root that has to be a LinearLayout.
 */
package com.wy.ftfx_xatrjych.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import cn.bingoogolapple.bgabanner.BGABanner;
import com.donkingliang.banner.CustomBanner;
import com.mobile.ftfx_xatrjych.ui.adapter.BannerViewPager;
import com.wy.ftfx_xatrjych.R;

/** View binding for layout/item_banner_view.xml (hand-written, same shape as a generated one). */
public final class ItemBannerViewBinding {
    private final LinearLayout rootView;
    public final BGABanner mBanner;
    public final BannerViewPager bannerPager;
    public final CustomBanner banner;
    public final FrameLayout expressContainer;

    private ItemBannerViewBinding(View root) {
        // The cast throws if the layout's root is not a LinearLayout.
        rootView = (LinearLayout) root;
        // An id that is missing from the layout leaves its field null.
        mBanner = root.findViewById(R.id.mBanner);
        bannerPager = root.findViewById(R.id.bannerPager);
        banner = root.findViewById(R.id.banner);
        expressContainer = root.findViewById(R.id.express_container);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemBannerViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemBannerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent only supplies layout params, then adds the
        // root itself when asked; attachToParent with a null parent throws.
        View root = inflater.inflate(R.layout.item_banner_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBannerViewBinding bind(View rootView) {
        return new ItemBannerViewBinding(rootView);
    }
}
