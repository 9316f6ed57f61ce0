// Stand-in for the ad service: what a shown full-screen ad reports. Callers override what they need.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    /** Clicked. */
    public void a() {
    }

    /** Dismissed by the user. */
    public void b() {
    }

    /** Failed to show. */
    public void c(AdError adError) {
    }

    /** Impression recorded. */
    public void d() {
    }

    /** Shown. */
    public void e() {
    }
}
