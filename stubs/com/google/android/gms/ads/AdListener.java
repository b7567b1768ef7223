// Stand-in for the Google Mobile Ads SDK ad listener (com.google.android.gms.ads.AdListener).
// It only declares the callbacks the app overrides; the stand-in ads never call them.
package com.google.android.gms.ads;

/**
 * Receives ad events; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
