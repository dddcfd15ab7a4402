package com.gp.funnysoundeffects;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Gives an activity its interstitial, requested as the user's consent allows. It is made before
 * the activity has a context, so nothing is read until the interstitial is first asked for.
 */
public class AdConsentHelper {

	private final Context context;
	/**
	 * Boxed so that null can mean no choice has been set on this helper, which makes
	 * getInterstitial fall back to the stored consent.
	 */
	private Boolean personalizedAds;
	private InterstitialAd interstitialAd;

	public AdConsentHelper(Context context) {
		this.context = context;
	}

	public void setPersonalizedAds(boolean personalizedAds) {
		this.personalizedAds = personalizedAds;
	}

	/**
	 * Builds and starts loading the interstitial on the first call only. Later calls return that
	 * same instance, so a consent choice set after the first call does not change the request.
	 */
	public InterstitialAd getInterstitial() {
		if (interstitialAd == null) {
			// Without a choice set here, the stored consent counts, true when none is stored.
			boolean personalized = personalizedAds != null ? personalizedAds
					: context.getSharedPreferences("consentStatus", Context.MODE_PRIVATE)
							.getBoolean("consentStatus", true);
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
			if (personalized) {
				interstitialAd.loadAd(new AdRequest.Builder().build());
			} else {
				// "npa" requests non-personalized ads
				Bundle extras = new Bundle();
				extras.putString("npa", "1");
				interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
			}
		}
		return interstitialAd;
	}
}
