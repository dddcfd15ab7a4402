// Stand-in for the Google Mobile Ads SDK (see README): an interstitial. It has nothing to show:
// once loaded, showing it reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {

    /** Every interstitial asked to load, in order, for tests to read. */
    public static final List<InterstitialAd> LOADS = new ArrayList<>();

    public String adUnitId;
    public AdRequest request;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads without an ad unit id, where the SDK throws.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        LOADS.add(this);
        MobileAds.later(() -> {
            loaded = MobileAds.fills;
            if (listener == null) return;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(new LoadAdError());
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        MobileAds.later(() -> {
            if (listener == null) return;
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
