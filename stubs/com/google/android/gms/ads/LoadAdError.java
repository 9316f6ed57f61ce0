// Stand-in for the ad service: why an ad did not load.
package com.google.android.gms.ads;

/**
 * Not a subclass of AdError here, unlike the real LoadAdError.
 */
public class LoadAdError {
}
