/*
 * Stand-in for Google Mobile Ads' reward (play-services-ads), which no registry here serves.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
