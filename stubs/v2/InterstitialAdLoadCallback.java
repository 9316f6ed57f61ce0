// Stand-in for the ad service: the answer to InterstitialAd.b.
package v2;

import k2.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    /** Failed to load. */
    public void a(LoadAdError adError) {
    }

    /** Loaded. */
    public void b(InterstitialAd interstitialAd) {
    }
}
