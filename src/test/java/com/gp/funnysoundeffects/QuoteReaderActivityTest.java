/*
 * Opens QuoteReaderActivity under Robolectric and checks the sound list and the rows it opens, the
 * banner's fallback and the consent form. It also covers the rate prompt, the help dialog, and
 * back leading to OurApps. Preferences and consent status persist within a test, so several tests
 * open the list more than once and rely on what earlier openings stored.
 */
package com.gp.funnysoundeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.appbrain.i;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QuoteReaderActivityTest extends AppTest {

    private static final String DEVELOPER_PAGE = "http://play.google.com/store/apps/developer?id=SampleDeveloper";

    /**
     * Idles after setup so that ad, consent and dialog callbacks have run before the test checks
     * anything.
     */
    private QuoteReaderActivity open(Intent intent) {
        QuoteReaderActivity list = Robolectric.buildActivity(QuoteReaderActivity.class, intent).setup().get();
        idle();
        return list;
    }

    private QuoteReaderActivity open() {
        return open(new Intent(app, QuoteReaderActivity.class));
    }

    @Test
    public void listShowsSoundsAndOpensDetailOrDeveloperPage() {
        QuoteReaderActivity list = open();
        ListView rows = list.findViewById(R.id.quotes_list);
        // 46 rows: the 45 sounds plus the moreapps row at the end.
        assertEquals(46, rows.getAdapter().getCount());
        TextView row = (TextView) rows.getAdapter().getView(3, null, rows);
        assertEquals(app.getString(R.string.sound4), row.getText().toString());

        // Position 3 passes position 3 and the raw id of sound4 to QuoteDetail.
        rows.performItemClick(null, 3, 3);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(QuoteDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("position", -1));
        assertEquals(R.raw.sound4, detail.getIntExtra("sound", -1));

        // Position 45 is the last row, which opens the developer page instead of a detail.
        rows.performItemClick(null, 45, 45);
        assertEquals(DEVELOPER_PAGE, shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerShowsAdWhenItLoadsAndFillWhenItFails() {
        // With no fill the flipper stays on child 2. With a fill it switches to child 0.
        ViewFlipper failed = open().findViewById(R.id.ViewFlipper01);
        assertEquals(2, failed.getDisplayedChild());

        MobileAds.fills = true;
        ViewFlipper loaded = open().findViewById(R.id.ViewFlipper01);
        assertEquals(0, loaded.getDisplayedChild());
    }

    @Test
    public void consentFormChoiceIsStoredAndUsedForAds() {
        ConsentStatus[] choices = {ConsentStatus.PERSONALIZED, ConsentStatus.NON_PERSONALIZED};
        for (int choice = 0; choice < 2; choice++) {
            // Requests from the previous pass would otherwise be read as index 0.
            InterstitialAd.LOADS.clear();
            QuoteReaderActivity list = open(new Intent(app, QuoteReaderActivity.class).putExtra("isLocationUnknown", 1));
            // Item 0 chooses personalized, item 1 non-personalized.
            shadowOf(latestDialog()).clickOnItem(choice);
            idle();

            boolean personalized = choice == 0;
            // The default is the opposite of what is expected, so a missing key fails the check.
            // On the second pass false replaces the true stored by the first.
            assertEquals(personalized, app.getSharedPreferences("consentStatus", Context.MODE_PRIVATE).getBoolean("consentStatus", !personalized));
            list.adConsent.getInterstitial();
            // Only a personalized request goes without network extras.
            assertEquals(personalized, InterstitialAd.LOADS.get(0).request.networkExtras == null);
            assertEquals(choices[choice], consentStatus());
        }
    }

    @Test
    public void consentFormThatFailsToLoadStoresNoConsent() {
        // Offline, the form never loads.
        ConsentInformation.online = false;
        QuoteReaderActivity list = open(new Intent(app, QuoteReaderActivity.class).putExtra("isLocationUnknown", 1));

        // With a default of true, this passes only if false was stored, so the key must be
        // present.
        assertFalse(app.getSharedPreferences("consentStatus", Context.MODE_PRIVATE).getBoolean("consentStatus", true));
        list.adConsent.getInterstitial();
        assertEquals("1", InterstitialAd.LOADS.get(0).request.networkExtras.getString("npa"));
    }

    private ConsentStatus consentStatus() {
        // A one-slot array lets the listener hand back the status. The slot stays null if the
        // update fails.
        final ConsentStatus[] status = new ConsentStatus[1];
        ConsentInformation.getInstance(app).requestConsentInfoUpdate(new String[0], new ConsentInfoUpdateListener() {
            @Override public void onConsentInfoUpdated(ConsentStatus consentStatus) { status[0] = consentStatus; }
            @Override public void onFailedToUpdateConsentInfo(String errorDescription) { }
        });
        // The update result is delivered on the main looper.
        idle();
        return status[0];
    }

    @Test
    public void ratePromptShowsOnceOnThirdCreationAndYesOpensStorePage() {
        // Each opening counts a creation in the default preferences, and the prompt appears on the
        // third.
        open();
        open();
        QuoteReaderActivity third = open();
        AlertDialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("https://play.google.com/store/apps/details?id=com.gp.funnysoundeffects",
                shadowOf(third).getNextStartedActivity().getDataString());

        // A fourth opening shows no new dialog, so the prompt comes only once.
        open();
        assertEquals(prompt, latestDialog());
    }

    @Test
    public void ratePromptNoOpensNothingAndIsMarkedVoted() {
        open();
        open();
        QuoteReaderActivity third = open();
        click(latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(shadowOf(third).getNextStartedActivity());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("voted", false));
        // voter holds the creation count at which the user voted, here 3.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("voter", 0));
    }

    @Test
    public void helpShowsAboutAndResetConsentWhereGdprApplies() {
        ConsentInformation.inEeaOrUnknown = true;
        // EEA with a stored consent makes the help dialog show the GDPR text and a reset button.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        QuoteReaderActivity list = open(new Intent(app, QuoteReaderActivity.class).putExtra("isLocationUnknown", 0));
        click(list.findViewById(R.id.help));

        AlertDialog about = latestDialog();
        TextView text = about.findViewById(R.id.aboutText);
        assertEquals("Version 1.0\n\n" + app.getString(R.string.aboutPlusGDPR), text.getText().toString());
        // The negative button resets consent to UNKNOWN and shows a toast.
        click(about.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(ConsentStatus.UNKNOWN, consentStatus());
        assertEquals(app.getString(R.string.resetComplete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensOurAppsUnlessAppBrainShowsItsAd() {
        // With i.fills set, back starts nothing and the list stays open.
        i.fills = true;
        QuoteReaderActivity withAd = open();
        withAd.onBackPressed();
        assertNull(shadowOf(withAd).getNextStartedActivity());
        assertFalse(withAd.isFinishing());

        i.fills = false;
        QuoteReaderActivity list = open();
        list.onBackPressed();
        assertEquals(OurApps.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());

        // Back still leads to OurApps while the consent form is asked for.
        QuoteReaderActivity asking = open(new Intent(app, QuoteReaderActivity.class).putExtra("isLocationUnknown", 1));
        asking.onBackPressed();
        assertEquals(OurApps.class.getName(), shadowOf(asking).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ourAppsOpensDeveloperPage() {
        OurApps ourApps = Robolectric.buildActivity(OurApps.class).setup().get();
        click(ourApps.findViewById(R.id.moreapps));
        assertEquals(DEVELOPER_PAGE, shadowOf(ourApps).getNextStartedActivity().getDataString());
    }
}
