// Stand-in for the Google Mobile Ads SDK (see README): what a banner reports.
package com.google.android.gms.ads;

public abstract class c_2 {
    /** Loaded. */
    public void V() {}

    /** Failed to load. */
    public void I(m error) {}

    /** Impression. */
    public void T() {}

    /** Opened. */
    public void W() {}

    /** Closed. */
    public void E() {}
}
