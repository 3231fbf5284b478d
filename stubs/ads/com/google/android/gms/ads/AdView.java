/*
 * Stand-in for the ad service's banner view (no ads, no network): a plain grey box of the
 * requested size that reads "Ad", so the screens that host a banner run and show where it goes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sizes the box to the ad size; nothing is fetched. */
    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (adSize.getWidth() * density));
        setMinHeight((int) (adSize.getHeight() * density));
    }
}
