// Stand-in for the Google consent SDK (see README): what the consent form reports.
package com.google.ads.consent;

public interface ConsentFormListener {
    /** The user chose a status. */
    void a(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    /** The form failed to load. */
    void b(String errorDescription);

    /** The form is loaded and may be shown. */
    void c();

    /** The form is shown. */
    void d();
}
