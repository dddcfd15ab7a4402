// Stand-in for the Google consent SDK (see README). Nothing goes to the network: the status is
// kept in the app's preferences, and the update is answered on the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    /** Whether the user is in the EEA or of unknown location. Only tests set it. */
    public static boolean inEeaOrUnknown = false;

    /** Whether the consent server can be reached; offline, updates and forms fail. Only tests clear it. */
    public static boolean online = true;

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        // A new instance each time, unlike the SDK's single shared one; the status is shared
        // through preferences.
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name()));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) listener.onConsentInfoUpdated(status);
            else listener.onFailedToUpdateConsentInfo("offline");
        });
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("status", status.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEeaOrUnknown;
    }
}
