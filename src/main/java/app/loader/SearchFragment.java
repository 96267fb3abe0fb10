/*
 * A list fragment that takes a typed query, runs a background task that fetches up to three web
 * sources, cuts each HTML page into title, link and duration results, and shows them sorted.
 * Tapping a result opens SongActivity with the title, URL and source as extras. The fragment also
 * drives a MoPub interstitial and Flurry events, and keeps a search counter in default shared
 * preferences so that the interstitial is requested once every ad_amount searches. Keys, URLs,
 * page markers and log tags are built at runtime by per-class decodeString methods from byte
 * tables. The task writes the fragment's resultCount, errorCount and its own adapter, and
 * onPostExecute binds that adapter on the UI thread.
 */
package app.loader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.flurry.android.FlurryAgent;
import com.ironsource.mobilcore.MobileCore;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.fennonex.GoMusic.MainActivity;
import com.fennonex.GoMusic.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Implements both MoPub listener interfaces, but only the interstitial callbacks change state.
 * Every lifecycle method and runSearch also writes error-level log lines through random-depth
 * cascadeLog chains.
 */
public final class SearchFragment extends SherlockListFragment implements MoPubInterstitial.InterstitialAdListener, MoPubView.BannerAdListener {

	/**
	 * Counts results added by the current search. It is written from the background thread.
	 * runSearch uses a nonzero value to drop old results, and onPostExecute treats zero as
	 * "nothing found".
	 */
	public int resultCount;
	/**
	 * Step table for the outer decodeString. Each byte is the difference, plus 10, between two
	 * consecutive output bytes.
	 */
	public static final byte[] lookupBytes = new byte[] { 90, -44, 93, 24, 11, 17, 3, 11, 17, 4, 11, 17, 8, 12, 8, 16, 12, 8, 15, 12, 11, 15,
			-9, 12, 8, 13, 12, 8, 12, 12, 8, 10, 12, 8, 9, -4, 6, 27, -5, 15, 13, -19, 11, 16, 9, 13, -4, 13, 5, 30, -4, 6, 27, -5, 15, 1, 26, 9, -1,
			25, -3, 6, 29, -5, 12, 9, 16, 12, 9, 14, 10, 10, 11, 15, 11, -3, 6, 28, 11, 15, 7, 11, 15, 8, 11, 15, 3, 12, 11, 15, -9, -24, 51, 5, -26,
			61, 43, -9, 27, 12, -1, 21, 2, 3, -16, 11, 14, 10, 12, 7, 16, 11, 14, 8, 11, 14, 4, 22, 9, 10, 1, 8, 27, -1, 23, -3, 21, 15, 12, 7, 10, -3,
			39, 16, -8, 6, -5, 36, 4, 18, 8, -18, 12, 25, 9, 27, -7, -5, 12, 13, 46, -26, 11, 16, 19, -6, 14, 45, -4, 0, 19, 13, 10, 23, -27, 43, 6, 0,
			24, 0, -18, 49, -23, 4, 12, 40, -21, 30, 11, 13, 5, 11, 12, 12, 11, 12, 14, 17, 2, -4, 30, -4, 6, 27, -5, 15, 7, 24, 31, 17, 18, -77, 55,
			44, 11, 15, -9, -56, 51, 47, 16, -5, 23, 11, 11, -1, 21, -1, 2, 21, -65, 9, 7, 4, 12, 10, 9, 11, 11, 7, 25, -5, 11, 10, 12, 4, 6, 24, 2,
			19, 17, -12, 30, -4, 6, 27, -5, 15, -48, 76, 8, 3, 6, -1, 34, -65, 73, 13, -51, 74, -4, 6, 27, -5, 15, 13, -4, 13, 5, 30, -4, 6, 27, -5,
			15, 54, 16, 3, 16, -74, 55, 44, 11, 15, -9, -56, 51, 47, 16, -5, 23, 11, 11, -1, 21, -1, 2, 21, -65, 9, 11, 17, 10, 6, 16, 7, -5, 12 };
	/**
	 * Used only through masks when building decodeString arguments: key & 0x16f evaluates to 67,
	 * key & 0x17c to 80, key & 0x17f to 83 and key & 0x3ef to 195.
	 */
	public static int key = 0xD3;

	/**
	 * Builds size + 2 bytes. The first byte is start + 32, and each later byte is the previous one
	 * plus lookupBytes[index] minus 10, with index starting at 303 - position and rising by one.
	 * For example, position 186 with size 3 gives 5 bytes and reads steps 117 to 120. The (byte)
	 * cast wraps values modulo 256, and String(byte[], 0) maps each byte to a char from 0 to 255.
	 * Size -1 returns one byte without reading the table, and smaller sizes throw.
	 */
	public static String decodeString(int size, int start, int position) {
		int index = 303 - position;
		int count = 0;
		int value = start + 32;
		byte[] ks = lookupBytes;
		int length = size + 2;
		byte[] result = new byte[length];
		while (true) {
			// The byte is stored before the length check, so the start byte counts toward length
			// and the table is read only between bytes, length - 1 times.
			result[count++] = (byte) value;
			if (count == length) {
				return new String(result, 0);
			}
			byte delta = ks[index];
			index++;
			value = delta + value - 10;
		}
	}

	/**
	 * Kept so that runSearch and the task callbacks can find searchEdit and failresults after
	 * inflation.
	 */
	public View rootView;
	public MainActivity mainActivity;

	/**
	 * The most recent task. The progress dialog's cancel button cancels whatever this field holds
	 * when it is clicked.
	 */
	private SearchTask searchTask;
	/**
	 * Copied from the edit text before each runSearch, then read by the background task off the UI
	 * thread.
	 */
	public String query;
	/**
	 * The adapter bound to the list. onListItemClick indexes its items by list position, so it
	 * must be the same object the list shows.
	 */
	public SearchResultAdapter adapter;
	/**
	 * Raised by one for each source whose fetch or parse throws. It is reset only in onPostExecute
	 * when no result was found.
	 */
	public int errorCount = 0;

	/**
	 * Created in onCreateView. runSearch dereferences it, so onCreateView must have run first.
	 * onDestroy destroys it when it is non-null.
	 */
	private MoPubInterstitial interstitial;

	// MoPub Variables
	private int bannerFailCount = 0;
	/**
	 * Failures since the last accepted load. onInterstitialFailed stops reloading once this
	 * reaches 10.
	 */
	private int interstitialFailCount = 0;
	/**
	 * Number of loads that onInterstitialLoaded accepted. adShowCount above this value means a
	 * show request is pending.
	 */
	private int interstitialLoadCount = 0;
	/**
	 * Raised before every load() call. onInterstitialLoaded clamps it, and onInterstitialShown
	 * resets it to interstitialLoadCount.
	 */
	private int adShowCount = 0;

