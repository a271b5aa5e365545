// Stand-in for the DD ad SDK (not served): an interstitial; show() opens a dialog with the "AD"
// view (show(); a tap gives click(); its "跳过" button closes it: close()), or error(msg)
// (see DdSdkStandIn).
package com.weaction.ddsdk.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;

public class DdSdkInterAd {
    public interface Callback {
        void show();

        void click();

        void error(String msg);

        void close();
    }

    public static void show(final Activity activity, float margin, final Callback callback) {
        DdSdkStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (DdSdkStandIn.failLoads) {
                    callback.error(DdSdkStandIn.LOAD_ERROR);
                    return;
                }
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(DdSdkStandIn.placeholder(activity, Color.rgb(120, 60, 200), new Runnable() {
                    @Override
                    public void run() {
                        callback.click();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        callback.close();
                    }
                });
                dialog.show();
                callback.show();
            }
        });
    }
}
