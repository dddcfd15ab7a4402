// Stand-in for the Google consent SDK (see README): the consent form is a plain dialog that offers
// the chosen kinds of ads. Loading is answered on the main looper.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private final List<ConsentStatus> choices = new ArrayList<>();

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            choices.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            choices.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ConsentInformation.online) builder.listener.onConsentFormLoaded();
            else builder.listener.onConsentFormError("offline");
        });
    }

    /** Shows the form; a choice is stored and reported. */
    public void show() {
        // This stub shows the form without checking that load succeeded, unlike the Google consent
        // SDK, which reports an error when show comes before loading.
        String[] labels = new String[builder.choices.size()];
        for (int k = 0; k < labels.length; k++) {
            labels[k] = builder.choices.get(k) == ConsentStatus.PERSONALIZED ? "Personalized ads" : "Non-personalized ads";
        }
        new AlertDialog.Builder(builder.context)
                .setTitle("Your choice of ads (" + builder.privacyUrl + ")")
                .setCancelable(false)
                .setItems(labels, (dialog, which) -> {
                    ConsentStatus status = builder.choices.get(which);
                    ConsentInformation.getInstance(builder.context).setConsentStatus(status);
                    // This stub always passes false for preferring ad-free; the real form reports
                    // whether that option was picked.
                    builder.listener.onConsentFormClosed(status, false);
                })
                .show();
        builder.listener.onConsentFormOpened();
    }
}
