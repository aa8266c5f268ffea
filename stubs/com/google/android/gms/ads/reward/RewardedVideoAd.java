/*
 * Stand-in for Google Mobile Ads' rewarded video (play-services-ads), which no registry here
 * serves; MobileAds.getRewardedVideoAdInstance makes the one that runs.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);
}
