/*
 * Stand-in for Google Mobile Ads' request (play-services-ads), which no registry here serves.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
