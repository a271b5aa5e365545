// Stand-in for the ZJ ad SDK (not served): callbacks of ZjNativeExpressAd (see ZjSdkStandIn).
package com.zj.zjsdk.ad;

public interface ZjNativeExpressAdListener {
    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();

    void onZjAdError(ZjAdError error);
}
