// Stand-in for the Google Mobile Ads SDK full-screen ad (com.google.android.gms.ads.InterstitialAd).
// It never loads an ad, never shows anything and never calls its listener back.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that is never loaded.
 */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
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

    /** Always false: there is never an ad to show. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing. */
    public void show() {
    }
}
