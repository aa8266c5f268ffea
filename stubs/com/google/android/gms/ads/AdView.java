/*
 * Stand-in for Google Mobile Ads' banner (play-services-ads), an ad service that no registry here
 * serves: a plain grey placeholder where the banner would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Fetches nothing, unlike the real banner.
     */
    public void loadAd(AdRequest request) {
    }
}
