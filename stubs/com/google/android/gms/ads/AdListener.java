// Stand-in for the Google Mobile Ads SDK (see README): what an interstitial reports.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Clicked. */
    public void l() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    /** Loaded. */
    public void V() {}

    /** Opened. */
    public void W() {}

    /** Closed. */
    public void E() {}

    /** Impression. */
    public void T() {}
}
