// Stand-in for the Google Mobile Ads SDK entry point (com.google.android.gms.ads.MobileAds).
// Initialization does nothing; no network or ad service is contacted.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Start-up hook for the ads service; it has nothing to set up.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
