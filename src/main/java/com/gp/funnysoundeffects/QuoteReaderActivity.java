/*
 * Main screen: a list of sound titles where tapping a row opens QuoteDetail with the matching raw
 * sound resource, with ad setup, consent handling and a rate prompt around it. onCreate runs Unity
 * Ads setup, then the consent check, then the layout, the banner, the rate prompt and the list, in
 * that order. The consent check either shows the consent form, when the launching intent's
 * isLocationUnknown extra is 1, or goes straight to AppBrain setup. The form's callbacks store the
 * user's choice in the "consentStatus" preferences before AppBrain setup reads it back into
 * personalizedAds. That field then decides whether the banner request carries the npa extra.
 */
package com.gp.funnysoundeffects;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.appbrain.f;
import com.appbrain.i;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.net.MalformedURLException;
import java.net.URL;

public class QuoteReaderActivity extends Activity implements DialogInterface.OnClickListener {
	
	/**
	 * Switches the banner area between child 0, the AdView, and child 2, a fill color used when no
	 * ad loads.
	 */
	ViewFlipper viewFlipper; 
	
	// Admob   
    private AdView bannerAd; 
    
	// AdMob
	protected static boolean adsEnabled = true;
	
	// AppBrain
	private i appBrainAds;
	
	// Personalized / Contextual Ads
	private boolean personalizedAds;
	
	// GDPR
	AdConsentHelper adConsent = new AdConsentHelper(this);
	/**
	 * Kept as a field because onConsentFormLoaded fires later, after load(), and must show the
	 * same instance that showConsentForm built.
	 */
	private ConsentForm consentForm;
	/**
	 * False until initAppBrain first runs. checkConsent and both consent-form callbacks test it,
	 * so AppBrain is set up at most once per activity instance, whichever path reaches it first.
	 */
	private boolean consentHandled;
	
	/**
	 * Stores true under the key "consentStatus" in the private file of the same name; initAppBrain
	 * reads it back as personalizedAds. apply() writes to disk in the background, but the
	 * in-memory value is already visible to a read that follows.
	 */
	private void setConsentGranted(){
		SharedPreferences myPrefs = getSharedPreferences("consentStatus", MODE_PRIVATE);
		SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("consentStatus", true);
        editor.apply();
	}
	
	/**
	 * Counterpart of setConsentGranted that stores false, which initAppBrain turns into
	 * non-personalized ads.
	 */
	private void setConsentDenied(){
		SharedPreferences myPrefs = getSharedPreferences("consentStatus", MODE_PRIVATE);
		SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("consentStatus", false);
        editor.apply();
	}
	
	/**
	 * The extra defaults to 0 when the launching intent lacks it. Only the value 1 opens the
	 * consent form; any other value goes straight to AppBrain setup, using whatever choice was
	 * stored earlier.
	 */
	private void checkConsent(){
		
		int isLocationUnknown = getIntent().getIntExtra("isLocationUnknown", 0);
	
		if (isLocationUnknown == 1) {
			showConsentForm();
		} else {
			if (consentHandled==false) {
				initAppBrain();
			}
		}
	}
	
	/**
	 * Marks consent as handled before doing anything else, then reads the stored choice. When
	 * nothing has been stored yet, the default true makes ads personalized. The choice is passed
	 * to adConsent before the AppBrain calls run, and the configured instance is kept in
	 * appBrainAds for onBackPressed.
	 */
	private void initAppBrain() {
		
		consentHandled = true;
		
		SharedPreferences myPrefs = getSharedPreferences(
				"consentStatus", QuoteReaderActivity.MODE_PRIVATE);
		personalizedAds = myPrefs.getBoolean("consentStatus", true);
		adConsent.setPersonalizedAds(personalizedAds);
		
		f.a(this);
		i appBrain = i.f();
		appBrain.k(com.appbrain.b_2.j);
		appBrain.n(this);
		appBrain.j(this);
		
		appBrainAds = appBrain;
	}
	
