/*
 * Runs QuoteDetail from the list under Robolectric. It checks playback, setting a sound as
 * ringtone, notification, alarm or contact ringtone, and the permission steps and ads along the
 * way. Two content providers are registered for the host's media store and contacts. Media writes
 * every inserted entry to its own file in the cache dir, so a test can compare file lengths.
 * Contacts keeps the last ringtone update so a test can read it back. Helpers open a detail at a
 * list position, pick from the set-as menu, flip the write-settings switch and read the last media
 * insert.
 */
package com.gp.funnysoundeffects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class QuoteDetailTest extends AppTest {

    /** The host's contacts: one contact, whose ringtone update is kept. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the test can read the values after ChooseContactActivity has written them
         * through the resolver.
         */
        static Uri updated;
        static ContentValues values;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same single row, id 7 named Alice, whatever the selection or
         * order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor contacts = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contacts.addRow(new Object[] {7L, "Alice"});
            return contacts;
        }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updated = uri;
            Contacts.values = values;
            return 1;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    /** The host's media store: each new entry is a file of its own. */
    public static class Media extends ContentProvider {
        /**
         * Counts inserts, so the first entry is id 1, the next id 2, and so on.
         */
        private int entries;

        @Override public boolean onCreate() { return true; }
        /**
         * A new id on each insert keeps ringtone, notification and alarm in separate entries, for
         * example .../1, .../2 and .../3.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, ++entries); }
        /**
         * parseMode of a write mode such as "w" includes create, so the first write makes the
         * cache file.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(entry(uri), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public String getType(Uri uri) { return "audio/mpeg"; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        /**
         * The entry's id names its file, so a uri ending in 3 maps to cacheDir/3.
         */
        static File entry(Uri uri) {
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getLastPathSegment());
        }
    }

    @Before
    public void setUpMediaStore() {
        // Runs after AppTest's reset, so every test writes media through this provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    private QuoteDetail openDetail(int position) {
        QuoteReaderActivity list = Robolectric.buildActivity(QuoteReaderActivity.class).setup().get();
        idle();
        ((ListView) list.findViewById(R.id.quotes_list)).performItemClick(null, position, position);
        // The detail is built from the intent the list started, so it receives the position and
        // sound extras.
        QuoteDetail detail = Robolectric.buildActivity(QuoteDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        return detail;
    }

    /** Chooses from the set-as menu: 0 ringtone, 1 contact, 2 notification, 3 alarm. */
    private void choose(QuoteDetail detail, int item) {
        // The accept button opens the set-as menu as the latest dialog.
        click(detail.findViewById(R.id.accept));
        shadowOf(latestDialog()).clickOnItem(item);
        idle();
    }

    /** The write-settings screen's switch, as the host keeps it. */
    private void canWrite(boolean allowed) {
        // Settings.System.canWrite reads this app-op. MODE_IGNORED makes it false.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    private ContentValues lastInsert() {
        // Throws if nothing has been inserted yet.
        List<InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        return inserts.get(inserts.size() - 1).getContentValues();
    }

    @Test
    public void detailShowsTitlePlaysAndStopsSoundAndGoesBack() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each prepared source reports a duration of 400 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Position 3 is the fourth row, so the title is sound4.
        QuoteDetail detail = openDetail(3);
        assertEquals(app.getString(R.string.sound4), ((TextView) detail.findViewById(R.id.quote)).getText().toString());

        Button play = detail.findViewById(R.id.play_btn);
        click(play);
        assertEquals(R.raw.sound4, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(R.drawable.stop, shadowOf(play.getBackground()).getCreatedFromResId());
        // The second click stops the player and releases it, which leaves it in END with the play
        // icon back.
        click(play);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());

        click(detail.findViewById(R.id.goback));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void soundIsSetAsRingtoneNotificationAndAlarmThenAdShows() {
        MobileAds.fills = true;
        // The switch is off, so choosing ringtone must first open the write-settings screen. Only
        // after it returns allowed does the copy happen.
        canWrite(false);
        QuoteDetail detail = openDetail(0);
        choose(detail, 0);
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        canWrite(true);
        shadowOf(detail).receiveResult(settings, Activity.RESULT_OK, null);
        idle();

        // The title of sound1 names the copy, which is the reason for "Boing.mp3" and the "Boing "
        // toast.
        File copy = new File(app.getExternalFilesDir(null), "Boing.mp3");
        assertTrue(copy.length() > 0);
        assertTrue(lastInsert().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals("Ringtones/Funny Sound Effects", lastInsert().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        String ringtone = Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE);
        // The ringtone setting points at a media entry whose file has as many bytes as the copy.
        assertEquals(copy.length(), Media.entry(Uri.parse(ringtone)).length());
        assertEquals("Boing " + app.getString(R.string.setasringtone), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.adHelper.getInterstitial().isLoaded());

        // The ad reports loaded after the first choice but not after the second, so it was shown
        // in between.
        choose(detail, 2);
        assertTrue(lastInsert().getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        // The notification is inserted as a new entry, so its uri differs from the ringtone's.
        assertFalse(ringtone.equals(Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND)));
        assertFalse(detail.adHelper.getInterstitial().isLoaded());

        choose(detail, 3);
        assertTrue(lastInsert().getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertEquals("Boing " + app.getString(R.string.setasalarm), ShadowToast.getTextOfLatestToast());
        assertEquals(copy.length(), Media.entry(Uri.parse(Settings.System.getString(app.getContentResolver(), Settings.System.ALARM_ALERT))).length());
    }

    @Test
    public void contactGetsSoundAfterPermissionsThenVideoShows() {
        UnityAds.fills = true;
        List<String> videos = new ArrayList<>();
        // The listener records the placement id of each video that starts.
        UnityAds.addListener(new IUnityAdsListener() {
            @Override public void onUnityAdsReady(String placementId) { }
            @Override public void onUnityAdsStart(String placementId) { videos.add(placementId); }
            @Override public void onUnityAdsError(UnityAds.UnityAdsError error, String message) { }
            @Override public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) { }
        });
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // WRITE_CONTACTS is granted beforehand, so the request should ask only for READ_CONTACTS.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        QuoteDetail detail = openDetail(1);
        choose(detail, 1);
        // The positive button of the explanation dialog asks for the permission.
        click(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The result is passed in directly, so the activity sees a grant.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // A contact ringtone is also stored as a ringtone media entry, and its uri is the edit
        // intent's data.
        assertTrue(lastInsert().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The chooser reads the uri from the edit intent, and row 0 is the provider's contact with
        // id 7.
        ChooseContactActivity chooser = Robolectric.buildActivity(ChooseContactActivity.class, edit).setup().get();
        shadowOf(chooser.getListView()).performItemClick(0);
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/7", Contacts.updated.toString());
        assertEquals(edit.getDataString(), Contacts.values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(app.getString(R.string.contactringtoneset) + " Alice", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // Returning RESULT_OK from the chooser makes the detail start one video, with placement
        // "video".
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of("video"), videos);

        // Both contact permissions are now held, so after write settings are allowed the detail
        // goes straight to the chooser.
        canWrite(false);
        choose(detail, 1);
        Intent settings = shadowOf(detail).getNextStartedActivity();
        canWrite(true);
        shadowOf(detail).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(Intent.ACTION_EDIT, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedWriteSettingsAndContactPermissionsAreOfferedAgain() {
        // The try-again message is built from three strings.
        String tryAgain = app.getString(R.string.pleasetryagain) + app.getString(R.string.app_name) + " " + app.getString(R.string.pleasetryagainend);
        canWrite(false);
        QuoteDetail detail = openDetail(0);
        choose(detail, 0);
        Intent settings = shadowOf(detail).getNextStartedActivity();
        // A cancelled settings screen leads to the try-again dialog, whose positive button opens
        // the settings screen again.
        shadowOf(detail).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(tryAgain, shadowOf(latestDialog()).getMessage().toString());
        click(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());

        canWrite(true);
        // No contact permission is granted in this test, so the request covers two permissions,
        // and both are refused.
        choose(detail, 1);
        click(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        PermissionsRequest refused = shadowOf(detail).getLastRequestedPermission();
        detail.onRequestPermissionsResult(refused.requestCode, refused.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(tryAgain, shadowOf(latestDialog()).getMessage().toString());
        // The first click accepts the try-again dialog. The second accepts the dialog that follows
        // it.
        click(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        click(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Robolectric records a new PermissionsRequest for each request, so a different object
        // proves the permissions were asked for again.
        assertNotSame(refused, shadowOf(detail).getLastRequestedPermission());
    }
}
