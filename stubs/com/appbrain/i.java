// Stand-in for the AppBrain SDK (see README): its ads. It has no interstitial unless a test sets
// fills, and one that it shows has nothing to show.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class i {

    /** Whether an interstitial is there to show. Only tests set it. */
    public static boolean fills = false;

    private static final i INSTANCE = new i();

    boolean started;

    public static i f() {
        return INSTANCE;
    }

    public void k(b_2 option) {
    }

    public void n(Context context) {
    }

    public void j(Context context) {
    }

    /** Shows an interstitial if there is one, and says whether it did. */
    public boolean i(Activity activity) {
        return started && fills;
    }
}
