// Stand-in for the ad service: why a full-screen ad could not be shown.
package com.google.android.gms.ads;

/**
 * Carries no code or message, unlike the real AdError.
 */
public class AdError {
}
