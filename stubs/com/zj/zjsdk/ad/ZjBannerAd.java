// Stand-in for the ZJ ad SDK (not served): a banner that loadAD() puts into its container
// (onZjAdLoaded, onZjAdShow; a tap gives onZjAdClicked), or fails (see ZjSdkStandIn).
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

public class ZjBannerAd {
    private final Activity activity;
    private final ZjBannerAdListener listener;
    private ViewGroup container;

    public ZjBannerAd(Activity activity, String posId, ZjBannerAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }

    public void loadAD() {
        ZjSdkStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (ZjSdkStandIn.failLoads) {
                    listener.onZjAdError(ZjSdkStandIn.loadError());
                    return;
                }
                listener.onZjAdLoaded();
                if (container != null) {
                    container.removeAllViews();
                    container.addView(ZjSdkStandIn.placeholder(activity, Color.rgb(200, 120, 0), new Runnable() {
                        @Override
                        public void run() {
                            listener.onZjAdClicked();
                        }
                    }, null));
                }
                listener.onZjAdShow();
            }
        });
    }
}
