// Stand-in for the ZJ ad SDK (not served): callbacks of ZjInterstitialAd (see ZjSdkStandIn).
package com.zj.zjsdk.ad;

public interface ZjInterstitialAdListener {
    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();

    void onZjAdError(ZjAdError error);
}
