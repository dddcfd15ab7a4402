// Stand-in for the Google Mobile Ads SDK (see README): a banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class f {

    final int widthDp;

    private f(int widthDp) {
        this.widthDp = widthDp;
    }

    /** A banner as wide as the given width in dp. */
    public static f a(Context context, int widthDp) {
        return new f(widthDp);
    }
}
