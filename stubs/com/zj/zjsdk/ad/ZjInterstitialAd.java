// Stand-in for the ZJ ad SDK (not served): an interstitial; loadAd() reports onZjAdLoaded (or fails,
// see ZjSdkStandIn), showAd() opens a dialog with the "AD" view (onZjAdShow; a tap gives
// onZjAdClicked; its skip button or close() dismisses it: onZjAdClosed).
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;

public class ZjInterstitialAd {
    private final Activity activity;
    private final ZjInterstitialAdListener listener;
    private Dialog dialog;

    public ZjInterstitialAd(Activity activity, String posId, ZjInterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        ZjSdkStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (ZjSdkStandIn.failLoads) listener.onZjAdError(ZjSdkStandIn.loadError());
                else listener.onZjAdLoaded();
            }
        });
    }

    public void showAd() {
        dialog = new Dialog(activity);
        dialog.setContentView(ZjSdkStandIn.placeholder(activity, Color.rgb(160, 0, 160), new Runnable() {
            @Override
            public void run() {
                listener.onZjAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                close();
            }
        }));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onZjAdClosed();
            }
        });
        dialog.show();
        listener.onZjAdShow();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