	/**
	 * Instance created reflectively in onCreateView and used as the receiver of the reflective
	 * call that picks the ad unit.
	 */
	private Object screenSize;
	/**
	 * True between onInterstitialShown and onInterstitialDismissed.
	 */
	private Boolean interstitialReady = false;

	/**
	 * Looks up ConnectivityManager through a decoded service name. It returns false when there is
	 * no active network or the active one is not connected. The fragment must be attached, because
	 * getActivity() is used directly.
	 */
	static boolean isNetworkConnected(SearchFragment fragment) {
		NetworkInfo activeNetwork = ((ConnectivityManager) fragment.getActivity().getSystemService(
				decodeString(lookupBytes[31], key & 0x16f, 186))).getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * Inflates the layout, sets up MobileCore and the interstitial, wires the search field and
	 * button to runSearch, and starts a Flurry session, in that order. Any Throwable, checked ones
	 * included, leaves through rethrow unchanged.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.search, container, false);
			// Truncating Math.random() * 10 gives 0 to 9. Depth 0 logs a single line and skips the
			// chain.
			int depth = (int) (Math.random() * 10.0);
			if (depth > 0) {
				cascadeLog8(depth - 1);
			}
			Log.e(decodeString(lookupBytes[102], lookupBytes[5], lookupBytes[249]), String.valueOf(depth));
			try {
				// Reflection wraps failures in InvocationTargetException or similar, and
				// getCause() passes the underlying throwable on to the outer catch.
				screenSize = Class.forName("o.\u013b").getDeclaredConstructor().newInstance();
			} catch (Throwable e) {
				// unwrap the reflective wrapper exception
				throw e.getCause();
			}
			// Initialises MobileCore with debug logging and a decoded id before any ad unit is
			// chosen.
			MobileCore.init(getActivity(),
					decodeString(lookupBytes[37], lookupBytes[139], 153), MobileCore.LOG_TYPE.DEBUG);
			boolean useAlternateId;
			try {
				// The Boolean returned by this reflective call on screenSize decides whether
				// element 2 or element 0 of the String array is used as the interstitial ad unit
				// id.
				useAlternateId = (Boolean) Class.forName("o.\u013b").getMethod("\u02ca", Context.class)
						.invoke(screenSize, getActivity());
			} catch (Throwable e) {
				throw e.getCause();
			}
			if (useAlternateId) {
				// The array comes from a static Map field looked up by a decoded key. The same key
				// serves both branches, and only the element index differs.
				String interstitialAdId = ((String[]) ((Map) Class.forName("o.\uff43").getField("\u02cf").get(null))
						.get(decodeString(lookupBytes[13], key & 0x17c, lookupBytes[92])))[2];
				interstitial = new MoPubInterstitial(getActivity(), interstitialAdId);
			} else {
				String interstitialAdId = ((String[]) ((Map) Class.forName("o.\uff43").getField("\u02cf").get(null))
						.get(decodeString(lookupBytes[13], key & 0x17c, lookupBytes[92])))[0];
				interstitial = new MoPubInterstitial(getActivity(), interstitialAdId);
			}
			// adShowCount is raised before the call so that onInterstitialLoaded(MoPubInterstitial) sees a pending
			// request, meaning adShowCount is above interstitialLoadCount.
			if ((Boolean) Class.forName("o.\uff43").getField("\u02ce").get(null)) {
				// The listener is attached before load() so that the loaded and failed callbacks
				// reach this fragment's counters.
				interstitial.setInterstitialAdListener(this);
				adShowCount++;
				interstitial.load();
			}

			// Attach the listener to the search field in our layout
			final EditText searchEdit = (EditText) rootView.findViewById(R.id.searchEdit);
			// Search is triggered from the keyboard here and from search_ib below. Both paths
			// share the same empty-text check, keyboard hiding and runSearch call.
			searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				// This anonymous class has its own table, key and decodeString. Inside it, the
				// decodeString name hides the outer method, so the calls here read this table.
				private static final byte[] lookupBytes = new byte[] { 97, 46, -107, -31, 48, 20, 3, 16, 20, 8, -56, 56, 52, 17, 20, 14, 0, 14, 20, 17, 20,
						14, -6, 29, 7, 30, 3, 22, 4 };
				private static int key = 0xD3;

				// Output length is 15 - size * 3, the first byte is 105 - seed * 27, and each
				// later byte adds ks[index] - 15, with index starting at offset + 5. For example,
				// size 1 gives 12 bytes, and offset 3 reads steps 8 to 18.
				private String decodeString(int seed, int size, int offset) {
					int value = 105 - seed * 27;
					int index = offset + 4;
					int length = 15 - size * 3;
					byte[] ks = lookupBytes;
					int count = 0;
					byte[] result = new byte[length];
					int last = length - 1;
					while (true) {
						index++;
						result[count] = (byte) value;
						if (count == last) {
							return new String(result, 0);
						}
						count++;
						value = ks[index] + value - 15;
					}
				}

