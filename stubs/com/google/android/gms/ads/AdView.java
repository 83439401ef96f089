package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad library's banner view, which is not served here; the ad service is not
 * rebuilt. It takes the banner's place in the layout and loads nothing.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing here, unlike the ad library, whose loadAd fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
