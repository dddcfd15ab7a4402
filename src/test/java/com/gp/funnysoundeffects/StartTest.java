package com.gp.funnysoundeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: opens the app as Android does, from the manifest's launcher activity, prints what its
 * first screen shows, and follows Close to the loading screen and on to the sound list.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsNoticeAndCloseLeadsToSoundList() throws Exception {
        // Asks the package manager as a launcher would, so the test follows whichever activity the
        // manifest marks as launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws if the manifest declares no launcher activity.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        // Fails with a ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launch).setup().get();

        AlertDialog notice = latestDialog();
        ShadowAlertDialog shown = shadowOf(notice);
        System.out.println(shown.getTitle());
        System.out.println(shown.getMessage());
        assertEquals(app.getString(R.string.cookie_title), shown.getTitle().toString());
        assertEquals(app.getString(R.string.cookie_message), shown.getMessage().toString());

        click(notice.getButton(AlertDialog.BUTTON_POSITIVE));
        // The default is true, so this passes only once Close has stored false.
        assertFalse(app.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
        assertTrue(activity.isFinishing());
        Intent load = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());

        // No ad fills by default: both loads fail, and the loading screen opens the sound list.
        Activity loading = Robolectric.buildActivity(LoadActivity.class, load).setup().get();
        // Ad loads are answered on the main looper, so the next activity starts only after those
        // answers run.
        idle();
        Intent list = shadowOf(loading).getNextStartedActivity();
        assertEquals(QuoteReaderActivity.class.getName(), list.getComponent().getClassName());
        System.out.println("Opened " + list.getComponent().getShortClassName());
    }
}
