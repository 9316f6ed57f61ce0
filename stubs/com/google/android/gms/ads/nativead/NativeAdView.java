// Stand-in for the ad service: a native ad is a plain view that says it is an ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Extends TextView here; the real NativeAdView is a FrameLayout.
 */
public class NativeAdView extends TextView {
    public NativeAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setPadding(24, 24, 24, 24);
    }
}
