// Stand-in for the ZJ ad SDK (not served): a native express ad; loadAd() reports onZjAdLoaded and
// puts the "AD" view into the container (onZjAdShow; a tap gives onZjAdClicked; its skip button
// removes it: onZjAdClosed), or fails (see ZjSdkStandIn).
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class ZjNativeExpressAd {
    private final Activity activity;
    private final ZjNativeExpressAdListener listener;
    private final ViewGroup container;

    public ZjNativeExpressAd(Activity activity, String posId, ZjNativeExpressAdListener listener, ViewGroup container) {
        this.activity = activity;
        this.listener = listener;
        this.container = container;
    }

    public void loadAd() {
        ZjSdkStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (ZjSdkStandIn.failLoads) {
                    listener.onZjAdError(ZjSdkStandIn.loadError());
                    return;
                }
                listener.onZjAdLoaded();
                if (container == null) return;
                final View[] ad = new View[1];
                ad[0] = ZjSdkStandIn.placeholder(activity, Color.rgb(0, 140, 140), new Runnable() {
                    @Override
                    public void run() {
                        listener.onZjAdClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(ad[0]);
                        listener.onZjAdClosed();
                    }
                });
                container.removeAllViews();
                container.addView(ad[0]);
                listener.onZjAdShow();
            }
        });
    }
}
