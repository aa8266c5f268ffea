/*
 * Stand-in for Google Mobile Ads' listener (play-services-ads), which no registry here serves.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
