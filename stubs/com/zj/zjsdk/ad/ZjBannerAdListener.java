// Stand-in for the ZJ ad SDK (not served): callbacks of ZjBannerAd (see ZjSdkStandIn).
package com.zj.zjsdk.ad;

public interface ZjBannerAdListener {
    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();

    void onZjAdError(ZjAdError error);
}
