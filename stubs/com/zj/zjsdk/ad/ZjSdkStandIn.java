// Stand-in for the ZJ ad SDK (not served): the switch and helpers its ad classes share.
// Loads succeed by default (callbacks posted to the main thread) and show a plain "AD" view;
// set ZjSdkStandIn.failLoads = true to make every load report onZjAdError instead.
package com.zj.zjsdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.weaction.ddsdk.ad.DdSdkStandIn;

public class ZjSdkStandIn {
    public static boolean failLoads = false;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static ZjAdError loadError() {
        return new ZjAdError(-1, "stand-in load failure");
    }

    /** A solid "AD" view (the DD stand-in's); onClick runs on a tap, and with onSkip a "跳过" (skip) button is added. */
    static View placeholder(Context context, int color, Runnable onClick, Runnable onSkip) {
        return DdSdkStandIn.placeholder(context, color, onClick, onSkip);
    }
}
