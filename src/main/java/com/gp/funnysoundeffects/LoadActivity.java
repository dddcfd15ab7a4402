package com.gp.funnysoundeffects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class LoadActivity extends Activity {

    private InterstitialAd interstitialAd;
    public boolean interstitialShown = false;
    
	private RelativeLayout loadingLayout;
	private int failedLoadCount = 0;
	
	/**
	 * These flags gate showing the ad. onStop clears them, and onStart sets them again until the
	 * ad has been shown.
	 */
	private boolean started = true;
	private boolean canShowAd = true;
	private boolean adPending = true;
	private boolean adRequested = false;
	private boolean personalizedAds = false;
	private boolean locationUnknown = false;
    private boolean consentHandled = false;

	private void saveConsentStatus() {
		SharedPreferences sp = this.getSharedPreferences("consentStatus", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("consentStatus", true);
		editor.apply();
	}

	private void loadNonPersonalizedAd() {
		loadAd("ca-app-pub-0000000000000000/1111111111", false);
	}

	private void loadPersonalizedAd() {
		loadAd("ca-app-pub-0000000000000000/1111111111", true);
	}

	private void requestConsent() {
		
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String publisherId = "pub-0000000000000000";
		String[] publisherIds = {publisherId};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
					@Override
					public void onFailedToUpdateConsentInfo(String errorDescription) {
						// When the consent update fails, no consent is known: nothing is saved and
						// ads are requested as non-personalized.
						initAds(false);
					}

					@Override
					public void onConsentInfoUpdated(ConsentStatus consentStatus) {
						if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
							switch (consentStatus) {
								// UNKNOWN loads the same way as NON_PERSONALIZED, and also marks
								// locationUnknown, which openQuoteReader passes on as an extra.
								case UNKNOWN: locationUnknown = true; initAds(false); break;
								case PERSONALIZED: initAds(true); break;
								case NON_PERSONALIZED: initAds(false); break;
							}
						} else {
							saveConsentStatus();
							initAds(true);
						}
					}
				});

	}
	
    private void initAds(boolean personalized) {
        // Only the first call creates the interstitial and loads it, so any later consent callback
        // is ignored.
        if(consentHandled) return;
        consentHandled = true;
        interstitialAd = new InterstitialAd(this);
            if(personalized) {
                loadPersonalizedAd();
            } else {
                loadNonPersonalizedAd();
            }
    }

	private void loadAd(String adUnitId, boolean personalized) {
        // personalizedAds keeps the kind of request, and the retry in
        // onAdFailedToLoad reuses it.
        personalizedAds = personalized;
		// With a count of 0 the given unit is loaded. With 1, a fresh interstitial loads the
		// second unit with the same kind of request. With 2 or more, nothing is loaded here and
		// only the listener is set.
		if(failedLoadCount == 0) {
			interstitialAd.setAdUnitId(adUnitId);
            if(!personalizedAds) {
                // "npa" requests non-personalized ads
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            } else {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            } 
        } else if(failedLoadCount == 1) {
            // Fallback ad unit after the first failure
            interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
            if(!personalizedAds) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            } else {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        } 
        // The listener is attached to whichever interstitial is current after the branch above,
        // including the new instance made on retry.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                
            }
            @Override
            public void onAdFailedToLoad(LoadAdError err) {
                // The first failure retries once, and the second opens the reader, so there are at
                // most two load attempts.
                failedLoadCount++;
		        if(failedLoadCount == 1) {
		        	loadAd("ca-app-pub-0000000000000000/2222222222", personalizedAds);
        		} else {
        			adPending = false;
                    openQuoteReader();
			    }
            }
            @Override
            public void onAdLoaded() {
                // The loading layout is hidden as soon as this callback runs, whichever branch
                // follows.
                loadingLayout = findViewById(R.id.relativeLayout2);
            	loadingLayout.setVisibility(View.GONE);
                // adRequested makes a repeated callback a no-op, so the ad is requested to show at
                // most once. A callback while stopped leaves the ad to onStart. If the check fails,
                // the reader opens instead.
                if(adRequested) return;
                if(!interstitialShown) {
                    if(adPending) {
                        if(started) {
                            if(interstitialAd.isLoaded()) {
                                if(canShowAd) {
                                    interstitialShown = true;
	                                adPending = false;
	                                adRequested = true;
                                    interstitialAd.show();
                                }
                            } else {
                                adPending = false;
                                openQuoteReader();
                            }
                        } else {
                            adPending = false;
                            openQuoteReader();
        			    }	
                    }
                }
                
            }
            @Override
            public void onAdOpened() {
                
            }
            @Override
            public void onAdClosed() {
            	adPending = false;
                openQuoteReader();
                
            }
            @Override
            public void onAdImpression() {
                
            }
        });
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        // The consent request starts before MobileAds.initialize. Ad loading is driven by the
        // consent callbacks, not by initialization completing.
        requestConsent();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
    		@Override
    		public void onInitializationComplete(InitializationStatus initializationStatus){
    			
    		}
		});
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onStart() {
        super.onStart();
		started = true;
		// Back on screen before the ad was shown: an ad that loads from now on shows, and one that
		// loaded while the screen was stopped shows now.
		if(!interstitialShown) {
			adPending = true;
			canShowAd = true;
			if(interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialShown = true;
				adPending = false;
				adRequested = true;
				interstitialAd.show();
			}
		}
    }

    @Override
	protected void onStop() {
		// Clearing these before super.onStop() means a callback arriving while stopped will not
		// show the ad.
		adPending = false;
		canShowAd = false;
		started = false;
		super.onStop();
	}

    protected void openQuoteReader() {
		// canShowAd is cleared first so no ad is shown once navigation to the reader has begun.
		canShowAd = false;
        Intent intent = new Intent(this, QuoteReaderActivity.class);
        // NEW_TASK with CLEAR_TASK starts the reader in a fresh task, so this activity is not left
        // on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (locationUnknown) intent.putExtra("isLocationUnknown", 1);
        startActivityForResult(intent, 0);
    }
}