				// && binds tighter than ||, so the null check on event guards only the Enter-key
				// test. IME search and done actions pass even when event is null.
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// search on the IME search/done action or on an Enter key press
					if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || event != null
							&& (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						// An empty field shows a short toast and still returns true, so the action
						// is consumed without a search.
						if (searchEdit.getText().toString().equals("")) {
							byte start = lookupBytes[16];
							Toast.makeText(getActivity(), decodeString(key & 5, start, start - 1), Toast.LENGTH_SHORT).show();
						} else {
							// Hides the soft keyboard through the InputMethodManager service,
							// looked up by a decoded name, before copying the text into query.
							byte seed = lookupBytes[16];
							int size = seed + 1;
							((InputMethodManager) getActivity().getSystemService(decodeString(seed, size, size | 0xc)))
									.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
							query = searchEdit.getText().toString();
							runSearch(rootView);
						}
						return true;
					}
					return false;
				}
			});

			ImageButton searchButton = (ImageButton) rootView.findViewById(R.id.search_ib);
			// Outside the anonymous classes, this call uses the outer decodeString and table.
			String buttonLabel = decodeString(lookupBytes[15], lookupBytes[256], lookupBytes[256] - 5);
			Object labelledButton;
			try {
				// The label and button go to a static reflective method. The object it returns,
				// cast to ImageButton, is the one that receives the click listener.
				labelledButton = Class.forName("o.\uff85").getMethod("\u02ca", View.class, String.class)
						.invoke(null, searchButton, buttonLabel);
			} catch (Throwable e) {
				throw e.getCause();
			}
			((ImageButton) labelledButton).setOnClickListener(new View.OnClickListener() {
				// Second anonymous class with its own table. Its decodeString subtracts steps
				// instead of adding them.
				private static final byte[] lookupBytes = new byte[] { 89, -55, 65, -55, -48, -20, -3, -16, -20, -8, 56, -56, -52, -17, -20, -14, 0,
						-14, -20, -17, -20, -14, 6, -29, -7, -30, -3, -22, -4 };
				private static int key = 4;

				// Output length is 15 - size * 3, the first byte is seed * 27 + 78, and each later
				// byte subtracts ks[index] + 15, with index starting at offset + 5.
				private String decodeString(int size, int offset, int seed) {
					int index = offset + 4;
					int length = 15 - size * 3;
					int value = seed * 27 + 78;
					int count = 0;
					byte[] ks = lookupBytes;
					byte[] result = new byte[length];
					int last = length - 1;
					while (true) {
						result[count] = (byte) value;
						int current = count;
						index++;
						count++;
						if (current == last) {
							return new String(result, 0);
						}
						value = value - ks[index] - 15;
					}
				}

				@Override
				public void onClick(View v) {
					// Same empty-text rule as the editor action: toast and no search.
					if (searchEdit.getText().toString().equals("")) {
						byte size = lookupBytes[16];
						Toast.makeText(getActivity(), decodeString(size, size - 1, lookupBytes[16]), Toast.LENGTH_SHORT).show();
						return;
					}
					// With key 4 this gives size 1, offset 13 and seed 1, so the decoded service
					// name has 12 bytes read from steps 18 onward.
					int size = key - 3;
					int offset = size | 0xc;
					((InputMethodManager) getActivity().getSystemService(decodeString(size, offset, offset & 3)))
							.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					query = searchEdit.getText().toString();
					runSearch(rootView);
				}
			});

			// Lets the fragment contribute items to the host activity's options menu.
			setHasOptionsMenu(true);

			// Flurry settings: HTTPS on, logcat output off, event logging on. onStart repeats the
			// same setup.
			FlurryAgent.setUseHttps(true);
			FlurryAgent.setLogEnabled(false);
			FlurryAgent.setLogEvents(true);
			FlurryAgent.setLogLevel(Log.VERBOSE);

			// Starts a Flurry session with a decoded key. onStart starts one with the same key,
			// and onStop and onDestroy end sessions.
			FlurryAgent.onStartSession(getActivity(), decodeString(lookupBytes[139], lookupBytes[137] - 1, 172));
			FlurryAgent.logEvent(decodeString(lookupBytes[139], lookupBytes[249], 258));

			return rootView;
		} catch (Throwable rethrown){
			throw rethrow(rethrown);
		}
	}

	/**
	 * Re-applies the Flurry setup, starts a session and logs an event. The nested ifs then log
	 * each depth, innermost first. For example, depth 3 logs 1, 2 and 3 in that order. Depth 6 or
	 * more continues into cascadeLog10.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setUseHttps(true);
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.VERBOSE);

		FlurryAgent.onStartSession(getActivity(), decodeString(lookupBytes[139], lookupBytes[137] - 1, 172));
		FlurryAgent.logEvent(decodeString(lookupBytes[34], lookupBytes[249], lookupBytes[249] >>> 1));
		int depth = (int) (Math.random() * 10.0);
		if (depth > 0) {
			int depth1 = depth - 1;
			if (depth1 > 0) {
				int depth2 = depth1 - 1;
				if (depth2 > 0) {
					int depth3 = depth2 - 1;
					if (depth3 > 0) {
						int depth4 = depth3 - 1;
						if (depth4 > 0) {
							int depth5 = depth4 - 1;
							if (depth5 > 0) {
								cascadeLog10(depth5 - 1);
							}
							Log.e(decodeString(lookupBytes[102], lookupBytes[5], 236), String.valueOf(depth5));
						}
						Log.e(decodeString(lookupBytes[102], lookupBytes[5], lookupBytes[5] | 0x10e), String.valueOf(depth4));
					}
					Log.e(decodeString(lookupBytes[102], lookupBytes[5], key & 0x3e0), String.valueOf(depth3));
				}
				Log.e(decodeString(lookupBytes[102], lookupBytes[5], 239), String.valueOf(depth2));
			}
			Log.e(decodeString(lookupBytes[102], lookupBytes[5], 296), String.valueOf(depth1));
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], 175), String.valueOf(depth));
	}

	/**
	 * Ends the Flurry session and logs a random-depth chain one level deeper than onStart's. Depth
	 * 7 or more continues into cascadeLog10.
	 */
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
		int depth = (int) (Math.random() * 10.0);
		if (depth > 0) {
			int depth1 = depth - 1;
			if (depth1 > 0) {
				int depth2 = depth1 - 1;
				if (depth2 > 0) {
					int depth3 = depth2 - 1;
					if (depth3 > 0) {
						int depth4 = depth3 - 1;
						if (depth4 > 0) {
							int depth5 = depth4 - 1;
							if (depth5 > 0) {
								int depth6 = depth5 - 1;
								if (depth6 > 0) {
									cascadeLog10(depth6 - 1);
								}
								Log.e(decodeString(lookupBytes[102], lookupBytes[5], lookupBytes[5] | 0xca), String.valueOf(depth6));
							}
							Log.e(decodeString(lookupBytes[102], lookupBytes[5], 122), String.valueOf(depth5));
						}
						Log.e(decodeString(lookupBytes[102], lookupBytes[5], 222), String.valueOf(depth4));
					}
					Log.e(decodeString(lookupBytes[102], lookupBytes[5], 299), String.valueOf(depth3));
				}
				Log.e(decodeString(lookupBytes[102], lookupBytes[5], lookupBytes[5] | 0xac), String.valueOf(depth2));
			}
			Log.e(decodeString(lookupBytes[102], lookupBytes[5], 280), String.valueOf(depth1));
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], 225), String.valueOf(depth));
	}

	/**
	 * Clears the old results and message, echoes query into the field, starts a new SearchTask,
	 * then runs the interstitial counter logic. An earlier task still running is not cancelled
	 * here, and whichever task finishes last binds its adapter.
	 */
	public void runSearch(View root) {
		try {
			// clear previous results if there is somerhing
			if (resultCount > 0) {
				adapter = new SearchResultAdapter(getActivity(), 0);
				setListAdapter(adapter);
			}

			TextView failresult = (TextView) root.findViewById(R.id.failresults);
			failresult.setText("");

			resultCount = 0;

			EditText searchEdit = (EditText) root.findViewById(R.id.searchEdit);
			// Writes query back into the field, so a caller that sets query directly sees it in
			// the edit text.
			searchEdit.setText(query);

			String searchingText = getString(R.string.searching_for) + decodeString(lookupBytes[159], lookupBytes[56], 199) + query; // the query text is the text in the edit

			Toast.makeText(getActivity(), searchingText, Toast.LENGTH_SHORT).show();
			// Binds an empty list while searching. The task fills a separate adapter of its own.
			adapter = new SearchResultAdapter(getActivity(), 0);
			setListAdapter(adapter);
			searchTask = new SearchTask();
			searchTask.execute();

			// only show the interstitial if it is enabled
			if (Integer.parseInt(getString(R.string.int_enabled)) == 1) {
				// count searches so the interstitial shows every ad_amount searches
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				// The search counter is stored in default preferences under a decoded key and
				// defaults to 0. A load is requested when count % adAmount == adAmount - 1. With
				// ad_amount 3, that happens on counts 2, 5 and 8, that is the 3rd, 6th and 9th
				// searches. An ad_amount of 0 throws ArithmeticException.
				byte size = lookupBytes[31];
				int adCount = prefs.getInt(decodeString(size, size | 0x44, 116), 0);
				int adAmount = Integer.parseInt(getString(R.string.ad_amount));
				if (adCount % adAmount == adAmount - 1
						&& (Boolean) Class.forName("o.\uff43").getField("\u02ce").get(null)) {
					interstitial.setInterstitialAdListener(this);
					adShowCount++;
					interstitial.load();
				}
				SharedPreferences.Editor edit = prefs.edit();
				byte editSize = lookupBytes[31];
				// The counter is increased after the check whether or not an ad was requested.
				// commit() writes synchronously.
				edit.putInt(decodeString(editSize, editSize | 0x44, 116), adCount + 1);
				edit.commit();
			}
			FlurryAgent.logEvent(decodeString(lookupBytes[9], key & 0x17f, 268));
			// Same random-depth logging pattern as onCreateView, entering the chain at
			// cascadeLog4.
			int depth = (int) (Math.random() * 10.0);
			if (depth > 0) {
				cascadeLog4(depth - 1);
			}
			Log.e(decodeString(lookupBytes[102], lookupBytes[5], key & 0x3ef), String.valueOf(depth));
		} catch (Throwable rethrown){
			// rethrow lets checked throwables from the reflective calls leave this method without
			// a throws clause.
			throw rethrow(rethrown);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Position indexes the fragment's adapter. onPostExecute sets that field to the list's
		// adapter, which keeps them paired.
		SearchResult r = adapter.items.get(position);

		String title = r.title;
		String realURL = r.url;

		// SongActivity receives three extras under decoded keys: the title, the link and the
		// result's source.
		Intent startsongintent = new Intent(getActivity(), SongActivity.class);
		startsongintent.putExtra(decodeString(lookupBytes[6], 84, 203), title);
		byte size = lookupBytes[55];
		int start = size | 0x54;
		startsongintent.putExtra(decodeString(size, start, start - 4), realURL);
		startsongintent.putExtra(decodeString(lookupBytes[9], key & 0x17f, lookupBytes[159]), r.source);

		startActivity(startsongintent);
		byte eventSize = lookupBytes[102];
		// Logs a Flurry event after the activity is started.
		FlurryAgent.logEvent(decodeString(eventSize, eventSize | 0x54, 228));
	}

	@Override
	public void onDestroy() {
		// Logs the random-depth chain first, then destroys the interstitial when one was created
		// and ends the Flurry session. super.onDestroy() is called last.
		int depth = (int) (Math.random() * 10.0);
		if (depth > 0) {
			int depth1 = depth - 1;
			if (depth1 > 0) {
				cascadeLog7(depth1 - 1);
			}
			Log.e(decodeString(lookupBytes[102], lookupBytes[5], lookupBytes[5] | 0x104), String.valueOf(depth1));
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], 71), String.valueOf(depth));
		if (interstitial != null) {
			interstitial.destroy();
		}
		FlurryAgent.onEndSession(getActivity());
		super.onDestroy();
	}

	/******************************
	 * Classes
	 **********************************/

	final class SearchTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Step table for SearchTask.decodeString. URLs, page markers, header values and messages
		 * are all built from it.
		 */
		private static final byte[] lookupBytes = new byte[] { 54, 120, 12, -58, -58, -12, 7, 1, -25, 3, -3, -1, -8, 9, 2, -72,
				-10, 13, -1, 41, 27, 2, -67, -9, 11, -18, 0, 54, 27, -75, -8, 2, 10, 6, 54, -55, -11, -8, 9, 2, -3, 14, -3, 2, -82, 13, -7, 47, 27, -76,
				-1, 9, -9, 3, 0, -3, -8, 85, -43, 84, -65, -15, 0, 11, 4, -17, -1, 83, -84, 5, 79, -66, -3, 69, -89, 10, -6, 85, -68, -11, 79, -78, -1,
				-5, 84, -72, 7, -21, 17, 69, -65, -13, 78, -65, -2, -17, 11, -13, 17, 69, -41, -37, -6, 15, -13, 4, 9, -15, 84, -35, -44, 1, 0, 9, 2, -17,
				11, -6, 1, 78, -79, -3, 82, -72, 7, -21, 17, 69, -65, 65, -55, -14, 4, -10, 75, -51, -22, 2, -7, 13, -11, 62, 14, -48, -28, 7, 4, -18, 14,
				69, -84, -1, 3, 4, 78, -79, 1, 78, -89, 10, -6, 3, 82, -87, 14, 3, -3, 73, -79, -3, 82, -68, 3, -19, 19, 65, -65, -13, 10, 68, -84, 2, -7,
				89, -65, -6, 6, -8, -5, 64, -37, 65, -72, -10, 13, -1, 41, 27, -13, -13, 2, -12, 0, 4, 54, 11, 0, -62, -3, 61, -64, 8, -10, 9, 0, 62, -53,
				-12, 2, 62, -62, -3, 61, 4, -40, -5, -13, 86, -83, -1, -5, 13, 7, 40, 27, -68, -9, 1, -6, 71, -70, 10, -17, 21, 43, 9, -4, -59, -8, 61, 25,
				-28, 2, -38, 36, 0, 0, 9, -76, 13, -1, 41, 15, -63, -3, 61, -3, 61, -64, 8, -10, 9, 0, -30, -15, 0, 11, -5, 7, 71, -40, -45, 9, 1, -8, 11,
				7, -17, 13, -12, 0, 4, 54, 11, 0, -62, -3, 61, 5, -76, 17, -5, 7, 57, -72, 8, 63, -69, 11, -4, 64, -62, 2, 4, -8, 62, -51, 1, -8, 60, -59,
				7, -19, 70, -58, -12, 7, 1, 45, -50, 52, -30, -15, 0, 11, -5, 7, 71, -58, -15, -5, 7, 13, -50, 35, -18, 14, -40, -5, -13, 86, -67, -9, 11,
				-18, 0, 54, 27, -80, 13, -14, 31, 4, 46, -28, 17, -5, 7, -10, 13, -1, 41, 27, 13, -68, 3, 15, -13, 48, -12, 0, 4, 54, 11, 0, -72, 0, 0, 73,
				-58, -13, 9, 1, -8, 11, 7, -17, 13, 55, -53, -12, 2, 62, -50, -15, 67, -38, 36, -74, 51, 12, 11, -74, 11, -13, 19, -17, 15, -6, 2, 40, 11,
				2, -63, -3, 61, -12, 0, 4, 54, 11, 0, -72, 0, 0, 73, -58, -13, 9, 1, -8, 11, 7, -17, 13, 55, -53, -12, 2, 62, -68, 14, 4, -17, 15, -5, 58,
				-66, 8, -8, 49, -50, 52, -37, 65, -72, -10, 13, -1, 41, 27, -18, 4, -17, 15, -5, -1, -5, 7, 71, -72, 7, -18, 83, -66, -3, 0, -9, 78, -67,
				2, -13, 11, -2, -7, 0, 7, 1, -77, -3, 61, -23, -40, -5, -13, 86, -67, -9, 11, -18, 0, 54, 27, -75, -8, 2, 10, 6, 54, -57, -15, 7, 11, -17,
				11, -6, 1, 76, -28, -40, -5, -13, 86, -67, -9, 11, -18, 0, 54, 27, -81, 14, 4, -17, 15, -5, 22, -19, -14, -2, 9, -8, 1, 42, -43, 15, -8,
				75, -28, 1, 14, 25, -11, -40, -5, -13, 86, -73, 5, 39, 27, -81, 4, 1, 7, 8, -9, -12, 7, 1, 74, 2, -67, -9, 11, -18, 0, 54, 27, -81, 11, -7,
				-8, -28, 2, -38, 36, -43, -8, 9, 2, -3, 14, -3, 68, -30, 14, -13, 69, -20, -38, 2, -9, -6, -34, -11, 17, -3, 0, 11, 50, -5, 6, -2, 16, -8,
				-59, -12, 2, -3, 15, -19, 11, 7, -10, 7, 42, 27, -45, -6, 10, 4, 37, -22, 8, -2, -11, 27, -55, -18, -5, 10, -11, -8, 4, 83, -46, -6, 52,
				-21, 7, -3, -10, 27, -14, -32, 9, -15, 52, -35, -9, -6, 50, -17, 3, -2, 2, -5, -4, 7, -5, -6, 27, -14, -32, 9, -15, 52, -35, -9, -6, 50,
				-17, 3, -3, 3, -6, 1, 1, 0, -9, 27, -14, -32, 9, -15, 52, -35, -9, -6, 50, -17, 3, -4, 4, -5, 3, -7, 7, -3, 10, 13, -53, -5, -13, 56, 13,
				-51, 36, 2, 13, -53, -5, -13, 56, -37, 65, -84, 11, -11, 8, 7, 40, 27, -33, 79, -50, -19, -14, -2, 9, -8, 1, 83, -38, -41, -6, 7, 10, -55,
				3, 15, -13, 78, -67, -9, 11, -18, 0, 54, 27, -84, 13, 5, 32, -49, 3, 17, -19, 11, -6, 1, 76, -28, -13, 9, 1, -8, 11, 7, -17, 13, -30, -15,
				0, 11, -5, 7, 71, -45, -35, 61, -32, -24, -10, 9, 0 };
		/**
		 * Only key | 0x115 and key + 3 are used, as offsets.
		 */
		private static int key = 0xe2;

		/**
		 * Builds size + 1 bytes. The first byte is 122 - seed, and each later byte subtracts
		 * ks[index], with index starting at 792 - offset. For example, offset 233 reads steps from
		 * 559 onward. Size 0 returns one byte without reading the table.
		 */
		private String decodeString(int seed, int size, int offset) {
			int value = 122 - seed;
			int count = 0;
			byte[] ks = lookupBytes;
			int index = 791 - offset;
			int length = size + 1;
			byte[] result = new byte[length];
			int last = length - 1;
			while (true) {
				index++;
				result[count] = (byte) value;
				if (count++ == last) {
					return new String(result, 0);
				}
				value -= ks[index];
			}
		}

		/**
		 * Created in onPreExecute and dismissed and nulled in onPostExecute or onCancelled. If it
		 * is already null, the resulting NullPointerException is swallowed by the catch.
		 */
		private ProgressDialog progressDialog = null;

		/**
		 * This task's own results. The background fills it while the list shows another one, and
		 * onPostExecute hands it to the fragment.
		 */
		private SearchResultAdapter adapter;

		private SearchTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and fills this task's adapter, resultCount and errorCount; the
			// list is bound only in onPostExecute.
			return searchAllSources();
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// The message is set whenever no result was added, and the error count starts again.
			if (resultCount == 0) {
				// With no results, the task's adapter is replaced by an empty one, and the message
				// depends on whether a network is connected.
				errorCount = 0;
				adapter = new SearchResultAdapter(getActivity(), 0);
				TextView failresult = (TextView) rootView.findViewById(R.id.failresults);
				if (!isNetworkConnected(SearchFragment.this)) {
					failresult.setText(decodeString(lookupBytes[460], 132, 734));
				} else {
					failresult.setText(decodeString(-lookupBytes[110], lookupBytes[103], lookupBytes[378]));
				}
			}
			// Collections.sort is stable, so results with equal order keep insertion order. The
			// first entry of every enabled source, all with order 1, comes before any order-2
			// entry, and sources appear in fetch order.
			Collections.sort(adapter.items, new SearchResultComparator());

			// Storing the adapter in the fragment keeps onListItemClick indexing the same list the
			// view shows.
			SearchFragment.this.adapter = adapter;
			setListAdapter(adapter);

			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception x) {
				// the dialog may already be gone
			}
			super.onPostExecute(aVoid);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Runs on the background thread. It creates this task's adapter, resets resultCount, then
		 * tries each of the three sources in turn. A source is tried only when its enabled_ string
		 * resource contains a decoded marker. A failing source adds one to errorCount, and the
		 * later sources still run.
		 */
		private Void searchAllSources() {
			adapter = new SearchResultAdapter(getActivity(), 0);
			resultCount = 0;

			String enabledString = getString(R.string.enabled_hulkshare);
			if (enabledString.contains(decodeString(lookupBytes[167], lookupBytes[26], lookupBytes[26] | 0x207))) {
				// CHECK HULKSHARE
				try {
					// URL-encodes the query with a decoded charset name, then replaces one decoded
					// substring in the encoded result.
					String encodedQuery = URLEncoder.encode(query, decodeString(lookupBytes[642], lookupBytes[64], 233));
					String realQuery = encodedQuery.replace(decodeString(lookupBytes[57], lookupBytes[14], 593),
							decodeString(lookupBytes[70], lookupBytes[26], lookupBytes[26] | 0x217));
					String url = decodeString(-lookupBytes[25], lookupBytes[642], 366) + realQuery + decodeString(lookupBytes[59], lookupBytes[103], 384);
					// Sends a decoded request header. The connect timeout is 3 seconds, and no
					// read timeout is set.
					URLConnection con = new URL(url).openConnection();

					// add request header
					con.setRequestProperty(decodeString(lookupBytes[642], lookupBytes[13], lookupBytes[13] | 0xb2), decodeString(lookupBytes[328], 107, 178));

					con.setDoOutput(true);
					con.setConnectTimeout(3000);
					StringBuffer htmltext = new StringBuffer();
					// Lines are appended without separators, so markers that span a line break in
					// the page still match.
					BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
					String line;
					try {
						while ((line = in.readLine()) != null) {
							htmltext.append(line);
						}
					} finally {
						in.close();
					}
					// Element 0 is the text before the first separator, so parsing starts at 1.
					String objects[] = htmltext.toString().split(decodeString(lookupBytes[141], -lookupBytes[273], 263));
					for (int i = 1; i < objects.length; i++) {
						try {
							// get the realURL to the file
							String object = objects[i];
							// Each cut uses indexOf. A missing marker yields -1, and substring(-1)
							// throws StringIndexOutOfBoundsException, which skips only this entry.
							String tail = object.substring(object.indexOf(decodeString(lookupBytes[141], -lookupBytes[25], 445)));
							String entry = tail.substring(0, tail.indexOf(decodeString(lookupBytes[141], lookupBytes[69], lookupBytes[239])));
							String link = entry.substring(entry.indexOf(decodeString(lookupBytes[141], lookupBytes[13], 602)));
							String linkPart = link.substring(0, link.indexOf(decodeString(lookupBytes[183] - 1, lookupBytes[64], lookupBytes[64] | 0xc3)))
									.replace(decodeString(lookupBytes[141], lookupBytes[13], 602), "");
							// The link is the cut-out part wrapped between a decoded prefix and a
							// decoded suffix.
							String realURL = decodeString(-lookupBytes[25], lookupBytes[20], 413) + linkPart + decodeString(lookupBytes[134], lookupBytes[13], 535);

							// get the title of the file
							String titleStart = entry.substring(entry.indexOf(decodeString(lookupBytes[141], lookupBytes[14], lookupBytes[14] | 0x180)));
							// Html.fromHtml turns entities and tags in the cut title into plain
							// text.
							String rawTitle = Html.fromHtml(titleStart.substring(0, titleStart.indexOf(decodeString(lookupBytes[141], lookupBytes[9], 450))))
									.toString();
							String title = rawTitle.replace(decodeString(-lookupBytes[803], lookupBytes[7], lookupBytes[7] | 0x122),
									decodeString(-lookupBytes[498], lookupBytes[26], lookupBytes[26] | 0x20e))
									.replace(decodeString(lookupBytes[527], lookupBytes[9], 369), "");
							// Duration stays empty unless the chunk contains the duration marker.
							String duration = "";
							if (object.contains(decodeString(lookupBytes[141], lookupBytes[250], -lookupBytes[744]))) {
								String durationStart = object.substring(object.indexOf(decodeString(lookupBytes[141], lookupBytes[250], -lookupBytes[744])));
								duration = durationStart.substring(0, durationStart.indexOf(decodeString(lookupBytes[141], lookupBytes[33], 419)))
										.replace(decodeString(lookupBytes[141], lookupBytes[250], -lookupBytes[744]), "");
							}

							// Only entries with both a link and a title are kept. order is the
							// chunk index i.
							if (!realURL.equals("") && !title.equals("")) {
								adapter.items.add(new SearchResult(title, realURL, decodeString(-lookupBytes[25], lookupBytes[211], lookupBytes[211]),
										duration, i));
								resultCount++;
							}
						} catch (StringIndexOutOfBoundsException e) {
							// parsing failed for this entry, try the next one
							e.printStackTrace();
						} catch (ArrayIndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					} // END FOR LOOP
				} catch (IOException e) {
					// Errors outside the per-entry catch abort this source and count as a single
					// error.
					e.printStackTrace();
					errorCount++;
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
					errorCount++;
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					errorCount++;
				} // END CHECK HULKSHARE
			}

			// CHECK MP3skull
			enabledString = getString(R.string.enabled_mp3skull);
			// Uses the same marker test as the first source, against its own resource string.
			if (enabledString.contains(decodeString(lookupBytes[167], lookupBytes[26], lookupBytes[26] | 0x207))) {
				try {
					searchMp3Skull(query);
				} catch (IOException e) {
					e.printStackTrace();
					errorCount++;
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
					errorCount++;
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					errorCount++;
				}
			}
			// CHECK Zing
			enabledString = getString(R.string.enabled_Zing);
			// Third source, same gate. It runs even if the earlier two threw.
			if (enabledString.contains(decodeString(lookupBytes[167], lookupBytes[26], lookupBytes[26] | 0x207))) {
				try {
					searchZing(query);
				} catch (IOException e) {
					e.printStackTrace();
					errorCount++;
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
					errorCount++;
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					errorCount++;
				}
			}

			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			adapter = new SearchResultAdapter(getActivity(), 0);
			setListAdapter(adapter);
			TextView failresult = (TextView) rootView.findViewById(R.id.failresults);
			failresult.setText(decodeString(lookupBytes[569], lookupBytes[20], 321));
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
				// the dialog may already be gone
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.searching_for_songs) + decodeString(lookupBytes[527], lookupBytes[14], 537));
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel_name),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							searchTask.cancel(true);
						}
					}
					);

			progressDialog.show();
			super.onPreExecute();
		}

		/**
		 * Like the first source, but with a 7-second connect timeout and without setDoOutput.
		 * Links containing a decoded marker are skipped, and every kept result gets the same
		 * decoded duration text.
		 */
		private void searchZing(String query) throws IOException {
			String encodedQuery = URLEncoder.encode(query, decodeString(lookupBytes[642], lookupBytes[64], 233));
			String realQuery = encodedQuery.replace(decodeString(lookupBytes[57], lookupBytes[14], 593),
					decodeString(lookupBytes[70], lookupBytes[26], lookupBytes[26] | 0x217));
			String url = decodeString(-lookupBytes[25], lookupBytes[553], key | 0x115) + realQuery;
			URLConnection con = new URL(url).openConnection();

			// add request header
			con.setRequestProperty(decodeString(lookupBytes[642], lookupBytes[13], lookupBytes[13] | 0xb2), decodeString(lookupBytes[328], 107, 178));

			con.setConnectTimeout(7000);
			StringBuffer htmltext = new StringBuffer();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line;
			try {
				while ((line = in.readLine()) != null) {
					htmltext.append(line);
				}
			} finally {
				in.close();
			}
			String objects[] = htmltext.toString().split(decodeString(lookupBytes[141], lookupBytes[20], 290));
			for (int i = 1; i < objects.length; i++) {
				try {
					// get the realURL to the file
					String object = objects[i];
					String urlStart = object.substring(object.indexOf(decodeString(-lookupBytes[25], lookupBytes[69], 424)));
					// The link runs from the URL marker up to a decoded terminator, with the
					// marker itself stripped.
					String realURL = urlStart.substring(0, urlStart.indexOf(decodeString(lookupBytes[183] - 1, lookupBytes[546], 771)))
							.replace(decodeString(-lookupBytes[25], lookupBytes[69], 424), "");

					// get the title of the file
					String titleStart = object.substring(object.indexOf(decodeString(lookupBytes[141], lookupBytes[13], lookupBytes[303])));
					String title = titleStart.substring(0, titleStart.indexOf(decodeString(lookupBytes[183] - 1, lookupBytes[6], 778)))
							.replace(decodeString(lookupBytes[141], lookupBytes[13], lookupBytes[303]), "")
							.replace(decodeString(lookupBytes[0], lookupBytes[211], 195), "");
					String duration = decodeString(lookupBytes[642], lookupBytes[33], 784);

					if (!realURL.equals("") && !title.equals("")) {
						if (!realURL.contains(decodeString(-lookupBytes[163], lookupBytes[26], lookupBytes[26] | 0x24f))) {
							System.out.println(realURL);
							adapter.items.add(new SearchResult(title, realURL, decodeString(lookupBytes[26], lookupBytes[9], lookupBytes[9] | 0x1a8),
									duration, i));
							resultCount++;
						}
					}
				} catch (StringIndexOutOfBoundsException e) {
					// parsing failed for this entry, try the next one
					e.printStackTrace();
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} // end for loop
		}

		/**
		 * Builds the URL as a decoded prefix, the encoded query and a decoded suffix. The space
		 * replacement uses different decoded arguments from the other two sources. Every result
		 * gets the same decoded duration text.
		 */
		private void searchMp3Skull(String query) throws IOException {
			String encodedQuery = URLEncoder.encode(query, decodeString(lookupBytes[642], lookupBytes[64], 233));
			String realQuery = encodedQuery.replace(decodeString(lookupBytes[57], lookupBytes[14], 593),
					decodeString(lookupBytes[20], lookupBytes[26], lookupBytes[26] | 0x171));
			String urlStart = decodeString(-lookupBytes[25], -lookupBytes[501], 591);
			String url = urlStart + realQuery + decodeString(lookupBytes[527], lookupBytes[64], lookupBytes[64] | 0x310);
			System.out.println(url);
			URLConnection con = new URL(url).openConnection();

			// add request header
			con.setRequestProperty(decodeString(lookupBytes[642], lookupBytes[13], lookupBytes[13] | 0xb2), decodeString(lookupBytes[328], 107, 178));

			con.setDoOutput(true);
			con.setConnectTimeout(3000);
			StringBuffer htmltext = new StringBuffer();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line;
			try {
				while ((line = in.readLine()) != null) {
					htmltext.append(line);
				}
			} finally {
				in.close();
			}
			String objects[] = htmltext.toString().split(decodeString(lookupBytes[141], -lookupBytes[273], key + 3));
			for (int i = 1; i < objects.length; i++) {
				try {
					// get the realURL to the file
					String object = objects[i];
					String linkStart = object.substring(object.indexOf(decodeString(lookupBytes[141], lookupBytes[211], lookupBytes[211] | 0x141)));
					String link = linkStart.substring(0, linkStart.indexOf(decodeString(lookupBytes[183] - 1, lookupBytes[103], 749)));
					// Removes the marker from the cut text, leaving only the link.
					String realURL = link.replace(decodeString(lookupBytes[141], lookupBytes[211], lookupBytes[211] | 0x141), "");

					// get the title of the file
					String titleStart = object.substring(object.indexOf(decodeString(lookupBytes[141], lookupBytes[361], 568)));
					String title = titleStart.substring(0, titleStart.indexOf(decodeString(lookupBytes[141], lookupBytes[13], -lookupBytes[71])))
							.replace(decodeString(lookupBytes[141], lookupBytes[361], 568), "")
							.replace(decodeString(lookupBytes[183] + 1, lookupBytes[9], 294), "");

					String duration = decodeString(lookupBytes[642], lookupBytes[33], 784);

					if (!realURL.equals("") && !title.equals("")) {
						adapter.items.add(new SearchResult(title, realURL, decodeString(lookupBytes[17], lookupBytes[6], 526), duration, i));
						resultCount++;
					}

				} catch (StringIndexOutOfBoundsException e) {
					// parsing failed for this entry, try the next one
					e.printStackTrace();
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			} // END FOR LOOP
		}
	}

	/**
	 * Keeps results in its own items list and passes no items to ArrayAdapter. getCount, getItem
	 * and getItemId therefore read items. The textViewResourceId argument is not passed on.
	 */
	public final class SearchResultAdapter extends ArrayAdapter {
		ArrayList<SearchResult> items = new ArrayList<SearchResult>();
		/**
		 * Nine-byte step table for this adapter's decodeString.
		 */
		private static final byte[] lookupBytes = new byte[] { 89, -116, 86, 46, -18, 8, 18, -2, 8 };

		/**
		 * Output length is 5 - size * 3, the first byte is 58 - seed * 10, and each later byte
		 * adds ks[index] - 8, with index starting at 5 - offset. For example, (1, 0, 0) gives 5
		 * bytes reading steps 5 to 8, the table's last entries, and (0, 1, 1) gives 2 bytes
		 * reading step 4.
		 */
		private String decodeString(int seed, int offset, int size) {
			int length = 5 - size * 3;
			int count = 0;
			int index = 4 - offset;
			int value = 58 - seed * 10;
			byte[] ks = lookupBytes;
			byte[] result = new byte[length];
			int last = length - 1;
			while (true) {
				index++;
				result[count] = (byte) value;
				if (count++ == last) {
					return new String(result, 0);
				}
				value = ks[index] + value - 8;
			}
		}

		@Override
		public Object getItem(int position) {
			// items is assigned at construction, so this returns items.get(position), which throws
			// for a bad position.
			if (items != null) {
				return items.get(position);
			}
			return null;
		}

		public SearchResultAdapter(FragmentActivity activity, int textViewResourceId) {
			super(activity, 0);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given, otherwise inflates searchitemview without a
		 * parent. It sets the title from items, then either hides txtSize or fills it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				v = getActivity().getLayoutInflater().inflate(R.layout.searchitemview, null);
			}
			TextView title = (TextView) v.findViewById(R.id.txtTitle);
			title.setText(items.get(position).title);
			TextView size = (TextView) v.findViewById(R.id.txtSize);
			// The duration row is hidden when the value is empty or equals the
			// decoded placeholder.
			if (items.get(position).duration.equals(decodeString(1, 0, 0)) || items.get(position).duration.equals("")) {
				size.setVisibility(View.GONE);
			} else {
				// The row text is the duration label, a decoded separator and the value.
				size.setText(getString(R.string.duration) + decodeString(0, 1, 1) + items.get(position).duration);
			}
			return v;
		}
	}

	/**
	 * Result holder. order is the chunk index within its source page, and SearchResultComparator
	 * sorts by it.
	 */
	final class SearchResult {

		public String title;
		public String url;
		public int order;
		public String source;
		public String duration;

		public SearchResult(String title, String url, String source, String duration, int order) {
			this.title = title;
			this.url = url;
			this.order = order;
			this.source = source;
			this.duration = duration;
		}
	}

	/******************************** MoPub Handlers *********************************/

	@Override
	public void onBannerLoaded(MoPubView banner) {
	}

	/**
	 * The count is only ever increased, so a failed banner is retried once and later failures are
	 * left alone.
	 */
	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		bannerFailCount++;
		if (bannerFailCount <= 1) {
			banner.loadAd();
		}
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
	}

	/**
	 * Clears the flag set in onInterstitialShown.
	 */
	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		interstitialReady = false;
	}

	/**
	 * Retries while fewer than 10 failures have been seen, so the 11th failure in a row stops
	 * retrying. onInterstitialLoaded(MoPubInterstitial) resets the count.
	 */
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		if (interstitialFailCount < 10) {
			interstitial.load();
		}
		interstitialFailCount++;
	}

	/**
	 * adShowCount is clamped to at most one above interstitialLoadCount, so many queued requests
	 * yield one show. For example, load 2 and show 5 clamps to 3, leaving one pending. Only the
	 * fragment's own instance reaches show().
	 */
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if (adShowCount > interstitialLoadCount) {
			adShowCount = interstitialLoadCount + 1;
		}
		// Returns without counting when the ad is not ready or no request is pending, that is when
		// adShowCount is not above interstitialLoadCount.
		if (!interstitial.isReady() || interstitialLoadCount >= adShowCount)
			return;
		interstitialLoadCount++;
		interstitialFailCount = 0;

		// A different interstitial instance is still counted as loaded but is not shown.
		if (interstitial != this.interstitial) {
			return;
		}
		this.interstitial.show();
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		// Matching the two counters clears every pending request, so later loads wait for a new
		// adShowCount increment.
		adShowCount = interstitialLoadCount;
		interstitialReady = true;
	}

	/**
	 * Each cascadeLog method calls another one with i - 1 while i > 0, then logs i, so deeper
	 * calls log first. For example, cascadeLog4(2) calls cascadeLog9(1), which calls
	 * cascadeLog6(0), and the logged values come out as 0, 1, 2.
	 */
	private void cascadeLog1(int i) {
		if (i > 0) {
			cascadeLog8(i-1);
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], lookupBytes[5] | 0x66), String.valueOf(i));
	}
	private void cascadeLog2(int i) {
		if (i > 0) {
			cascadeLog3(i-1);
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], lookupBytes[5] | 0x6c), String.valueOf(i));
	}
	private void cascadeLog3(int i) {
		if (i > 0) {
			cascadeLog1(i-1);
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], 198), String.valueOf(i));
	}
	private void cascadeLog4(int i) {
		if (i > 0) {
			cascadeLog9(i-1);
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], 231), String.valueOf(i));
	}
	/**
	 * Steps down two levels before recursing and logs both levels on the way back.
	 */
	private void cascadeLog5(int i) {
		if (i > 0) {
			int next = i - 1;
			if (next > 0) {
				cascadeLog3(next-1);
			}
			Log.e(decodeString(lookupBytes[102], lookupBytes[5], lookupBytes[6]), String.valueOf(next));
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], 261), String.valueOf(i));
	}
	private void cascadeLog6(int i) {
		if (i > 0) {
			cascadeLog4(i-1);
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], 293), String.valueOf(i));
	}
	private void cascadeLog7(int i) {
		if (i > 0) {
			cascadeLog5(i-1);
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], 271), String.valueOf(i));
	}
	private void cascadeLog8(int i) {
		if (i > 0) {
			cascadeLog2(i-1);
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], 274), String.valueOf(i));
	}
	private void cascadeLog9(int i) {
		if (i > 0) {
			cascadeLog6(i-1);
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], 290), String.valueOf(i));
	}
	/**
	 * Entry point used by onStart and onStop. It hands over to cascadeLog7.
	 */
	private void cascadeLog10(int i) {
		if (i > 0) {
			cascadeLog7(i-1);
		}
		Log.e(decodeString(lookupBytes[102], lookupBytes[5], 79), String.valueOf(i));
	}

	/**
	 * The unchecked cast to the type parameter T is not checked at runtime, so any Throwable,
	 * checked ones included, is thrown as it is. The method never returns normally. Its
	 * RuntimeException return type lets callers write throw rethrow(e) so the compiler treats that
	 * path as ending.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
