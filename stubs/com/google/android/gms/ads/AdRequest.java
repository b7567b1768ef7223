// Stand-in for the Google Mobile Ads SDK ad request (com.google.android.gms.ads.AdRequest).
// It carries nothing: no targeting, test devices or extras.
package com.google.android.gms.ads;

/**
 * An empty request for an ad.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an empty {@link AdRequest}.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
