/*
 * Holds the main screen's ad objects. ʼ creates the BlueKai client with the activity as its data
 * listener. ˊ and ʻ build the main and backup interstitials from the unit ids in ｃ.ˏ, and ʾ shows
 * the main one once it is ready.
 */
package o;

import android.app.Activity;

import com.bluekai.sdk.BlueKai;
import com.bluekai.sdk.listeners.DataPostedListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import app.loader.SearchFragment;

/** The ad set-up of the main screen: the BlueKai client, the interstitial and its backup. */
public class ﾝ {
	public BlueKai ˎ;
	private final Activity activity;
	private MoPubInterstitial interstitial;
	private MoPubInterstitial backupInterstitial;

	/**
	 * Until ˊ or ʻ run, ʽ and ͺ return the interstitials passed in here.
	 */
	public ﾝ(Activity activity, MoPubView banner, MoPubInterstitial interstitial, MoPubInterstitial backupInterstitial) {
		this.activity = activity;
		this.interstitial = interstitial;
		this.backupInterstitial = backupInterstitial;
	}

	public void ʼ() {
		ˎ = BlueKai.getInstance(activity, (DataPostedListener) activity);
	}

	public void ˊ() {
		// Same choice as SearchFragment: element 2 on large screens, else element 0.
		interstitial = loadInterstitial(new Ļ().ˊ(activity) ? 2 : 0);
	}

	public void ʻ() {
		backupInterstitial = loadInterstitial(1);
	}

	public MoPubInterstitial ʽ() {
		return interstitial;
	}

	public MoPubInterstitial ͺ() {
		return backupInterstitial;
	}

	public void ʾ() {
		if (interstitial != null && interstitial.isReady())
			interstitial.show();
	}

	private MoPubInterstitial loadInterstitial(int index) {
		String adUnitId = ｃ.ˏ.get(SearchFragment.decodeString(SearchFragment.lookupBytes[13], SearchFragment.key & 0x17c,
				SearchFragment.lookupBytes[92]))[index];
		MoPubInterstitial ad = new MoPubInterstitial(activity, adUnitId);
		// The activity must implement the interstitial listener, as it must implement
		// DataPostedListener in ʼ, or the cast throws ClassCastException.
		ad.setInterstitialAdListener((MoPubInterstitial.InterstitialAdListener) activity);
		// When ｃ.ˎ is false the ad is returned unloaded, so ʾ finds it not ready and shows
		// nothing.
		if (ｃ.ˎ)
			ad.load();
		return ad;
	}
}
