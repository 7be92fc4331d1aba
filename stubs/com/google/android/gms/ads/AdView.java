package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner, which no registry reachable here serves. It inflates
 * from the layout as an empty view, and loadAd only logs that no ad is served.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd: ads are not served by this stand-in");
    }
}
