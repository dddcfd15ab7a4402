// Stand-in for the Google Mobile Ads SDK (see README): the banner view. A banner that fills shows
// a plain grey block of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    private AdListener listener;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        MobileAds.later(() -> {
            if (MobileAds.fills) {
                float density = getResources().getDisplayMetrics().density;
                setMinimumWidth((int) (adSize.widthDp * density));
                // Fixed 50dp height; the real adaptive banner picks its own.
                setMinimumHeight((int) (50 * density));
                setBackgroundColor(Color.LTGRAY);
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    // As big as its ad: nothing until one loads.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
