/*
 * Base for the app's Robolectric tests. Before each test it resets the shared static ad and
 * consent flags, so that no ad network fills and the user counts as online and outside the EEA. It
 * also gives subclasses helpers to run queued main-thread work, to click a view, and to read the
 * newest dialog.
 */
package com.gp.funnysoundeffects;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.appbrain.i;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs each test on Robolectric with no ad filling and the user outside the EEA. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Application shared by every test, used for strings, preferences and the content resolver.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * These flags are static and would otherwise carry over from one test to the next. Any test
     * that needs a fill or EEA consent sets its own flag after this has run.
     */
    @Before
    public void resetStandIns() {
        MobileAds.fills = false;
        InterstitialAd.LOADS.clear();
        i.fills = false;
        UnityAds.fills = false;
        ConsentInformation.inEeaOrUnknown = false;
        ConsentInformation.online = true;
    }

    /**
     * Robolectric's main looper holds posted callbacks, such as ad and consent results, until it
     * is idled.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click lets the work the click posted run before the test checks anything.
     */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Returns the most recently created AlertDialog, whether or not it has since been dismissed.
     */
    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