	/**
	 * Creates the AdMob banner in code, adds it to mainLayout and requests an ad sized by
	 * getBannerAdSize. Child 0 is shown up front. The listener switches to child 2 after a failed
	 * load and back to 0 after a successful one, but only while adsEnabled is set and the flipper
	 * is on screen.
	 */
	private void initBannerAd() {
		viewFlipper = findViewById(R.id.ViewFlipper01);
		viewFlipper.setDisplayedChild(0);
		bannerAd = new AdView(this);
		bannerAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		bannerAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded(){
				if(adsEnabled){
					if (viewFlipper.isShown()){					
						viewFlipper = findViewById(R.id.ViewFlipper01);
				    	viewFlipper.setDisplayedChild(0); 	// display AdView
					}
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				if(adsEnabled){
					if (viewFlipper.isShown()){
				    	viewFlipper = findViewById(R.id.ViewFlipper01);
						viewFlipper.setDisplayedChild(2); 	// display fill color if AdMobs not available	
					}
				}
			}

			@Override
			public void onAdImpression(){
			}
			@Override
			public void onAdOpened(){}

			@Override
			public void onAdClosed() {}
		});

		// Add the AdView to the view hierarchy.
		LinearLayout layout = findViewById(R.id.mainLayout);
		// addView appends, so the banner goes after the views that mainLayout already holds.
		layout.addView(bannerAd);
    
