// Stand-in for the DD ad SDK (not served): a reward video; show() plays it through at once:
// show(), then finishCountdown(); or error(msg) (see DdSdkStandIn).
package com.weaction.ddsdk.ad;

import android.app.Activity;

public class DdSdkRewardAd {
    public interface DdSdkRewardCallback {
        void show();

        void click();

        void error(String msg);

        void skip();

        void finishCountdown();
    }

    public static void show(Activity activity, final DdSdkRewardCallback callback) {
        DdSdkStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (DdSdkStandIn.failLoads) {
                    callback.error(DdSdkStandIn.LOAD_ERROR);
                    return;
                }
                callback.show();
                callback.finishCountdown();
            }
        });
    }
}
