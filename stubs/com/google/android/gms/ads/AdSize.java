// Stand-in for Google Mobile Ads (AdSize): a banner width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored banner for the given width in dp; its height is an eighth of the width, kept
     * between 50 and 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The real SDK works this height out from the device screen.
        return new AdSize(width, Math.max(50, Math.min(90, width / 8)));
    }
}
