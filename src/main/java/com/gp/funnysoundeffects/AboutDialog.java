/*
 * Builds and shows the app's About dialog: a version line followed by one of two about texts,
 * picked by whether the consent SDK reports the user's location as inside the EEA or unknown. In
 * that case the dialog also gets a button that resets the stored consent status; otherwise it has
 * only a close button.
 */
package com.gp.funnysoundeffects;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.InflateException;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class AboutDialog {  
	public static void showAboutDialog(final Activity activity) {  
		  
		final SpannableString s;
		View messageView;
		TextView aboutTextView;

		// The same flag decides both which about text is used and, further down, whether the
		// reset-consent button is added.
		boolean gdprApplies = ConsentInformation.getInstance(activity.getBaseContext()).isRequestLocationInEeaOrUnknown();
		if (gdprApplies) {
			s = new SpannableString("Version " + getVersionName(activity) + "\n\n" +
					activity.getString(R.string.aboutPlusGDPR));
		} else {
			s = new SpannableString("Version " + getVersionName(activity) + "\n\n" +
					activity.getString(R.string.aboutMinusGDPR));
		}	

	  // If the layout cannot be inflated, a bare TextView becomes the whole dialog body, so the
	  // version and about text still show.
	  try {
		  messageView = activity.getLayoutInflater().inflate(R.layout.aboutbox, 
				  activity.findViewById(R.id.aboutView));
		  aboutTextView = messageView.findViewById(R.id.aboutText);
	  }
	  catch (InflateException e) {
		  aboutTextView = new TextView(activity);
		  messageView = aboutTextView;
	  }
	  
	  aboutTextView.setText(s);
	  // Runs after setText so the links are found in the final text; web addresses, email
	  // addresses, phone numbers and map addresses become tappable.
	  Linkify.addLinks(aboutTextView, Linkify.ALL);
	  
	  if (gdprApplies) {
		  new AlertDialog.Builder(activity)
		  	.setTitle(activity.getString(R.string.about_title) + " " 
		  	+ activity.getString(R.string.app_name))
			.setCancelable(true)
			.setIcon(R.drawable.icon)
			.setPositiveButton(activity.getString(R.string.close), null)
			.setNegativeButton(R.string.ResetConsentStatus, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Setting UNKNOWN clears the decision saved in the consent SDK, so it again
					// reports no choice made for this user.
					ConsentInformation.getInstance(activity.getBaseContext()).setConsentStatus(ConsentStatus.UNKNOWN);
					
					String toastText = activity.getString(R.string.resetComplete);
					Toast myToast = Toast.makeText(activity.getBaseContext(), toastText, Toast.LENGTH_SHORT);
					myToast.show();
				} 
			})

			.setView(messageView)
			.show();  
	  } else {
		  new AlertDialog.Builder(activity)
		  	.setTitle(activity.getString(R.string.app_name))
			.setCancelable(true)
			.setIcon(R.drawable.icon)
			.setPositiveButton(activity.getString(R.string.close), null)

			.setView(messageView)
			.show();
	  }
	}  

	/**
	 * Returns the installed versionName of the app's own package, or "Unknown" when the package
	 * manager throws NameNotFoundException.
	 */
	static String getVersionName(Context context){  
		try {  
			PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);  
			return pi.versionName;  
		} catch (PackageManager.NameNotFoundException e) {  
		return "Unknown";  
		}  
	}
}
