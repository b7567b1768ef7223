// Stand-in for the Google Mobile Ads SDK banner view (com.google.android.gms.ads.AdView).
// It only records its settings; it never requests, shows or draws an ad, and it never calls
// its listener back (callers re-request in onAdFailedToLoad, so a failure report would loop).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner ad view that has no ad to show: it draws nothing and takes no room.
 */
public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Accepts the request and does nothing; no listener method is ever called. */
    public void loadAd(AdRequest adRequest) {
    }

    /** Drops the listener, as the view is done with. */
    public void destroy() {
        adListener = null;
    }
}
