/*
 * Shows the cookie notice as a dialog that cannot be cancelled, on the loading layout. Pressing
 * close records that the first run is over and moves on to LoadActivity.
 */
package com.gp.funnysoundeffects;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public class LegalNotice extends Activity {

    /**
     * Writes isFirstRun as false with commit, which saves before returning. It then starts
     * LoadActivity and finishes this activity so the notice is left behind.
     */
    protected void openLoadActivity() {
        SharedPreferences sharedPref = this.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("isFirstRun", false);
		editor.commit();
        final Intent intent = new Intent(this, LoadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 0);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Linkify.ALL turns web addresses, emails and phone numbers in the message into link
		// spans. They only respond to taps once the movement method below is set.
		final SpannableString s = new SpannableString(getString(R.string.cookie_message));
        Linkify.addLinks(s, Linkify.ALL);

		final AlertDialog d = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.cookie_title))
			.setMessage(s)
			.setCancelable(false)
			
			.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
                    openLoadActivity();
				}
			})
			.create();
        
        // The message view is styled after show(), once the dialog has built its content views.
        d.show(); 
        ((TextView)d.findViewById(android.R.id.message)).setTextSize(12); 
        ((TextView)d.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}
