// Stand-in for the DD ad SDK (not served): a flow video ad; getFlowVideoView hands one "AD" view
// with a "跳过" button to getFlowView, then show(); the button gives skip(); or error(msg)
// (see DdSdkStandIn). release() takes the view out of its parent.
package com.weaction.ddsdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class DdSdkFlowVideoAd {
    public interface FlowVideoCallback {
        void getFlowView(View flowView);

        void show();

        void skip();

        void error(String message);
    }

    private View view;

    public void getFlowVideoView(final Activity activity, final FlowVideoCallback callback) {
        DdSdkStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (DdSdkStandIn.failLoads) {
                    callback.error(DdSdkStandIn.LOAD_ERROR);
                    return;
                }
                view = DdSdkStandIn.placeholder(activity, Color.rgb(0, 150, 60), null, new Runnable() {
                    @Override
                    public void run() {
                        callback.skip();
                    }
                });
                callback.getFlowView(view);
                callback.show();
            }
        });
    }

    public void release() {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
