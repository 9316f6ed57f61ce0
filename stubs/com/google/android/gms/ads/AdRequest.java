// Stand-in for the ad service: a request carries nothing here, since no ad is fetched.
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * Builder; c() builds the request.
     */
    public static class a_2 {
        public AdRequest c() {
            return new AdRequest();
        }
    }
}
