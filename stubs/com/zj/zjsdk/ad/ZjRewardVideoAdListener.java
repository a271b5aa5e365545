// Stand-in for the ZJ ad SDK (not served): callbacks of ZjRewardVideoAd (see ZjSdkStandIn).
package com.zj.zjsdk.ad;

public interface ZjRewardVideoAdListener {
    void onZjAdLoaded(String adId);

    void onZjAdVideoCached();

    void onZjAdShow();

    void onZjAdShowError(ZjAdError error);

    void onZjAdExpose();

    void onZjAdClick();

    void onZjAdTradeId(String tradeId);

    void onZjAdVideoComplete();

    void onZjAdReward(String rewardId);

    void onZjAdClose();

    void onZjAdError(ZjAdError error);
}
