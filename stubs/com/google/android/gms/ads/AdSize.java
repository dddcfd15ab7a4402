// Stand-in for the Google Mobile Ads SDK (see README): a banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    final int widthDp;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    /** A banner as wide as the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int widthDp) {
        // Height is not computed here.
        return new AdSize(widthDp);
    }
}
