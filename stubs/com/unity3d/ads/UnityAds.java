// Stand-in for the Unity Ads SDK (see README). Nothing goes to the network: no video is ready
// unless a test sets fills, and a video that it shows has nothing to show. What it reports is
// posted to the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class UnityAds {

    public enum UnityAdsError { NOT_INITIALIZED }

    public enum FinishState { COMPLETED }

    /** Whether videos are ready once initialized. Only tests set it. */
    public static boolean fills = false;

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static boolean isReady(String placementId) {
        return initialized && fills;
    }

    public static void show(Activity activity, String placementId) {
        // Starts and completes even when not ready, where the SDK reports an error.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
