// Stand-in for the ad service: what a shown full-screen ad reports. Callers override what they need.
package com.google.android.gms.ads;

/**
 * A concrete class here, while the real FullScreenContentCallback is abstract.
 */
public class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
