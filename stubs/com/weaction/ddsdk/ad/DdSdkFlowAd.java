// Stand-in for the DD ad SDK (not served): a flow (feed) ad; getFlowViews hands one "AD" view to
// FlowCallback.getFlowViews, then show(); or error(msg) (see DdSdkStandIn).
package com.weaction.ddsdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class DdSdkFlowAd {
    public interface FlowCallback {
        void getFlowViews(List<View> flowViews);

        void show();

        void error(String message);
    }

    public void getFlowViews(final Activity activity, int style, int count, final FlowCallback callback) {
        DdSdkStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (DdSdkStandIn.failLoads) {
                    callback.error(DdSdkStandIn.LOAD_ERROR);
                    return;
                }
                callback.getFlowViews(Collections.singletonList(DdSdkStandIn.placeholder(activity, Color.rgb(0, 120, 200), null, null)));
                callback.show();
            }
        });
    }
}
