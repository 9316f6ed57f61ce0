// Stand-in for the ad service: the answer to InterstitialAd.b.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    /** Failed to load. */
    public void a(LoadAdError adError) {
    }

    /** Loaded. */
    public void b(InterstitialAd interstitialAd) {
    }
}
