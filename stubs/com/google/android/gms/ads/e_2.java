// Stand-in for the Google Mobile Ads SDK (see README): an ad request and its builder.
package com.google.android.gms.ads;

import android.os.Bundle;

public class e_2 {

    /** The extras given for the mediation adapter; null in a plain request. */
    public final Bundle networkExtras;

    e_2(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class a {
        private Bundle extras;

        public a b(Class<?> adapterClass, Bundle extras) {
            this.extras = extras;
            return this;
        }

        public e_2 d() {
            return new e_2(extras);
        }
    }
}
