// Stand-in for MoPub's interstitial ad: there is no ad server, so a load fills nothing and calls nothing back.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
	}

	public void load() {
		// No ad server: nothing is filled and no listener is called (callers reload on a failure).
	}

	public boolean isReady() {
		// No load is ever filled.
		return false;
	}

	public void show() {
	}

	public void destroy() {
	}
}
