// Stand-in for the Google Mobile Ads SDK (see README): an interstitial's ad request.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest extends e_2 {

    AdRequest(Bundle networkExtras) {
        super(networkExtras);
    }

    public static class Builder {
        private Bundle extras;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            this.extras = extras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
