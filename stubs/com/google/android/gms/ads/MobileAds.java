// Stand-in for the Google Mobile Ads SDK (see README). Nothing goes to the network: what the SDK
// reports later is posted to the main looper, and no ad fills unless a test sets fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Whether ad requests fill. Only tests set it. */
    public static boolean fills = false;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        later(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    static void later(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
