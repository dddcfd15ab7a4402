/*
 * Shows one sound clip with its title, plays or stops it on demand, and installs it as the phone's
 * ringtone, notification sound, alarm or a contact's ringtone. A pick from the "set as" menu first
 * checks the write-settings, storage and contacts grants on API 23 and up. If any is missing, the
 * pick is stored in pendingAction and requestWriteSettings starts a chain of steps;
 * onActivityResult and onRequestPermissionsResult resume that chain until the matching *FromRaw
 * method runs. Each *FromRaw method copies the raw resource to "<title>.mp3" in the app's external
 * files directory and passes the file to a setAs* method. That method registers the file with
 * MediaStore and either sets the system default or opens a contact chooser. After a successful
 * action an interstitial or video ad is shown unless showAds has been cleared.
 */
package com.gp.funnysoundeffects;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class QuoteDetail extends Activity {

	private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
	private static final String PERMISSION_WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";
	private static final String PERMISSION_READ_CONTACTS = "android.permission.READ_CONTACTS";
	/**
	 * Request codes passed to ActivityCompat.requestPermissions; onRequestPermissionsResult
	 * switches on them to tell the contact flow from the storage-only flow.
	 */
	private static final int PERMISSIONS_REQUEST_GET_CONTACT = 124;
	private static final int PERMISSIONS_REQUEST_GET_STORAGE = 125;
	
	private Button playButton;
	private MediaPlayer mediaPlayer;
	private String quoteText;
	/**
	 * Raw resource id from the "sound" extra; it is both played by the play button and copied to a
	 * file by every *FromRaw method.
	 */
	private int soundId;
	/**
	 * Drawable put back on the play button whenever playback stops, ends or the activity resumes.
	 */
	private int playBackground;
	/**
	 * Menu id of the action waiting on a grant (1 ringtone, 2 contact, 3 notification, 4 alarm);
	 * the resume switches match on it, and the initial 0 matches no case.
	 */
	private int pendingAction;
	private SetAsMenu setAsMenu = null;
	ViewFlipper viewFlipper;
	/**
	 * Cleared by the back button and onDestroy, which turns showAd into a no-op from then on.
	 */
	private boolean showAds = true;
	AdConsentHelper adHelper = new AdConsentHelper(this);
	/**
	 * Set once setContactFromRaw starts. onActivityResult shows an ad on the return from the
	 * contact chooser (request 2) only after it.
	 */
	boolean contactSet = false;
	/**
	 * Grant flags cached from the latest check; the menu listener and permission callbacks refresh
	 * them, and requestWriteSettings reads them to choose the next step.
	 */
	public boolean storageGranted;
	public boolean canWrite;
    public boolean contactsWriteGranted;
    public boolean contactsReadGranted;


	/**
	 * The negative button has no listener, so Cancel only dismisses the dialog and the pending
	 * flow simply stops there.
	 */
	private void showConfirmDialog(String message,
			DialogInterface.OnClickListener callback) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(getString(R.string.ok), callback)
				.setNegativeButton(getString(R.string.cancel), null).create()
				.show();
	}

	/**
	 * Prefers the AdMob interstitial and falls back to the Unity "video" placement; if neither is
	 * ready, nothing is shown.
	 */
	private void showAd() {
		 if (!showAds) {
			 return;
		 } // no ads set
		 InterstitialAd interstitialAd = this.adHelper.getInterstitial();
		 if (interstitialAd.isLoaded()) {
		 	interstitialAd.show();
		 } else if (UnityAds.isReady("video")) {
		 	UnityAds.show(this, "video");
		 }
	}

	/**
	 * Registers the copied file as an alarm sound and makes it the default for request_code. It
	 * returns false if opening, reading, writing or closing a stream fails, and true otherwise.
	 */
	private boolean setAsAlarm(File file, int request_code) {
		ContentValues values = new ContentValues();

		values.put(MediaStore.MediaColumns.TITLE, quoteText);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, quoteText);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);

		// From API 29 the bytes are written into a new MediaStore entry through the content
		// resolver, stored under Alarms/<app name in English>, instead of pointing MediaStore at
		// the file path.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH,
					Environment.DIRECTORY_ALARMS + "/" + getString(R.string.app_name_in_english));

			// insert returns the content Uri of the new row; the audio bytes are then streamed
			// into it.
			Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream outputStream = null;
			try {
				outputStream = getContentResolver().openOutputStream(newUri);
			} catch (Exception e) {
				return false;
			}

            try {
                // The whole file is held in one array sized from file.length(), so the copy needs
                // memory equal to the clip size.
                int size = (int) file.length();
                byte[] bytes = new byte[size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(
                            file));
                    buf.read(bytes, 0, bytes.length);
                    buf.close();
                    outputStream.write(bytes);
                    outputStream.close();
                    outputStream.flush();
                } catch (IOException e) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                // Runs after the success path as well, so the stream gets a second close; an
                // exception from that close also turns the result into false.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception ex) {
                    return false;
                }
            }

			// request_code is a RingtoneManager type, TYPE_ALARM (4) here, and selects which
			// system default now points at the new Uri.
			RingtoneManager.setActualDefaultRingtoneUri(QuoteDetail.this, request_code, newUri);
		}
		else {
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

			// Deletes any row already registered for this path before inserting, so picking the
			// same clip again replaces the old entry instead of adding a second one.
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
			Uri newUri = getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(QuoteDetail.this, request_code, newUri);
		}

		return true;
	}

	/**
	 * Registers the file as a ringtone in the same two ways as setAsAlarm but sets no system
	 * default. Instead it opens the contact chooser with ACTION_EDIT on the new Uri under request
	 * code 2. It returns false when a stream step fails or the chooser cannot be started. The
	 * request_code argument does not affect the result.
	 */
	private boolean setAsContact(File file, int request_code) {
		ContentValues values = new ContentValues();

		values.put(MediaStore.MediaColumns.TITLE, quoteText);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, quoteText);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

		Uri newUri = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH,
					Environment.DIRECTORY_RINGTONES + "/" + getString(R.string.app_name_in_english));

			newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream outputStream = null;
			try {
				outputStream = getContentResolver().openOutputStream(newUri);
			} catch (Exception e) {
				return false;
			}

            try {
                int size = (int) file.length();
                byte[] bytes = new byte[size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(
                            file));
                    buf.read(bytes, 0, bytes.length);
                    buf.close();
                    outputStream.write(bytes);
                    outputStream.close();
                    outputStream.flush();
                } catch (IOException e) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception ex) {
                    return false;
                }
            }

		}
		else {
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
			newUri = getContentResolver().insert(uri, values);

		}

        // The chooser's class name is the package_url string resource plus
        // ".ChooseContactActivity"; if no such activity can be started, the catch returns false.
        final String CHOOSE_CONTACT_ACTIVITY = getString(R.string.package_url) + ".ChooseContactActivity";
        Intent intent = new Intent(Intent.ACTION_EDIT, newUri);
        try {
			intent.setClassName(getString(R.string.package_url), CHOOSE_CONTACT_ACTIVITY);
			// Request code 2 is not 200, so on return onActivityResult takes the contactSet branch
			// and shows an ad.
			startActivityForResult(intent, 2);
			return true;
        } catch (Exception e) {
        	return false;
        }
	}

	/**
	 * request_code decides the flag and folder: TYPE_RINGTONE gives IS_RINGTONE and the Ringtones
	 * folder, and TYPE_NOTIFICATION gives IS_NOTIFICATION and the Notifications folder. For
	 * example, setNotificationFromRaw passes TYPE_NOTIFICATION (2), so the row is flagged as a
	 * notification under Notifications/<app name in English>. Any other value gets neither flag
	 * nor RELATIVE_PATH.
	 */
	private boolean setAsRingtoneOrNotification(File file, int request_code) {
		ContentValues values = new ContentValues();

		values.put(MediaStore.MediaColumns.TITLE, quoteText);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, quoteText);

		if (RingtoneManager.TYPE_RINGTONE == request_code) {
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		} else if (RingtoneManager.TYPE_NOTIFICATION == request_code) {
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);	
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");

			if (RingtoneManager.TYPE_RINGTONE == request_code) {
				values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH,
						Environment.DIRECTORY_RINGTONES + "/" + getString(R.string.app_name_in_english));
			} else if (RingtoneManager.TYPE_NOTIFICATION == request_code) {
				values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH,
						Environment.DIRECTORY_NOTIFICATIONS + "/" + getString(R.string.app_name_in_english));
			}

			Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream outputStream = null;
			try {
				outputStream = getContentResolver().openOutputStream(newUri);
			} catch (Exception e) {
				return false;
			}

            try {
                int size = (int) file.length();
                byte[] bytes = new byte[size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(
                            file));
                    buf.read(bytes, 0, bytes.length);
                    buf.close();
                    outputStream.write(bytes);
                    outputStream.close();
                    outputStream.flush();
                } catch (IOException e) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception ex) {
                    return false;
                }
            }

			RingtoneManager.setActualDefaultRingtoneUri(QuoteDetail.this, request_code, newUri);
		}
		else {
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });

			Uri newUri = getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(QuoteDetail.this, request_code, newUri);
		}

		return true;
	}

    /**
     * True below API 23, where the permission is granted at install, and from API 29, where the
     * copy goes through the content resolver. Only API 23 to 28 depends on the runtime grant.
     */
    private boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(this, PERMISSION_WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Adds the permission to the list only if it is not granted. It returns false only when the
     * permission is missing and Android says no rationale should be shown, which is the case
     * before the first request and after a permanent denial. A granted permission returns true and
     * is not added.
     */
    private boolean addPermissionIfMissing(List<String> permissions, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return true;
    }

	/**
	 * Collects every missing grant the contact action needs and requests them in one call under
	 * PERMISSIONS_REQUEST_GET_CONTACT.
	 */
	private void requestContactsPermissions() {
        List<String> deniedPermissions = new ArrayList<String>();
        List<String> permissions = new ArrayList<String>();
        String message = "";

        // Storage permission is only needed between API 23 and API 28
        if (!hasStoragePermission()) {
            if(!addPermissionIfMissing(permissions, PERMISSION_WRITE_EXTERNAL_STORAGE)) {
                deniedPermissions.add("Write External Storage");
            }
        }

        if(!addPermissionIfMissing(permissions, PERMISSION_WRITE_CONTACTS)) {
            deniedPermissions.add("Write Contacts");
        }
        if(!addPermissionIfMissing(permissions, PERMISSION_READ_CONTACTS)) {
            deniedPermissions.add("Read Contacts");
        }


        // When every permission is already granted, nothing is requested and the contact action
        // runs right away.
        if (permissions.size() > 0) {

            if (deniedPermissions.size() > 0) {
                // With denied names "Write Contacts" and "Read Contacts", the message becomes the
                // permissionallow text followed by "Write Contacts, Read Contacts".
                message = getString(R.string.permissionallow) + deniedPermissions.get(0);
                for (int i=1; i < deniedPermissions.size(); i++) {
                    message = message + ", " + deniedPermissions.get(i);
                }

                // The request is made only if the user confirms; Cancel leaves the contact action
                // undone.
                showConfirmDialog(message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(
                                        QuoteDetail.this,
                                        permissions
                                                .toArray(new String[permissions
                                                        .size()]),
                                        PERMISSIONS_REQUEST_GET_CONTACT);
                            }
                        });
                return;
            }

            // Reached when every missing permission is one Android would explain itself, so the
            // system prompt is shown without our dialog.
            ActivityCompat.requestPermissions(
                this,
                permissions.toArray(new String[permissions
                        .size()]),
                PERMISSIONS_REQUEST_GET_CONTACT);

        } else {
            setContactFromRaw(soundId);
        }
	}

	/**
	 * Takes one step of the grant chain and returns. The steps are the write-settings screen
	 * first, then storage below API 29, then the contacts permissions. The next step is started
	 * from onActivityResult or onRequestPermissionsResult. Below API 23 it does nothing.
	 */
	private void requestWriteSettings() {
		Context context = getApplicationContext();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			this.canWrite = Settings.System.canWrite(context);
			if (!this.canWrite) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				// The "package:" Uri opens the write-settings toggle for this app instead of the
				// generic list; its return arrives as request code 200.
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 200);
			} else if(!this.storageGranted && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			    this.requestStoragePermissions();
            } else if (!this.contactsWriteGranted || !this.contactsReadGranted) {
                this.requestContactsPermissions();
            }
		}
	}


    private void requestStoragePermissions()
    {
        // With storage granted, or on API 29+ where no storage permission exists, the pending action
        // runs right away. The case labels follow the menu ids: 3 is notification and contact (2)
        // is not handled here.
        if(hasStoragePermission()) {
            this.storageGranted = true;
            switch (this.pendingAction) {
                case RingtoneManager.TYPE_RINGTONE:
                    this.setRingtoneFromRaw(this.soundId);
                    break;
                case 3:
                    this.setNotificationFromRaw(this.soundId);
                    break;
                case RingtoneManager.TYPE_ALARM:
                    this.setAlarmFromRaw(this.soundId);
                    break;
            }
            return;
        }

        // Get storage permission
        String message = "";
        List<String> deniedPermissions = new ArrayList<String>();
        List<String> permissions = new ArrayList<String>();

        // Only one permission is involved here, so at most one name ends up in the message.
        if(!addPermissionIfMissing(permissions, PERMISSION_WRITE_EXTERNAL_STORAGE)) {
            deniedPermissions.add("Write External Storage");
        }

        if (permissions.size() > 0) {

            if (deniedPermissions.size() > 0) {
                message = getString(R.string.permissionallow) + deniedPermissions.get(0);
                for (int i=1; i < deniedPermissions.size(); i++) {
                    message = message + ", " + deniedPermissions.get(i);
                }

                // Shown when Android would not explain the request itself; the request under
                // PERMISSIONS_REQUEST_GET_STORAGE is made only after OK.
                showConfirmDialog(
                        message,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(
                                        QuoteDetail.this,
                                        permissions
                                                .toArray(new String[permissions
                                                        .size()]),
                                        PERMISSIONS_REQUEST_GET_STORAGE);
                            }
                        });
                return;
            }

            ActivityCompat.requestPermissions(
                    this,
                    permissions.toArray(new String[permissions
                            .size()]),
                    PERMISSIONS_REQUEST_GET_STORAGE);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    if (requestCode == 200 && Settings.System.canWrite(this)) {
                if (this.pendingAction == 2) {
                    this.requestContactsPermissions();
                } else {
                    this.requestStoragePermissions();
                }
			} else if (requestCode == 200) {

				// Message is pleasetryagain, app_name, a space and pleasetryagainend joined in
				// that order.
				showConfirmDialog(getString(R.string.pleasetryagain) + getString(R.string.app_name) + " " + getString(R.string.pleasetryagainend),
					new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            requestWriteSettings();
                        }
                    });

			} else if (contactSet) {
				showAd();
			}
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote_detail);
		// Lets the hardware volume keys adjust media volume, which is the stream the preview plays
		// on, while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		final Resources resources = getResources();

		// Keeps the display on while this screen is visible.
		getWindow().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		viewFlipper = this.findViewById(R.id.ViewFlipper01);
		viewFlipper.setDisplayedChild(1);

		// menu item ids: 1 ringtone, 2 contact, 3 notification, 4 alarm
		setAsMenu = new SetAsMenu(this, 1);
		setAsMenu.addItem(resources, getString(R.string.setringtone), R.drawable.speaker, RingtoneManager.TYPE_RINGTONE);	
		setAsMenu.addItem(resources, getString(R.string.setcontact), R.drawable.contact,  2);		
		setAsMenu.addItem(resources, getString(R.string.setnotification), R.drawable.notification, 3);		
		setAsMenu.addItem(resources, getString(R.string.setalarm), R.drawable.alarm, RingtoneManager.TYPE_ALARM);

		// get attributes from intent
		Intent intent = getIntent();
		// Both extras default to 0 when absent. Position indexes SoundList.getTitleIds() for the
		// title, and soundId is the raw resource that gets played and copied.
		int position = intent.getIntExtra("position", 0);
		soundId = intent.getIntExtra("sound", 0);
		SoundList soundList = new SoundList();
		
		playButton = this.findViewById(R.id.play_btn);
		playBackground = R.drawable.play;

		// set quote text
		TextView titleText = this.findViewById(R.id.quote);

		// A missing "position" extra gives index 0, so the first title is shown.
		titleText
				.setText(resources.getString(soundList.getTitleIds().get(position)));
		// The title is reused as the MediaStore TITLE and DISPLAY_NAME and as the copied file's
		// name "<title>.mp3".
		quoteText = titleText.getText().toString();

		// Button callback to choose set as menu item
		setAsMenu.setListener(new SetAsMenu.SetAsMenuListener() {
			@Override
			public void onMenuItemSelected(int whichItem) {
                final int sdkVersion = Build.VERSION.SDK_INT;
				stopPlayback();
				playButton.setBackgroundResource(playBackground);
				storageGranted = hasStoragePermission();
				switch (whichItem) {
				case RingtoneManager.TYPE_RINGTONE:
					if (sdkVersion < Build.VERSION_CODES.M) {
						setRingtoneFromRaw(soundId);
                    } else if (sdkVersion >= Build.VERSION_CODES.M) {
						canWrite = Settings.System.canWrite(QuoteDetail.this);
						if (!canWrite || !storageGranted) {
							pendingAction = RingtoneManager.TYPE_RINGTONE;
							requestWriteSettings();
						} else {
						    setRingtoneFromRaw(soundId);
                        }
					}
					break;
				case 2:
					if (sdkVersion < Build.VERSION_CODES.M) {
						setContactFromRaw(soundId);
					} else if (sdkVersion >= Build.VERSION_CODES.M) {
        				canWrite = Settings.System.canWrite(QuoteDetail.this);
                        // The contact flags are refreshed here because requestWriteSettings reads
                        // them to decide whether the contacts step is needed.
                        contactsWriteGranted = ContextCompat.checkSelfPermission(QuoteDetail.this,
                                PERMISSION_WRITE_CONTACTS)
                                == PackageManager.PERMISSION_GRANTED;
                        contactsReadGranted = ContextCompat.checkSelfPermission(QuoteDetail.this,
                                PERMISSION_READ_CONTACTS)
                                == PackageManager.PERMISSION_GRANTED;
        				if (!canWrite || !storageGranted
                                || !contactsWriteGranted || !contactsReadGranted) {
        					pendingAction = 2;
        					requestWriteSettings();
        				} else {
        				    setContactFromRaw(soundId);
                        }
        			}
					break;
				case 3:
					if (sdkVersion < Build.VERSION_CODES.M) {
						setNotificationFromRaw(soundId);
                    } else if (sdkVersion >= Build.VERSION_CODES.M) {
						canWrite = Settings.System.canWrite(QuoteDetail.this);
						if (!canWrite || !storageGranted) {
							pendingAction = 3;
							requestWriteSettings();
						} else {
                            setNotificationFromRaw(soundId);
                        }
					}
					break;
				case RingtoneManager.TYPE_ALARM:
					if (sdkVersion < Build.VERSION_CODES.M) {
						setAlarmFromRaw(soundId);
                    } else if (sdkVersion >= Build.VERSION_CODES.M) {
						canWrite = Settings.System.canWrite(QuoteDetail.this);
						if (!canWrite || !storageGranted) {
							pendingAction = RingtoneManager.TYPE_ALARM;
							requestWriteSettings();
						} else {
                            setAlarmFromRaw(soundId);
                        }
					}
					break;
				}
			}
		});

		// Goback
		Button goback = this.findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				QuoteDetail.this.stopPlayback();
				// Clearing showAds first stops any later showAd call from this activity from
				// showing an ad.
				showAds = false;
				QuoteDetail.super.onBackPressed();
			}
		});

		// Set - as ...
		Button accept = this.findViewById(R.id.accept);
		accept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Id 1 is built by onCreateDialog into the "set as" menu; Activity keeps and
				// reuses that dialog on later clicks.
				showDialog(1);
			}
		});

		// Play
		Button play = this.findViewById(R.id.play_btn);
		play.setOnClickListener(new View.OnClickListener() {
			// Releases any earlier player, then plays soundId once. When the clip ends, the
			// completion listener releases the player, sets the field to null and restores the
			// play image, so the next click starts playback again.
			void startPlayback() {
				QuoteDetail.this.stopPlayback();
				mediaPlayer = MediaPlayer.create(QuoteDetail.this, soundId);
				mediaPlayer.setLooping(false);
				mediaPlayer.start();

				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						QuoteDetail.this.mediaPlayer.release();
						QuoteDetail.this.mediaPlayer = null;
						playButton.setBackgroundResource(playBackground);
					}
				});
			}

			// A non-null player means a clip is active, so a click stops and releases it.
			// Otherwise playback starts and the button shows the stop image until it ends.
			public void onClick(View v) {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					mediaPlayer.release();
					mediaPlayer = null;
					playButton.setBackgroundResource(playBackground);
				} else {
					startPlayback();
					playButton.setBackgroundResource(R.drawable.stop);
				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only dialog id 1 is handled here; other ids go to the default Activity handling.
		if (id == 1) {
			return setAsMenu.createDialog(getString(R.string.setas_menu));
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {
		// Clears showAds before teardown so an ad callback arriving late does nothing.
		showAds = false;
		super.onDestroy();
		stopPlayback();
	}

	@Override
	protected void onPause() {
		// Audio stops whenever the screen leaves the foreground; onResume then resets the button
		// image to play.
		super.onPause();
		stopPlayback();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
			final String[] permissions, final int[] grantResults) {

		switch (requestCode) {
		case PERMISSIONS_REQUEST_GET_CONTACT: {

			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // All three grants are checked again because only the first result was inspected.
                // For example, if WRITE_CONTACTS was granted but READ_CONTACTS was denied, the
                // check fails and requestContactsPermissions asks again for what is still missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    storageGranted = hasStoragePermission();
                    contactsWriteGranted = ContextCompat.checkSelfPermission(this,
                            PERMISSION_WRITE_CONTACTS)
                            == PackageManager.PERMISSION_GRANTED;
                    contactsReadGranted = ContextCompat.checkSelfPermission(this,
                            PERMISSION_READ_CONTACTS)
                            == PackageManager.PERMISSION_GRANTED;
                    if (storageGranted && contactsWriteGranted
                            && contactsReadGranted) {
                        setContactFromRaw(soundId);
                    } else {
                        requestContactsPermissions();
                    }
                }

			} else {
				// On denial, OK restarts the contacts step, and Cancel abandons the contact
				// action.
				showConfirmDialog(
						getString(R.string.pleasetryagain) + getString(R.string.app_name) + " " + getString(R.string.pleasetryagainend),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
                                requestContactsPermissions();
							}
						});
			}

			return;
		}

		case PERMISSIONS_REQUEST_GET_STORAGE: {

			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    storageGranted = hasStoragePermission();

                    // Resumes the saved action as in the fast path of requestStoragePermissions;
                    // the contact id 2 matches no case here.
                    if (storageGranted) {
                        switch (this.pendingAction) {
                            case RingtoneManager.TYPE_RINGTONE:
                                this.setRingtoneFromRaw(this.soundId);
                                break;
                            case 3:
                                this.setNotificationFromRaw(this.soundId);
                                break;
                            case RingtoneManager.TYPE_ALARM:
                                this.setAlarmFromRaw(this.soundId);
                                break;
                        }
                    }
                }

			} else {
                // On denial, OK asks for storage again, and Cancel abandons the pending action.
                showConfirmDialog(
                        getString(R.string.pleasetryagain) + getString(R.string.app_name) + " " + getString(R.string.pleasetryagainend),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                requestStoragePermissions();
                            }
                        });
			}

			return;
		}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Playback was stopped in onPause, so the button is reset to the play image when the
		// screen returns.
		playButton.setBackgroundResource(playBackground);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Does nothing when no player exists, so lifecycle methods and listeners can call it
	 * unconditionally; afterwards mediaPlayer is null.
	 */
	public void stopPlayback() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}


    /**
     * Copies the sound to "<title>.mp3" and installs it as the default alarm, with a toast and an
     * ad on success and a "Failed" toast otherwise. A read or write error returns silently without
     * a toast.
     */
    public void setAlarmFromRaw(int resId) {

        InputStream ins = getBaseContext().getResources().openRawResource(resId);
        int size = 0;
        byte[] buffer = null;
        try {
            // available() is taken as the full size of the raw resource, and the buffer is
            // allocated to that size.
            size = ins.available();

            // Read the entire resource into a local byte buffer.
            buffer = new byte[size];
            ins.read(buffer);
            ins.close();
        } catch (IOException e) {
            return;
        }

        // App-specific external directory shared by all four actions, so picking different actions
        // for the same title overwrites one file.
        String path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/";
        String audio_filename = quoteText + ".mp3";

        File audio_file = new File(path, audio_filename);
        File dirs = new File(path);
        if (!dirs.exists())
            dirs.mkdirs();

		// try-with-resources closes the stream even when write or flush throws.
		try (FileOutputStream fos = new FileOutputStream(audio_file)) {
			fos.write(buffer);
			fos.flush();
		} catch (FileNotFoundException e) {
		  return;
		} catch (IOException e) {
			return;
		}
		
		if (setAsAlarm(audio_file, RingtoneManager.TYPE_ALARM)) {
	        Toast.makeText(this, quoteText + " " + getString(R.string.setasalarm), Toast.LENGTH_SHORT).show();
			showAd();
	    } else {
	        Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
	    }
    }


	/**
	 * Sets contactSet before anything else, so a later return from the chooser shows an ad even if
	 * the copy failed. On success no toast is shown here; the ad comes from onActivityResult.
	 */
	public void setContactFromRaw(int resId) {
	    contactSet  = true;
	    InputStream ins = getBaseContext().getResources().openRawResource(resId);
	    int size = 0;
	    byte[] buffer = null;
		try {
			size = ins.available();

		    // Read the entire resource into a local byte buffer.
		    buffer = new byte[size];
		    ins.read(buffer);
		    ins.close();
		} catch (IOException e) {
			return;
		}

	    String path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/";
	    String audio_filename = quoteText + ".mp3";

	    File audio_file = new File(path, audio_filename);
	    File dirs = new File(path);
	    if (!dirs.exists())
	        dirs.mkdirs();

		try (FileOutputStream fos = new FileOutputStream(audio_file)) {
			fos.write(buffer);
			fos.flush();
		} catch (FileNotFoundException e) {
		  return;
		} catch (IOException e) {
			return;
		}

        // setAsContact marks the file as a ringtone and opens the chooser whatever type is passed
        // here.
        if (!setAsContact(audio_file, RingtoneManager.TYPE_RINGTONE)) {
            Toast.makeText(this, "Contact Failed, try again, try reinstalling app if this message continues", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same copy steps as setAlarmFromRaw, then installs the file as the default notification sound
     * through setAsRingtoneOrNotification with TYPE_NOTIFICATION.
     */
    public void setNotificationFromRaw(int resId) {

        InputStream ins = getBaseContext().getResources().openRawResource(resId);
        int size = 0;
        byte[] buffer = null;
		try {
			size = ins.available();

		    // Read the entire resource into a local byte buffer.
		    buffer = new byte[size];
		    ins.read(buffer);
		    ins.close();
		} catch (IOException e) {
			return;
		}

        String path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/";
        String audio_filename = quoteText + ".mp3";

        File audio_file = new File(path, audio_filename);
        File dirs = new File(path);
        if (!dirs.exists())
            dirs.mkdirs();

		try (FileOutputStream fos = new FileOutputStream(audio_file)) {
			fos.write(buffer);
			fos.flush();
		} catch (FileNotFoundException e) {
		  return;
		} catch (IOException e) {
			return;
		}

        if (setAsRingtoneOrNotification(audio_file, RingtoneManager.TYPE_NOTIFICATION)) {
            Toast.makeText(this, quoteText + " " + getString(R.string.setasnotification), Toast.LENGTH_SHORT).show();
			showAd();
        } else {
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same copy steps, then installs the default ringtone with TYPE_RINGTONE; only the failure
     * toast differs from the notification path.
     */
    public void setRingtoneFromRaw(int resId) {

    	InputStream ins = getBaseContext().getResources().openRawResource(resId);
    	int size = 0;
    	byte[] buffer = null;
    	try {
    		size = ins.available();

        	// Read the entire resource into a local byte buffer.
        	buffer = new byte[size];
        	ins.read(buffer);
        	ins.close();
    	} catch (IOException e) {
    		return;
    	}

        String path = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/";
        String audio_filename = quoteText + ".mp3";

        File audio_file = new File(path, audio_filename);
        File dirs = new File(path);
        if (!dirs.exists())
            dirs.mkdirs();

		try (FileOutputStream fos = new FileOutputStream(audio_file)) {
			fos.write(buffer);
			fos.flush();
		} catch (FileNotFoundException e) {
		  return;
		} catch (IOException e) {
			return;
		}

        if (setAsRingtoneOrNotification(audio_file, RingtoneManager.TYPE_RINGTONE)) {
            Toast.makeText(this, quoteText + " " + getString(R.string.setasringtone),
            	Toast.LENGTH_SHORT).show();
			showAd();
        } else {
            Toast.makeText(this, "Storage error, unable to save, try again", Toast.LENGTH_SHORT).show();
        }
    }
}
