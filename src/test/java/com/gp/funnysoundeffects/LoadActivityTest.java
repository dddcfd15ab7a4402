/*
 * Starts LoadActivity under Robolectric and checks which interstitial requests it makes, with or
 * without the npa extra. It also checks that it moves on to QuoteReaderActivity after an ad is
 * shown, after no ad comes, or when an ad arrives while the user is away. Each test sets its
 * consent and fill flags first, then idles so the queued results are delivered.
 */
package com.gp.funnysoundeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoadActivityTest extends AppTest {

    @Test
    public void eeaUserOfUnknownConsentGetsNonPersonalizedAdThenFallbackThenList() {
        // Consent is not known for an EEA user, so both requests must carry npa "1". Because no ad
        // fills, a second request goes to a different unit before the list opens.
        ConsentInformation.inEeaOrUnknown = true;
        LoadActivity loading = Robolectric.buildActivity(LoadActivity.class).setup().get();
        idle();
        Intent list = shadowOf(loading).getNextStartedActivity();

        assertEquals(2, InterstitialAd.LOADS.size());
        assertEquals("ca-app-pub-0000000000000000/1111111111", InterstitialAd.LOADS.get(0).adUnitId);
        assertEquals("1", InterstitialAd.LOADS.get(0).request.networkExtras.getString("npa"));
        assertEquals("ca-app-pub-0000000000000000/2222222222", InterstitialAd.LOADS.get(1).adUnitId);
        assertEquals("1", InterstitialAd.LOADS.get(1).request.networkExtras.getString("npa"));
        // isLocationUnknown 1 makes the list ask for consent, as QuoteReaderActivityTest shows.
        assertEquals(QuoteReaderActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("isLocationUnknown", 0));
    }

    @Test
    public void loadedAdIsShownAndItsCloseOpensList() {
        // With a fill, only one request is made. Its extras are null, which means personalized
        // ads, because nothing stored denies consent.
        MobileAds.fills = true;
        LoadActivity loading = Robolectric.buildActivity(LoadActivity.class).setup().get();
        idle();

        assertEquals(1, InterstitialAd.LOADS.size());
        assertNull(InterstitialAd.LOADS.get(0).request.networkExtras);
        // The test expects the shown ad to report not loaded, relativeLayout2 to be hidden, and
        // the list to open without isLocationUnknown.
        assertFalse(InterstitialAd.LOADS.get(0).isLoaded());
        assertEquals(View.GONE, loading.findViewById(R.id.relativeLayout2).getVisibility());
        Intent list = shadowOf(loading).getNextStartedActivity();
        assertEquals(QuoteReaderActivity.class.getName(), list.getComponent().getClassName());
        assertFalse(list.hasExtra("isLocationUnknown"));
    }

    @Test
    public void failedConsentUpdateAsksForNonPersonalizedAdAndStoresNoConsent() {
        // Offline, the consent update fails. The request falls back to npa and no consentStatus
        // key is written.
        ConsentInformation.online = false;
        Robolectric.buildActivity(LoadActivity.class).setup();
        idle();

        assertEquals("1", InterstitialAd.LOADS.get(0).request.networkExtras.getString("npa"));
        assertFalse(app.getSharedPreferences("consentStatus", Context.MODE_PRIVATE).contains("consentStatus"));
    }

    @Test
    public void adShowsOnReturnWhenUserLeftBeforeItArrived() {
        MobileAds.fills = true;
        // No idle before the restart, so the loaded ad is delivered only after the activity is
        // visible again and is shown then.
        ActivityController<LoadActivity> arrivesAfterReturn = Robolectric.buildActivity(LoadActivity.class).create().start().resume().pause().stop();
        arrivesAfterReturn.restart().start().resume();
        idle();
        assertTrue(arrivesAfterReturn.get().interstitialShown);
        assertEquals(QuoteReaderActivity.class.getName(), shadowOf(arrivesAfterReturn.get()).getNextStartedActivity().getComponent().getClassName());

        // Here the idle runs while the activity is stopped. Nothing starts until the user returns,
        // and then the list opens.
        ActivityController<LoadActivity> arrivesWhileAway = Robolectric.buildActivity(LoadActivity.class).create().start().resume().pause().stop();
        idle();
        assertNull(shadowOf(arrivesWhileAway.get()).getNextStartedActivity());
        arrivesWhileAway.restart().start().resume();
        idle();
        assertEquals(QuoteReaderActivity.class.getName(), shadowOf(arrivesWhileAway.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