        // Initiate a generic request to load it with an ad.
        if (personalizedAds) {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdSize adSize = getBannerAdSize();
			bannerAd.setAdSize(adSize);
			bannerAd.loadAd(adRequest);
        } else {
			// Non-personalized path: the npa extra set to "1" goes into the AdMob adapter's
			// network extras, which asks AdMob for non-personalized ads. The branches differ only
			// in this bundle.
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			AdSize adSize = getBannerAdSize();
			bannerAd.setAdSize(adSize);
			bannerAd.loadAd(adRequest);
        }
	}

	// Unity Ads
	private static class UnityAdsListener implements IUnityAdsListener {
		/**
		 * Every callback is a no-op, so readiness, start, error and finish events from Unity Ads
		 * are ignored.
		 */
		@Override public void onUnityAdsReady(String zone) { }
		@Override public void onUnityAdsStart(String zone) { }
		@Override public void onUnityAdsError(UnityAds.UnityAdsError error, String message) { }
		@Override public void onUnityAdsFinish(String zone, UnityAds.FinishState state) { }
	};

	/**
	 * Commits the gdpr.consent metadata, registers the no-op listener above, then initializes
	 * Unity Ads; the last argument turns test mode off.
	 */
	private void initUnityAds() {

		// Set GDPR Privacy setting
		MetaData gdprMetaData = new MetaData(QuoteReaderActivity.this);
		gdprMetaData.set("gdpr.consent", true);
		gdprMetaData.commit();

		// Add optional UI listeners
		IUnityAdsListener unityAdsListener = new UnityAdsListener();
		UnityAds.addListener(unityAdsListener);
		
		// Initialize Unity Ads
		UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false);
	 }
	
	/**
	 * Builds the store listing address from the package_url string and opens it with ACTION_VIEW;
	 * only the rate prompt's Yes button calls it.
	 */
	private void openStorePage() {
		Intent toMarket = new Intent(Intent.ACTION_VIEW);
		String pn = getString(R.string.package_url);
		toMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id="+pn));
		startActivity(toMarket);
	};
    
    /**
     * Opens the developer's store page; only the last list row, position 45, reaches it.
     */
    private void openDeveloperPage() {
    	Intent toMarket = new Intent(Intent.ACTION_VIEW);
        toMarket.setData(Uri.parse("http://play.google.com/store/apps/developer?id=SampleDeveloper"));
        startActivity(toMarket); 
	};
	
	/**
	 * Runs when QuoteDetail returns and plays the left-to-right slide pair, the mirror of the pair
	 * used when opening it.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	// Shows the Consent Form to the user to get their decision whether to show
		// them personalized ads.
		private void showConsentForm() {
			
			// With ads disabled the form is skipped and nothing here calls initAppBrain.
			// appBrainAds then stays null, and onBackPressed takes its null path.
			if(adsEnabled==false){
				return;
			}	
			// A malformed privacy_URL string leaves privacyUrl null, and the builder is still
			// created with that value.
			URL privacyUrl = null;
			try {
				privacyUrl = new URL(getString(R.string.privacy_URL));
			} catch (MalformedURLException e) {
			}
			
			ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl);
			// Loading is asynchronous. load() at the end starts it, onConsentFormLoaded then shows
			// the form, and closing the form or an error records a choice and runs AppBrain setup
			// if it has not run yet.
			builder.withListener(new ConsentFormListener() {
	
				@Override
				public void onConsentFormClosed(ConsentStatus consentStatus,
						Boolean userPrefersAdFree) {
					// Only PERSONALIZED counts as granted; NON_PERSONALIZED and UNKNOWN are both
					// stored as denied.
					if (consentStatus.equals(ConsentStatus.PERSONALIZED)){
						setConsentGranted();
					} else {
						setConsentDenied();
					}
					if (consentHandled==false) {
						initAppBrain();
					}
				}
	
				@Override
				public void onConsentFormError(String errorDescription) {
					// No choice was made, so the stored status becomes false: ads stay
					// non-personalized.
					setConsentDenied();
					if (consentHandled==false) {
						initAppBrain();
					}
				}
	
				@Override
				public void onConsentFormLoaded() {
					consentForm.show();
				}	
	
				@Override
				public void onConsentFormOpened() {
				}
			});
			// Both options are put on the form, so the user chooses between personalized and
			// non-personalized ads.
			builder.withPersonalizedAdsOption();
			builder.withNonPersonalizedAdsOption();
			consentForm = builder.build();
			consentForm.load();
		}
		
	  /**
	   * The adaptive banner API takes its width in density-independent units, so the pixel width
	   * is divided by the density. Example: 1080 px at density 2.625 gives 411.43, which the cast
	   * truncates to 411 dp. The display calls used here are deprecated, hence the suppression.
	   */
	  @SuppressWarnings("deprecation")
	  private AdSize getBannerAdSize() {
	    // Determine the screen width (less decorations) to use for the ad width.
	    Display display = getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics();        
	  	display.getMetrics(outMetrics);

	    float widthPixels = outMetrics.widthPixels;
	    float density = outMetrics.density;

	    int adWidth = (int) (widthPixels / density);

	    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth);
	  }

	@Override
	public void onBackPressed() {
		// The AppBrain call returning true means it handled the back press itself; only when it
		// returns false, or AppBrain is not set up yet while consent is asked, does the activity
		// open OurApps and finish.
		if(appBrainAds == null || appBrainAds.i(QuoteReaderActivity.this) == false) {
			startActivity(new Intent(this, OurApps.class));
			finish();
			super.onBackPressed();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * checkConsent must run before initBannerAd: on its direct path initAppBrain sets
	 * personalizedAds, which initBannerAd reads to choose between the two request types.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initUnityAds();

		checkConsent();
		
		setContentView(R.layout.main);
		
		// While this activity is in front, the hardware volume keys change the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		initBannerAd();
		
	    showRatePrompt();
	    
	    Button help = findViewById(R.id.help);
		help.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	 AboutDialog.showAboutDialog(QuoteReaderActivity.this);
	         }
		});
		
		// The adapter takes its row titles from SoundList by position, and the click handler below
		// picks sounds by the same position, so the two orders must match.
		ListView list = findViewById(R.id.quotes_list);
		list.setAdapter(new QuoteListAdapter(this));
    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position travels to QuoteDetail as an extra, next to the sound resource
				// id.
				Intent intent = new Intent(QuoteReaderActivity.this, QuoteDetail.class);
				intent.putExtra("position", position);
				// Positions 0 to 44 map to sound1 to sound45 (position n gets sound n+1) and start
				// QuoteDetail for a result with request code 0. Position 45 opens the developer
				// page instead, and any other position starts nothing.
				switch (position) {
				
					case 0: intent.putExtra("sound", R.raw.sound1); 
						startActivityForResult(intent, 0); 
						break;

					case 1: intent.putExtra("sound", R.raw.sound2); 
						startActivityForResult(intent, 0); 
						break;

					case 2: intent.putExtra("sound", R.raw.sound3); 
						startActivityForResult(intent, 0); 
						break;

					case 3: intent.putExtra("sound", R.raw.sound4); 
						startActivityForResult(intent, 0); 
						break;
						
					case 4: intent.putExtra("sound", R.raw.sound5); 
						startActivityForResult(intent, 0); 
						break;
						
					case 5: intent.putExtra("sound", R.raw.sound6); 
						startActivityForResult(intent, 0); 
						break;
						
					case 6: intent.putExtra("sound", R.raw.sound7); 
						startActivityForResult(intent, 0); 
						break;
						
					case 7: intent.putExtra("sound", R.raw.sound8); 
						startActivityForResult(intent, 0); 
						break;
						
					case 8: intent.putExtra("sound", R.raw.sound9); 
						startActivityForResult(intent, 0); 
						break;
						
					case 9: intent.putExtra("sound", R.raw.sound10); 
						startActivityForResult(intent, 0); 
						break;
						
					case 10: intent.putExtra("sound", R.raw.sound11); 
						startActivityForResult(intent, 0); 
						break;
						
					case 11: intent.putExtra("sound", R.raw.sound12); 
						startActivityForResult(intent, 0); 
						break;
						
					case 12: intent.putExtra("sound", R.raw.sound13); 
						startActivityForResult(intent, 0); 
						break;
						
					case 13: intent.putExtra("sound", R.raw.sound14); 
						startActivityForResult(intent, 0); 
						break;
						
					case 14: intent.putExtra("sound", R.raw.sound15); 
						startActivityForResult(intent, 0); 
						break;
					
					case 15: intent.putExtra("sound", R.raw.sound16); 
						startActivityForResult(intent, 0); 
						break;
					
					case 16: intent.putExtra("sound", R.raw.sound17); 
						startActivityForResult(intent, 0); 
						break;
					
					case 17: intent.putExtra("sound", R.raw.sound18); 
						startActivityForResult(intent, 0); 
						break;
					
					case 18: intent.putExtra("sound", R.raw.sound19); 
						startActivityForResult(intent, 0); 
						break;
					
					case 19: intent.putExtra("sound", R.raw.sound20); 
						startActivityForResult(intent, 0); 
						break;

					case 20: intent.putExtra("sound", R.raw.sound21); 
						startActivityForResult(intent, 0); 
						break;
										
					case 21: intent.putExtra("sound", R.raw.sound22); 
						startActivityForResult(intent, 0); 
						break;
					
					case 22: intent.putExtra("sound", R.raw.sound23); 
						startActivityForResult(intent, 0); 
						break;
					
					case 23: intent.putExtra("sound", R.raw.sound24); 
						startActivityForResult(intent, 0); 
						break;
					
					case 24: intent.putExtra("sound", R.raw.sound25); 
						startActivityForResult(intent, 0); 
						break;
					
					case 25: intent.putExtra("sound", R.raw.sound26); 
						startActivityForResult(intent, 0); 
						break;

					case 26: intent.putExtra("sound", R.raw.sound27); 
						startActivityForResult(intent, 0); 
						break;
						
					case 27: intent.putExtra("sound", R.raw.sound28); 
						startActivityForResult(intent, 0); 
						break;
						
					case 28: intent.putExtra("sound", R.raw.sound29); 
						startActivityForResult(intent, 0); 
						break;
						
					case 29: intent.putExtra("sound", R.raw.sound30); 
						startActivityForResult(intent, 0); 
						break;
					
					case 30: intent.putExtra("sound", R.raw.sound31); 
						startActivityForResult(intent, 0); 
						break;
					
					case 31: intent.putExtra("sound", R.raw.sound32); 
						startActivityForResult(intent, 0); 
						break;
					
					case 32: intent.putExtra("sound", R.raw.sound33); 
						startActivityForResult(intent, 0); 
						break;
					
					case 33: intent.putExtra("sound", R.raw.sound34); 
						startActivityForResult(intent, 0); 
						break;
					
					case 34: intent.putExtra("sound", R.raw.sound35); 
						startActivityForResult(intent, 0); 
						break;
					
					case 35: intent.putExtra("sound", R.raw.sound36); 
						startActivityForResult(intent, 0); 
						break;

					case 36: intent.putExtra("sound", R.raw.sound37); 
						startActivityForResult(intent, 0); 
						break;
					
					case 37: intent.putExtra("sound", R.raw.sound38); 
						startActivityForResult(intent, 0); 
						break;
					
					case 38: intent.putExtra("sound", R.raw.sound39); 
						startActivityForResult(intent, 0); 
						break;

					case 39: intent.putExtra("sound", R.raw.sound40); 
						startActivityForResult(intent, 0); 
						break;

					case 40: intent.putExtra("sound", R.raw.sound41); 
						startActivityForResult(intent, 0); 
						break;

					case 41: intent.putExtra("sound", R.raw.sound42); 
						startActivityForResult(intent, 0); 
						break;

					case 42: intent.putExtra("sound", R.raw.sound43); 
						startActivityForResult(intent, 0); 
						break;

					case 43: intent.putExtra("sound", R.raw.sound44); 
						startActivityForResult(intent, 0); 
						break;

					case 44: intent.putExtra("sound", R.raw.sound45); 
						startActivityForResult(intent, 0); 
						break;
						
					// The only row that does not open QuoteDetail.
					case 45: openDeveloperPage(); break;
				}
				// Right-to-left slide for the start above; onActivityResult plays the mirrored
				// pair on return.
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	/**
	 * The lifecycle hooks pass destroy, pause and resume on to the banner when it exists, and set
	 * the window's visibility to match.
	 */
	@Override
	protected void onDestroy() {
	if (bannerAd != null) {
	    bannerAd.destroy();
  }
		setVisible(false);
		super.onDestroy();
	}
	
	@Override 
	protected void onPause() { 
	if (bannerAd != null) {
	    bannerAd.pause();
  }
		setVisible(false);	
		super.onPause(); 
	} 
	
	@Override
	public void onResume() {
	if (bannerAd != null) {
	    bannerAd.resume();
  }
		setVisible(true);	
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Hides the window but, unlike onPause, does not touch the banner.
	 */
	@Override
	protected void onStop() {
		setVisible(false);
		super.onStop();
	}
	
	/**
	 * Adapter over a fresh SoundList. The row count is the list's size, and getItem and getItemId
	 * both return the position itself, so rows are identified by index alone.
	 */
	public static class QuoteListAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private final SoundList soundList;
		
		QuoteListAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            soundList = new SoundList(); 
		}
		
		@Override
		public int getCount() {
			return soundList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when the ListView hands back a recycled row and inflates
		 * list_item_layout otherwise. The row is inflated without attaching it to parent, because
		 * ListView adds it itself. The title for this position is then set on the row's text view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if(convertView == null) {
				view = inflater.inflate(R.layout.list_item_layout, parent, false);
			} else {
				view = convertView;
			}
			TextView textView = view.findViewById(R.id.text);
			
			// The title list holds string resource ids, which go to setText(int).
			textView.setText(soundList.getTitleIds().get(position));
			return view;
		}
	}
    
    /**
     * Runs on each onCreate and counts calls under "voter" in the default preferences. The prompt
     * appears once voter is at least 2 while voted is still false. voted is stored as true before
     * the dialog shows, so later calls skip it. Example: the first call reads 0 and stores 1, the
     * second reads 1 and stores 2, and the third reads 2 and shows the prompt.
     */
    public void showRatePrompt() {
    	
    	// ***** Rate to Google Play *****
        final SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences (this);
        final boolean voted = myPrefs.getBoolean ("voted", false);
        final int voter = myPrefs.getInt("voter", 0);
        if ((!voted) && (voter >= 2)) { 
            SharedPreferences.Editor editor = myPrefs.edit(); 
            editor.putBoolean("voted", true); 
            editor.apply();
        	String appName = getString(R.string.app_name);
        	String yesBtn = getString(R.string.yes);
        	String noBtn = getString(R.string.no);  
            String ratePrompt1 = getString(R.string.pleaserate);
            String ratePrompt2 = getString(R.string.helpmake);
            String ratePrompt3 = getString(R.string.better);
        	new AlertDialog.Builder(this)
	       	.setTitle(ratePrompt1 + " " + appName)
	           .setMessage(ratePrompt2 + " " + appName + " " + ratePrompt3)
	        	.setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
	           		@Override
	           		public void onClick(DialogInterface dialog, int which) {
	           			// Opens the store page first; voted already holds true from the moment the
	           			// prompt appeared.
	           			openStorePage();
	           			// Mark this info in PreferenceManager as well, so q. won't be shown again
	           			// Commit the edits so they are saved
	           			SharedPreferences.Editor editor = myPrefs.edit();
	           			editor.putBoolean("voted", true);
	           			editor.apply();
	           			dialog.dismiss();
	           		}			            		
	           	})
	        	.setNegativeButton(noBtn, new DialogInterface.OnClickListener() {
	           		@Override
	           		public void onClick(DialogInterface dialog, int which) {
	           			if (voter >= 1) {
		           			// Mark this info in PreferenceManager as well, so q. won't be shown again
		           			SharedPreferences.Editor editor = myPrefs.edit();
		           			editor.putBoolean("voted", true);
		           			editor.apply();
	           			} else {
	           				// Count how many times the user chose "No".
	           				SharedPreferences.Editor editor = myPrefs.edit();
	           				editor.putInt("voter", voter + 1);
	           				editor.apply();
	           			}
	           			dialog.dismiss();
	           		}			            		
			 	})	
			 	.create().show();
        }
        // Increment the counter
        SharedPreferences.Editor editor = myPrefs.edit();
        // Runs on every call, whether or not the prompt was shown, so the count keeps growing.
        editor.putInt("voter", voter + 1);
        editor.apply();
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {}

}
