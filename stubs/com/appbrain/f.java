// Stand-in for the AppBrain SDK (see README): its start.
package com.appbrain;

import android.content.Context;

public class f {
    /** Starts the SDK. */
    public static void a(Context context) {
        i.f().started = true;
    }
}
