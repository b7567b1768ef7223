// Stand-in for the Google Mobile Ads SDK ad size (com.google.android.gms.ads.AdSize).
// It only holds a width and height in dp; it does no layout or density conversion.
package com.google.android.gms.ads;

/**
 * The size of a banner ad, in density-independent pixels.
 */
public final class AdSize {

    /** The 300x250 dp medium rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
