// Stand-in for the Google Mobile Ads SDK (see README): an ad request and its builder.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    /** The extras given for the mediation adapter; null in a plain request. */
    public final Bundle networkExtras;

    AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {
        private Bundle extras;

        /**
         * Ignores the adapter class and keeps only the last bundle.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            this.extras = extras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
