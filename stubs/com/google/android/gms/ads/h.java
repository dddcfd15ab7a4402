// Stand-in for the Google Mobile Ads SDK (see README): the banner view. A banner that fills shows
// a plain grey block of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class h extends View {

    private c_2 listener;
    private f adSize;

    public h(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
    }

    /** Loads a banner. */
    public void b(e_2 request) {
        MobileAds.later(() -> {
            if (MobileAds.fills) {
                float density = getResources().getDisplayMetrics().density;
                setMinimumWidth((int) (adSize.widthDp * density));
                setMinimumHeight((int) (50 * density));
                setBackgroundColor(Color.LTGRAY);
                listener.V();
            } else {
                listener.I(new m());
            }
        });
    }

    // As big as its ad: nothing until one loads.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    /** Destroy. */
    public void a() {
    }

    /** Pause. */
    public void c() {
    }

    /** Resume. */
    public void d() {
    }
}
