// Stand-in for the Google Mobile Ads SDK (see README): the interstitial as LoadActivity names it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends l {
    public InterstitialAd(Context context) {
        super(context);
    }
}
