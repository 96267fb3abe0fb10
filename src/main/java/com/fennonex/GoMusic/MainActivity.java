/*
 * Hosts a two-tab pager holding a search fragment and a download fragment, keeps a credit count in
 * the default shared preferences, and wires up analytics and ad callbacks. onCreate seeds the
 * stored credits, points both fragments at this activity, starts DownloadService, builds a helper
 * object by reflection and calls three of its methods in order, creates a folder on external
 * storage, and links the action-bar tabs to the ViewPager in both directions. The helper held in
 * loader later supplies the interstitials that onDestroy destroys and the BlueKai instance that
 * onResume resumes.
 */
package com.fennonex.GoMusic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bluekai.sdk.BlueKai;
import com.bluekai.sdk.listeners.DataPostedListener;
import com.flurry.android.FlurryAgent;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.io.File;

import app.loader.DownloadFragment;
import app.loader.SearchFragment;

public class MainActivity extends SherlockFragmentActivity implements
		ActionBar.TabListener, DataPostedListener, MoPubInterstitial.InterstitialAdListener,
		MoPubView.BannerAdListener {

	private MoPubInterstitial interstitialAd;
	private TabPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	public MainActivity activity;
	public static MainActivity instance;
	/**
	 * Created with the activity, so getItem returns these same two instances on every call.
	 */
	SearchFragment firstFragment = new SearchFragment();
	DownloadFragment secondFragment = new DownloadFragment();
	/**
	 * Holds only the amount passed to the latest addCredits call; the running total lives in
	 * shared preferences.
	 */
	public int credits = 0;
	public Object loader;

	private MoPubInterstitial	backupInterstitialAd;
	/**
	 * Byte table read by decryptString; every call site passes offsets into it.
	 */
	private static final byte[] stringTable = {86,-30,-92,32,-4,-10,-2,-15,-21,-18,-1,-8,-13,4,-13,-5,-14,-25,3,-9,-15,-21,-9,-5,-12,-3,-14,-13,-10,58,-77,-25,3,-9,-15,-21,-9,47,16,-13,-10,22,-53,-18,-1,-8,-13,4,-13,23,-57,3,-9,-15,-21,-9,-72,-18,-8,0,-4,42,-52,-19,6,16,-32,-18,-13,4,-13,-5,-24,2,-18,-15,-12,-5,-36,-10,16,-7,-2,58,-77,-25,3,-9,-15,-21,-9,47,16,-1,-28,77,-77,-25,3,-9,-15,-21,-9,47,16,3,-39,-16,8,-6,5,-36,-4,-18,-8,18,-12,-25,-9,-27,7,5,-12,-13,-11,-6,-11,-7};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
try{
		// rnd is 0 to 9. Above 0, a chain of logging calls runs, and the value is logged in either
		// case; neither step changes any state.
		int rnd = (int)(Math.random() * 10);
		if (rnd > 0) logStep(rnd - 1);
		Log.e(decryptString(-stringTable[17], 103, stringTable[115] - 1), String.valueOf(rnd));	

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;

		// A missing key defaults to 3 and is written straight back, so the key always exists after
		// onCreate. A fresh install stores 3, while a stored 5 stays 5.
		int initialCredits = PreferenceManager
				.getDefaultSharedPreferences(this).getInt(decryptString(68, 118, stringTable[13]), 3);

		SharedPreferences.Editor editor;
		(editor = PreferenceManager.getDefaultSharedPreferences(this).edit())
				.putInt(decryptString(68, 118, stringTable[13]), initialCredits);
		editor.commit();

		firstFragment.mainActivity = this;
		secondFragment.mainActivity = this;
		startService(new Intent(this, DownloadService.class));
		try {
			// interstitialAd and backupInterstitialAd are still null here, so the helper receives
			// null for both and for the banner. Reflection wraps errors thrown inside the call, so
			// the cause is rethrown.
			loader = Class.forName("o.\uff9d").getDeclaredConstructor(Activity.class, MoPubView.class, MoPubInterstitial.class, MoPubInterstitial.class).newInstance(this, null, interstitialAd, backupInterstitialAd);
		} catch(Throwable t) {throw t.getCause();}
		try {
			Class.forName("o.\uff9d").getMethod("\u02bc").invoke(loader);
		} catch(Throwable t) {throw t.getCause();}
		try {
			Class.forName("o.\uff9d").getMethod("\u02ca").invoke(loader);
		} catch(Throwable t) {throw t.getCause();}
		try {
			Class.forName("o.\uff9d").getMethod("\u02bb").invoke(loader);
		} catch(Throwable t) {throw t.getCause();}

		// The path is the external storage root, a decoded separator string and the app name, and
		// the folders are created only when missing.
		String destinationPath = Environment.getExternalStorageDirectory()
				+decryptString(-stringTable[7], 70, -stringTable[12])
				+ getString(R.string.app_name);
		if (!new File(destinationPath).exists())
			new File(destinationPath).mkdirs();

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// Swiping selects the matching tab, and onTabSelected moves the pager, so the tabs and
		// pages stay in step.
		viewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						actionBar.setSelectedNavigationItem(position);
					}
				});
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(pagerAdapter.getPageTitle(i)).setTabListener(this));
		}
		// Assigned last; the Toast in addCredits uses it as its context.
		activity = this;

}catch(Throwable t){throw rethrow(t);}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here is closed in onStop, so each start/stop pair brackets one
		// session.
		FlurryAgent.setUseHttps(true);
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.VERBOSE);
		FlurryAgent.onStartSession(this, decryptString(35, -stringTable[8], stringTable[59]));
		FlurryAgent.logEvent(decryptString(stringTable[95] - 1, stringTable[29], -stringTable[124]));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
		
	@Override
	public void onDestroy() {
try{

			try {
				// Nothing in this class assigns these fields, so they are fetched from the helper
				// first so that both ads are destroyed before super.onDestroy.
				interstitialAd = (MoPubInterstitial) Class.forName("o.\uff9d").getMethod("\u02bd").invoke(loader);
			} catch(Throwable t) {throw t.getCause();}
			
			
			try {
				backupInterstitialAd = (MoPubInterstitial) Class.forName("o.\uff9d").getMethod("\u037a").invoke(loader);
			} catch(Throwable t) {throw t.getCause();}
			if (interstitialAd != null)
				interstitialAd.destroy();
			if (backupInterstitialAd != null)
				backupInterstitialAd.destroy();

			super.onDestroy();

		
}catch(Throwable t){throw rethrow(t);}
	}
		
	@Override
	protected void onResume() {
try{

			super.onResume();
			// The field is read twice, and resume is called only when it is non-null.
			if(Class.forName("o.\uff9d").getField("\u02ce").get(loader) != null)((BlueKai) Class.forName("o.\uff9d").getField("\u02ce").get(loader)).resume();
			
	
}catch(Throwable t){throw rethrow(t);}
	}
	

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tab positions equal page indices because one tab was added per page in order.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	public final class TabPagerAdapter extends FragmentPagerAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int i) {
			// Only 0 and 1 are valid, since getCount returns 2; any other index yields null.
			switch (i) {
			case 0:
				return firstFragment;
			case 1:
				return secondFragment;
			}
			return null;
		}

		@Override
		public final int getCount() {
			return 2;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return getString(R.string.fragment_one).toUpperCase();
			case 1:
				return getString(R.string.fragment_two).toUpperCase();
			}
			return null;
		}
	}

	/**
	 * The total is read, added to and written back. With 3 stored and creditsPaid 5, 8 is stored
	 * and the toast shows 5. The read defaults to 0, but onCreate has already stored a value.
	 */
	public final void addCredits(int creditsPaid) {
		credits = creditsPaid;

		int initialCredits = PreferenceManager
				.getDefaultSharedPreferences(this).getInt(decryptString(68, 118, stringTable[13]), 0);
		final int finalCredits = initialCredits + credits;
		Log.e(decryptString(65, 87, stringTable[73]), decryptString(79, 45, stringTable[120]) 
				+ initialCredits);
		Log.e(decryptString(65, 87, stringTable[73]), decryptString(65, 99, stringTable[120]) 
				+ creditsPaid);
		Log.e(decryptString(65, 87, stringTable[73]), decryptString(stringTable[95] + 1, stringTable[3] + 1, stringTable[120]) 
				+ finalCredits);
		SharedPreferences.Editor editor;
		(editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit()).putInt(decryptString(68, 118, stringTable[13]),
						finalCredits);
		editor.commit();
		// The toast is posted to the UI thread, so this method can be called from a background
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String creditsText = credits
						+ getString(R.string.credits_have_been_added);
				Toast.makeText(activity, creditsText, Toast.LENGTH_LONG)
						.show();
			}
		});
	}
	
	@Override
	public void onBannerLoaded(MoPubView banner) {}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		// A failed banner is reloaded at once, with no limit on retries.
		banner.loadAd();
	}

	@Override
	public void onBannerClicked(MoPubView banner) {}

	@Override
	public void onBannerExpanded(MoPubView banner) {}

	@Override
	public void onBannerCollapsed(MoPubView banner) {}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial mpi) {
		// Each interstitial is shown as soon as it loads, and a failed one is reloaded
		// immediately.
		mpi.show();
	}
	
	@Override
	public void onInterstitialFailed(MoPubInterstitial mpi, MoPubErrorCode mpec)
	{
		mpi.load();
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial mpi) {}

	@Override
	public void onInterstitialClicked(MoPubInterstitial mpi) {}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial mpi) {}

	@Override
	public void onDataPosted(boolean success, String message) {}

	/**
	 * logStep, logCountdown and logDeepStep call each other with ever smaller arguments and stop
	 * at 0, so the recursion ends. logStep(2) calls logCountdown(1), which calls logDeepStep(0);
	 * each then logs on return.
	 */
	private void logStep(int i){
		if(i>0) logCountdown(i - 1);
		Log.e(decryptString(-stringTable[72], -stringTable[72] | 0x62, stringTable[115] - 1), String.valueOf(i));	
	}
		
	private void logDeepStep(int i){
		if(i>0){
			if(i - 1 > 0){
				if(i - 2 > 0){
					if(i - 3 > 0) logStep(i - 4);
					Log.e(decryptString(-stringTable[72], -stringTable[72] | 0x60, stringTable[115] - 1), String.valueOf(i - 3));	
				}
				Log.e(decryptString(-stringTable[72], stringTable[59], stringTable[59] | 17), String.valueOf(i - 2));	
			}
			Log.e(decryptString(stringTable[49], 50, stringTable[115] - 1), String.valueOf(i - 1));	
		}
		Log.e(decryptString(-stringTable[72], stringTable[73], stringTable[115] - 1), String.valueOf(i));	
	}
	
	private void logCountdown(int i){
		if(i>0) logDeepStep(i - 1);
		Log.e(decryptString(-stringTable[17], 101, stringTable[115] - 1), String.valueOf(i));	
	}
	
	// Decodes an obfuscated string from stringTable
 	private static String decryptString(int startDecrement,int stopIncrement, int decrement){
	// The result has 20 minus decrement bytes. The first byte is startDecrement plus 32, and each
	// later byte is the previous one minus the next table entry minus 10, reading from index 126
	// minus stopIncrement onward. For example, with startDecrement 10 and a table entry of 5, the
	// bytes go 42 then 27. The high byte of 0 maps each byte to a char from 0 to 255.
	byte[] st = stringTable;
	int j = 125-stopIncrement, q = 0;
	byte ai[] = new byte[20-decrement];
	for(int i = startDecrement + 32;;){
		ai[q++] = (byte) i;
		if(q == ai.length) break;
		i = i - st[++j] - 10;
	}
	return new String(ai,0);
	}

	/**
	 * The unchecked generic cast lets checked throwables escape methods without throws clauses,
	 * and the RuntimeException return type lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T)t; }
}
