// Stand-in for the DD ad SDK (not served): the switch and helpers its ad classes share.
// Loads succeed by default (callbacks posted to the main thread) and give a plain "AD" view;
// set DdSdkStandIn.failLoads = true to make every load report its error callback instead.
package com.weaction.ddsdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DdSdkStandIn {
    public static boolean failLoads = false;

    static final String LOAD_ERROR = "stand-in load failure";

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A solid "AD" view; onClick (may be null) runs on a tap, and with onSkip a "跳过" (skip) button is added. */
    public static View placeholder(Context context, int color, final Runnable onClick, final Runnable onSkip) {
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(color);
        ad.setMinHeight((int) (100 * context.getResources().getDisplayMetrics().density));
        if (onClick != null) ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        if (onSkip == null) return ad;
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ad, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkip.run();
            }
        });
        frame.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }
}
