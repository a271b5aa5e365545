// Stand-in for the ZJ ad SDK (not served): a reward video; loadAd() reports onZjAdLoaded(posId)
// (or onZjAdError, see ZjSdkStandIn); showAD() plays it through at once: onZjAdShow, onZjAdExpose,
// onZjAdVideoComplete, onZjAdReward, onZjAdClose.
package com.zj.zjsdk.ad;

import android.app.Activity;

public class ZjRewardVideoAd {
    private final String posId;
    private final ZjRewardVideoAdListener listener;

    public ZjRewardVideoAd(Activity activity, String posId, ZjRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setUserId(String userId) {
    }

    public void loadAd() {
        ZjSdkStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (ZjSdkStandIn.failLoads) listener.onZjAdError(ZjSdkStandIn.loadError());
                else listener.onZjAdLoaded(posId);
            }
        });
    }

    public void showAD() {
        ZjSdkStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onZjAdShow();
                listener.onZjAdExpose();
                listener.onZjAdVideoComplete();
                listener.onZjAdReward(posId);
                listener.onZjAdClose();
            }
        });
    }
}
