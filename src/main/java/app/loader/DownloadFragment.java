/*
 * Shows the download list screen. It reads download rows from CacheStore in four status groups,
 * each under a header entry, and renders them through DownloadListAdapter. Row taps open dialogs
 * that delete, retry, cancel a running task or hand off to DownloadOptionsListener; each path ends
 * in loadEntries so the list matches the database. While started, the fragment is bound to
 * DownloadService and receives progress broadcasts that move a row's progress bar, found through
 * the list position getView stores in the database. Most keys, column names and fixed texts are
 * rebuilt at run time by decode() or a local decoder from byte tables.
 */
package app.loader;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.flurry.android.FlurryAgent;
import com.fennonex.GoMusic.DownloadService;
import com.fennonex.GoMusic.MainActivity;
import com.fennonex.GoMusic.R;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

public final class DownloadFragment extends SherlockListFragment {

	// Encoded string table used by decode()
	public static final byte[] DATA = { 106, -118, 122, 28, 17, 14, -3, 4, 9, -8, 9, 1, 10, 21, -7, 5, 11, 17, 5, 8, -1, 8, 23,
			-5, 12, 5, -9, 8, 9, 6, 1, 10, 21, -7, 5, 11, 17, 5, 17, 14, -3, 4, 9, -8, 9, 7, 5, 49, 14, -3, 4, 9, -8, 9,
			-24, 50, -11, 12, 12, -2, 15, 12, -64, 71, 5, -22, 25, 20, 8, -2, -2, -55, 7, 19, -4, 20, 3, 0, 1, 1, 16, 1,
			-5, 17, -2, -1, 16, 1, 68, 14, 4, -4, 0, -46, 18, 12, -24, 8, 23, -5, 12, 5, 6, 9, 6, 10, 27, 15, -4, 11,
			11, -1, -65, 42, 49, 14, -3, 4, 9, -8, 9, 8, 3, 6, 7, 52, -20, 8, 2, 6, 6, 8, 7, 6, 3, 6, 4, 6, 1, 58, -47,
			58, -42, 10, -2, 14, 6, 2, -20, 22, -4, 1, 56, 3, 6, -7, 15, 12, -2, 19, -83, 42, 49, 14, -3, 4, 9, -8, 9,
			11, 11, -1, -41, 69, 9, -55, 9, -1, 14, 13, -4, 23, -15, 39, 1, 7, -74, 42, 49, 14, -3, 4, 9, -8, 9, 7, -13,
			23, 8, 7, 9, 7, 5, 7, 6, 9, 9, -46, 83, -51, -14, 51, -36, 3, 18, 41, 29, -16, 7, 8, 7, 1, 7, 2, -7, 35, 12,
			-12, 2, -9, 32, 0, 14, 4, -22, 8, 21, 5, 23, -11, -9, 8, 9, 7, 3, 7, 4 };
	/**
	 * Added to or masked into several decode() arguments, so changing it changes those strings:
	 * keySeed + 2 is 97, keySeed - 2 is 93 and keySeed & 0x1e3 is 67.
	 */
	static int keySeed = 95;

	/**
	 * Backing list for the adapter. It holds header entries (status 100) and download rows in
	 * display order, and its positions are the ones used by clicks and stored by getView through
	 * database.update.
	 */
	private ArrayList<DownloadEntry> entries = new ArrayList<DownloadEntry>();

	// Downloads database
	CacheStore database;

	// Buttons
	private Button clearAllButton;

	// Text views
	public TextView totalDownloadsView;

	// Download progress receiver
	private DownloadProgressReceiver progressReceiver;

	// Download service
	private ServiceConnection serviceConnection;
	/**
	 * Set in onServiceConnected and cleared on disconnect. The progress receiver and the cancel
	 * dialog read it without checking isBound.
	 */
	DownloadService downloadService;
	boolean isBound = false;

	// List adapter
	public DownloadListAdapter listAdapter;

	// Credits service
	private CreditsService creditsService;

	/**
	 * Read only in onResume; when it or its loader is null, the run-time method call there is
	 * skipped.
	 */
	public MainActivity mainActivity;

	private View rootView;

	public DownloadFragment() {
		// Set up the service connection
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className,
					IBinder service) {
				// The cast requires DownloadService to return its LocalBinder from onBind.
				// listBound = 1 marks the list as bound, and onStop sets it back to 0 before
				// unbinding.
				DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
				downloadService = binder.getService();
				isBound = true;

				downloadService.listBound = 1;
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				isBound = false;
				downloadService = null;
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.download, container, false);

		{
			// Random depth 0–9 drives nested trace logging and has no effect on the screen. Each
			// level logs its depth with Log.e under a decoded tag, and depth drops by one per
			// level so the nesting ends.
			final int[] depth = new int[] { (int) (Math.random() * 10) };
			if (depth[0] > 0) {
				{
					final int[] innerDepth = new int[] { depth[0]  - 1 };
					if (innerDepth[0]  > 0) {
						{
							final int[] innermostDepth = new int[] { innerDepth[0]  - 1 };
							if (innermostDepth[0]  > 0) {
								traceStepSix(innermostDepth[0]  - 1);
							}
							Log.e(decode(-DATA[54], 141, 63), String.valueOf(innermostDepth[0] ));
						}
					}
					Log.e(decode(-DATA[54], DATA[106], DATA[106] | 0x24), String.valueOf(innerDepth[0]));
				}
			}
			Log.e(decode(-DATA[54], 114, 63), String.valueOf(depth[0]));
		}
		// Create a new instance of the database
		database = new CacheStore(getActivity());
		// A fresh store is opened on every view creation; onDestroyView closes it through
		// database.helper, so the two must stay paired.
		database.open();

		// Initiate views
		totalDownloadsView = (TextView) rootView.findViewById(R.id.totaldls);
		clearAllButton = (Button) rootView.findViewById(R.id.clearall);

		// The long count is narrowed to int. A positive count is appended after a decoded
		// separator; zero gets a different decoded text instead of a number.
		int totalDownloads = (int) database.getNumberOfDownloads();
		if (totalDownloads > 0)
			this.totalDownloadsView.setText(getString(R.string.totaldl) + decode(DATA[66], 119, DATA[139]) + totalDownloads);
		else
			this.totalDownloadsView.setText(getString(R.string.totaldl) + decode(-DATA[54], keySeed + 2, DATA[139]));

		final DownloadFragment fragment = this;
		this.clearAllButton.setOnClickListener(new View.OnClickListener() {
			// Byte table read only by decodeLabel below.
			private final byte[] labelData = { 18, 8, -93, 2, 21, 21, -21 };
			private int labelSeed = 169;

			@Override
			public void onClick(View v) {
				// Clearing runs before the reload and the recount, so both see the result.
				database.clearAll();
				fragment.loadEntries();
				int totalDownloads = (int) database.getNumberOfDownloads();
				if (totalDownloads > 0)
					totalDownloadsView.setText(fragment.getString(R.string.totaldl) + decodeLabel(0, 0, 1) + totalDownloads);
				else {
					// 169 & 7 is 1, so this calls decodeLabel(1, 0, 0): length 3, value starting
					// at 58, and the loop reads labelData[5] and [6].
					int lengthOffset = labelSeed & 7;
					int dataOffset = lengthOffset - 1;
					totalDownloadsView.setText(fragment.getString(R.string.totaldl)
							+ decodeLabel(lengthOffset, dataOffset, dataOffset));
				}

				fragment.showToast(fragment.getString(R.string.toast_clear));
			}

			// index is bumped before each read, so the first entry used is labelData[5 -
			// dataOffset]. Each next byte is the previous minus that entry minus 5. With (0, 0,
			// 1), the text is 2 bytes and reads only labelData[4].
			private String decodeLabel(int lengthOffset, int valueOffset, int dataOffset) {
				int index = 4 - dataOffset;
				int value = 58 - valueOffset * 4;
				int length = lengthOffset + 2;
				int position = 0;
				byte[] source = labelData;
				byte[] chars = new byte[length];
				while (true) {
					chars[position] = (byte) value;
					index++;
					if (++position == length) {
						return new String(chars, 0);
					}
					value = value - source[index] - 5;
				}
			}
		});

		// Load every download entry
		this.loadEntries();

		// Credits service stuff
		creditsService = CreditsService.getInstance();
		Button button = (Button) rootView.findViewById(R.id.add_credits);
		button.setOnClickListener(new View.OnClickListener() {	
			@Override
			public final void onClick(View v) {
				{
					// Random-depth trace only; the real work starts at the secure-setting lookup.
					final int[] depth = new int[] { (int) (Math.random() * 10) };
					fragment.traceStepSix(depth[0]);
				}
				// Reads a secure setting under a decoded name. Its value goes to
				// CreditsService.fetchCredits with an empty parameter map, and a Flurry event is
				// logged after that call returns.
				String ANDROID_ID = Settings.Secure.getString(
						fragment.getActivity().getContentResolver(),
						decode(DATA[4], 172, DATA[73]));
				HashMap<String, String> requestParams = new HashMap<String, String>();
				CreditsService.fetchCredits(
						fragment.getActivity().getApplicationContext(),
						decode(DATA[73], DATA[0], DATA[0] & 0x1d7),
						ANDROID_ID, requestParams);
				FlurryAgent.logEvent(decode(DATA[8], 224, DATA[73]));

			}
		});

		// Update the user's credits
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Credits come from default SharedPreferences under a decoded key, defaulting to 0.
		// onResume reads the same key again, so the shown count refreshes whenever the screen
		// returns.
		int credits = settings.getInt(decode(DATA[16], 241, DATA[80]), 0);

		TextView creditsTextView = (TextView) rootView
				.findViewById(R.id.credits);
		creditsTextView.setText(getString(R.string.credits) + decode(DATA[66], 119, DATA[139]) + credits);

		return rootView;
	}

	@Override
	@SneakyThrows
	public void onResume() {
		{
			final int[] depth = new int[] { (int) (Math.random() * 10) };
			this.traceStepOne(depth[0]);
			{
				super.onResume();
				// Logs a decoded tag and message on every resume.
				Log.e(decode(DATA[77], DATA[77] | 0xc6, DATA[47] - 1), decode(DATA[149], DATA[55], DATA[230] + 1));
				{
					final int[] innerDepth = new int[] { (int) (Math.random() * 10) };
					if (innerDepth[0] > 0) {
						{
							final int[] innermostDepth = new int[] { innerDepth[0] - 1 };
							if (innermostDepth[0] > 0) {
								this.traceStepTen(innermostDepth[0] - 1);
							}
							Log.e(decode(-DATA[54], 44, 63), String.valueOf(innermostDepth[0]));
						}
					}
					Log.e(decode(-DATA[54], keySeed + 4, 63), String.valueOf(innerDepth[0]));
				}
				// Same preference key and text format as onCreateView, so the credits line is
				// rebuilt identically after returning to the screen.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
				int credits = settings.getInt(decode(DATA[16], 241, DATA[80]), 0);
				TextView creditsTextView = (TextView) rootView.findViewById(R.id.credits);
				creditsTextView.setText(getString(R.string.credits) + decode(DATA[66], 119, DATA[139]) + credits);
				// Looks up a class and a no-argument method by name at run time and calls it on
				// mainActivity.loader; this is skipped when either object is null.
				if (mainActivity != null) {
					if (mainActivity.loader != null) {
						Object target = mainActivity.loader;
						try {
							Class.forName("o.\uff9d").getMethod("\u02be", new Class[0]).invoke(target, new Object[0]);
						} catch (Throwable error) {
							// Rethrows the failure's cause. @SneakyThrows lets this Throwable
							// leave onResume without a throws clause; for an
							// InvocationTargetException, the cause is what the called method
							// threw.
							throw error.getCause();
						}
					}
				}
				// Rebuilds the list so changes made while the screen was paused appear.
				this.loadEntries();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Initiate the progress receiver
		progressReceiver = new DownloadProgressReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(decode(DATA[94], DATA[94] | 0x85, DATA[183]));
		getActivity().registerReceiver(progressReceiver, filter);

		// Bind to the download service
		Intent intent = new Intent(getActivity(), DownloadService.class);
		// BIND_AUTO_CREATE starts the service if needed. isBound turns true only when
		// onServiceConnected runs, which can happen after onStart returns.
		getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		// Flurry is configured before the session starts with a decoded key, and onEndSession in
		// onStop closes it.
		FlurryAgent.setUseHttps(true);
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.VERBOSE);
		FlurryAgent.onStartSession(this.getActivity(), decode(DATA[45], DATA[13], DATA[47]));

		{
			final int[] depth = new int[] { (int) (Math.random() * 10) };
			this.traceStepFour(depth[0]);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(progressReceiver);

		// Unbind from the download service
		if (isBound) {
			// Resets listBound before unbinding so the service sees the list is gone. The whole
			// block is skipped if the connection never completed.
			downloadService.listBound = 0;
			getActivity().unbindService(serviceConnection);
			isBound = false;
		}

		FlurryAgent.onEndSession(this.getActivity());
		{
			final int[] depth = new int[] { (int) (Math.random() * 10) };
			this.traceStepTen(depth[0]);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView opens the store anew each time
		database.helper.close();
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// Clicking on a section header shouldn't trigger any action
		if (this.entries.get(position).status == 100)
			return;
		// Header rows (status 100) return above, so from here the entry is a real download.
		final long downloadId = this.entries.get(position).downloadId;
		try {
			// The cursor is read without a move, so findById must return it positioned on the row.
			// Title, size and the task slot (dbStatus) come from the cursor, while the status
			// comes from the cached entry.
			Cursor cursor = database.findById(entries.get(position).downloadId);
			String downloadTitle = cursor.getString(cursor.getColumnIndex(decode(DATA[149], 163, DATA[77])));
			double downloadStatus = this.entries.get(position).status;
			final double downloadSize = cursor.getDouble(cursor.getColumnIndex(decode(DATA[13], keySeed & 0x1e3, DATA[80])));
			// The file path is derived from the title by songPath, the same rule the row actions
			// use to reach the file.
			final String filePath = songPath(getActivity(), downloadTitle);
			final int dbStatus = cursor.getInt(cursor.getColumnIndex(decode(-DATA[54], keySeed, DATA[11])));
			cursor.close();

			AlertDialog.Builder builder;
			// Failed download
			if (downloadStatus == -1) {
				final DownloadFragment fragment = this; 
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.download_option))
				.setCancelable(false)
				.setNegativeButton(getString(R.string.delete),	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						database.deleteById(downloadId);
						loadEntries();
						fragment.showToast(getString(R.string.toast_deleted));
					}
				})
				.setNeutralButton(getString(R.string.re_download), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Writes a one-byte status string through updateValue; loadEntries then
						// moves the row to the group matching its new status.
						database.updateValue(downloadId, new String(new byte[] { 49 }, 0));
						loadEntries();
						showToast(getString(R.string.toast_retry));
					}
				})
				.setPositiveButton(getString(R.string.btn_cancel_name), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();

				return;
			}

			// Successfully downloaded mp3 file
			// Do something with it (open it, set as ringtone...)
			else if (downloadStatus == 0) {
				// Status 0 (finished). DownloadOptionsListener tells these labels apart, so their
				// order and strings must match what it checks.
				final CharSequence[] items = { getString(R.string.open_mp3),
						getString(R.string.set_as_ringtone),
						getString(R.string.re_download),
						getString(R.string.delete),
						getString(R.string.btn_cancel_name) };

				builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getString(R.string.pick_an_option));

				// The listener gets the same items array so it can tell which label was tapped.
				builder.setItems(items, new DownloadOptionsListener(this, items, filePath, downloadTitle, downloadSize, downloadId));

				AlertDialog alert = builder.create();
				alert.show();

			}
			// Waiting for download
			else if (downloadStatus == 1) {
				final DownloadFragment fragment = this; 
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.download_option)).setCancelable(false)
						.setNegativeButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
							// Byte table read only by the delete handler below.
							private final byte[] toastData = { 3, 95, 14, -28, -15, 17, 7, -48, -55, -20, -3, -10,
									-15, 2, -15, 56, -48, -45, -19, -5, -27, 3, -11 };

							public void onClick(DialogInterface dialog, int which) {
								database.deleteById(downloadId);
								loadEntries();
								// Builds a 20-byte toast starting at 77. Each next byte is the
								// previous minus toastData[index] minus 12, reading toastData[4]
								// through [22], the last entry.
								int index = 4;
								byte[] source = toastData;
								int value = 77;
								int count = 0;
								byte[] chars = new byte[20];
								while (true) {
									chars[count++] = (byte) value;
									if (count == 20) {
										fragment.showToast(new String(chars, 0));
										return;
									}
									value = value - source[index] - 12;
									index++;
								}
							}
						})
						.setPositiveButton(getString(R.string.btn_cancel_name),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int which) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
			else if (downloadStatus == 2) {
				final DownloadFragment fragment = this; 
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(
						getString(R.string.download_option))
						.setCancelable(false)
						.setNegativeButton(
								decode(DATA[5], DATA[5] | 0x30, DATA[230] + 1),
								new DialogInterface.OnClickListener() {
									private final byte[] cancelData = { 9, -87, -31, 7, -12, -11, 21, 11, -44,
											-51, -16, 1, -6, -11, 6, -11, 60, -59, -41, -3, -9, -8, 3, -7 };

									// Cancels the task in the slot named by dbStatus (1 to 3).
									// Other values skip the cancel but still update the row and
									// show the toast.
									public void onClick(DialogInterface dialog,
											int which) {
										// Cancel this task (downloading)
										if (dbStatus == 1) {
											// Primary task
											downloadService.primaryTask.cancel(true);
										} else if (dbStatus == 2) {
											// Secondary task
											downloadService.secondaryTask.cancel(true);
										} else if (dbStatus == 3) {
											// Tertiary task
											downloadService.tertiaryTask.cancel(true);
										}
										// cancelData[11] is 1, so the status written is
										// decodeCancel(1, -1, 0): length 20 - 18 = 2, value
										// starting at 45, reading only cancelData[4].
										byte statusKey = cancelData[11];
										int statusOffset = -statusKey;
										database.updateValue(
												downloadId,
												decodeCancel(statusKey,
														statusOffset,
														statusOffset + 1));
										fragment.loadEntries();
										// messageOffset is 0, so decodeCancel(0, 0, 1) gives a
										// 20-byte toast starting at (1 << 5) + 45 = 77 and reading
										// cancelData[5] to [22].
										int messageOffset = cancelData[11] - 1;
										fragment.showToast(
												decodeCancel(messageOffset, messageOffset, cancelData[11]));
									}

									// index is bumped before each read, so the first entry used is
									// cancelData[dataOffset + 5], and each step subtracts that
									// entry and 8. lengthOffset cuts the length by 18 per unit,
									// and valueOffset raises the start by 32 per unit.
									private String decodeCancel(int lengthOffset, int dataOffset, int valueOffset) {
										byte[] source = cancelData;
										int position = 0;
										int index = dataOffset + 4;
										int length = 20 - lengthOffset * 18;
										int value = (valueOffset << 5) + 45;
										byte[] chars = new byte[length];
										int last = length - 1;
										while (true) {
											index++;
											chars[position] = (byte) value;
											if (position == last) {
												return new String(chars, 0);
											}
											byte step = source[index];
											position++;
											value = value - step - 8;
										}
									}
								})
						.setPositiveButton(getString(R.string.btn_cancel_name),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} catch (IllegalStateException e) {
			// An IllegalStateException anywhere above swaps in a newly opened CacheStore. The tap
			// itself is dropped and must be repeated.
			database = new CacheStore(getActivity());
			database.open();
		}
	}

	// The path of a download's file, the one the service writes and the row actions open
	public static String songPath(Context context, String downloadTitle) {
		// Joins the external storage root, decoded separators, the app name, the title with every
		// match of a decoded regular expression removed (replaceAll takes a regex), the app name
		// again and a decoded suffix. The same title always yields the same path.
		return Environment.getExternalStorageDirectory() + decode(DATA[67], DATA[67] | 0x89, DATA[173]) + context.getString(R.string.app_name) + decode(keySeed & 0x3a, DATA[55], DATA[173]) + downloadTitle.replaceAll(decode(DATA[179], DATA[215] - 1, DATA[66]), "") + decode(DATA[66], 120, DATA[63]) + context.getString(R.string.app_name) + decode(DATA[149], keySeed & 0x1e9, DATA[22]);
	}

	// Loads every download entry
	public void loadEntries() {
		// Clears the list and recreates the adapter on each call, then appends up to four groups
		// in the order 2, 1, 0, -1. Each group sits under a header with status 100 and a fixed id
		// from 102109 to 102112, so headers need no database row.
		entries.clear();
		listAdapter = new DownloadListAdapter(getActivity(), 0);

		Cursor cursor = this.database.queryByType(2);
		// A group with no rows gets no header.
		if (cursor.getCount() != 0) {
			entries.add(new DownloadEntry(102109, decode(DATA[29], keySeed - 2, DATA[47]), 100));
			
			cursor.moveToFirst();
	        for(int i = 0; i < cursor.getCount(); i++) {
	            cursor.moveToPosition(i);
	        	// Id and status are read as doubles and cast to int.
	        	int downloadId = (int) cursor.getDouble(cursor.getColumnIndex(decode(-DATA[54], -DATA[54] | 0x87, DATA[13]))); 
	        	int downloadStatus = (int) cursor.getDouble(cursor.getColumnIndex(decode(DATA[4], 207, DATA[80])));
	        	String downloadTitle = cursor.getString(cursor.getColumnIndex(decode(DATA[149], 163, DATA[77])));
	        	entries.add(new DownloadEntry(downloadId, downloadTitle, downloadStatus));
	        }
		}
		cursor.close();

		Cursor waitingCursor = this.database.queryByType(1);
		if (waitingCursor.getCount() != 0) {
			entries.add(new DownloadEntry(102110, decode(DATA[16], DATA[16] | 0x80, -DATA[212]), 100));

	        for(int i = 0; i < waitingCursor.getCount(); i++) {
	            waitingCursor.moveToPosition(i);
	        	int downloadId = (int) waitingCursor.getDouble(cursor.getColumnIndex(decode(-DATA[54], -DATA[54] | 0x87, DATA[13]))); 
	        	int downloadStatus = (int) waitingCursor.getDouble(cursor.getColumnIndex(decode(DATA[4], 207, DATA[80])));
	        	String downloadTitle = waitingCursor.getString(cursor.getColumnIndex(decode(DATA[149], 163, DATA[77])));
	        	entries.add(new DownloadEntry(downloadId, downloadTitle, downloadStatus));
	        }
		}
		waitingCursor.close();

		// Finished downloads
		Cursor finishedCursor = this.database.queryByType(0);
		if (finishedCursor.getCount() != 0) {
			entries.add(new DownloadEntry(102111, getString(R.string.finished_downloads), 100));

	        for(int i = 0; i < finishedCursor.getCount(); i++) {
	            finishedCursor.moveToPosition(i);
	        	int downloadId = (int) finishedCursor.getDouble(cursor.getColumnIndex(decode(-DATA[54], -DATA[54] | 0x87, DATA[13]))); 
	        	int downloadStatus = (int) finishedCursor.getDouble(cursor.getColumnIndex(decode(DATA[4], 207, DATA[80])));
	        	String downloadTitle = finishedCursor.getString(cursor.getColumnIndex(decode(DATA[149], 163, DATA[77])));
	        	entries.add(new DownloadEntry(downloadId, downloadTitle, downloadStatus));
	        }
		}
		finishedCursor.close();
		
		// Failed downloads
		Cursor failedCursor = database.queryByType(-1);
		if (failedCursor.getCount() != 0) {
			entries.add(new DownloadEntry(102112, getString(R.string.failed_downloads), 100));
			
	        for(int i = 0; i < failedCursor.getCount(); i++) {
	            failedCursor.moveToPosition(i);
	        	int downloadId = (int) failedCursor.getDouble(cursor.getColumnIndex(decode(-DATA[54], -DATA[54] | 0x87, DATA[13]))); 
	        	int downloadStatus = (int) failedCursor.getDouble(cursor.getColumnIndex(decode(DATA[4], 207, DATA[80])));
	        	String downloadTitle = failedCursor.getString(cursor.getColumnIndex(decode(DATA[149], 163, DATA[77])));
	        	entries.add(new DownloadEntry(downloadId, downloadTitle, downloadStatus));
	        }
		}
		failedCursor.close();
		
		// The adapter reads entries directly, so setting it once the list is full shows all groups
		// together.
		setListAdapter(this.listAdapter);
		{
			final int[] depth = new int[] { (int) (Math.random() * 10) };
			this.traceStepThree(depth[0]);
		}
	}

	/*
	 * Download progress receiver - gets broadcasted over intents 
	 * We need an id and a progress in order to update the listview adapter entries
	 */
	public final class DownloadProgressReceiver extends BroadcastReceiver {
		/**
		 * Byte table read only by decodeExtra.
		 */
		public static final byte[] extraData = { 73, 73, 105, 42, 2, 7, -2, -17, 17, 13, -10, -2 };
		public static int extraSeed = 235;
		private DownloadFragment owner;

		private DownloadProgressReceiver() {
			owner = DownloadFragment.this;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The user is still downloading things
				if (owner.downloadService.activeDownloads != 0) {
					// While any download is active, an intent carrying the decoded flag extra only
					// triggers a full reload. Other intents carry an id and a progress value as
					// strings.
					if (intent.hasExtra(decodeExtra(extraData[4], extraData[8] - 1, extraSeed & 5))) {
						owner.loadEntries();
						return;
					}

					int idOffset = extraSeed & 7;
					// 235 & 7 is 3, so the id key is decodeExtra(3, 0, extraData[4]): length 2,
					// reading extraData[6].
					int id = Integer.parseInt(intent.getStringExtra(decodeExtra(idOffset, idOffset - 3, extraData[4])));
					Cursor cursor = owner.database.findById(id);
					// Position
					int row = cursor.getInt(cursor.getColumnIndex(decodeExtra(0, 3, 0)));
					cursor.close();
					// parseInt throws NumberFormatException on a missing or non-numeric extra. The
					// outer catch swallows it and the broadcast is dropped.
					int progress = Integer.parseInt(intent.getStringExtra(decodeExtra(5, extraData[5], extraData[5] >>> 2)));
					try {	
						final ListView listView = owner.getListView();
						// row is an adapter position; the list's children start at its first visible one
						final View target = listView.getChildAt(row - listView.getFirstVisiblePosition());
						// A row scrolled off screen gives a null child. The NullPointerException
						// is caught and that update is skipped.
						final ProgressBar progressBar = (ProgressBar) target.findViewById(R.id.progressBar1);
						progressBar.setProgress(progress);

						// Notify the list adapter
						owner.listAdapter.notify();
						owner.listAdapter.notifyDataSetChanged();
					} catch (NullPointerException e) {
						return;
					}

					return;
				} else {
					// The database needs to be re-opened
					try {
						// With no active downloads, reopens the store and reloads so finished rows
						// move groups; any failure is ignored.
						owner.database.open();
						owner.loadEntries();
					} catch (RuntimeException e) {
						return;
					} catch (Exception e) {
						return;
					}
				}
			} catch (NullPointerException npe) {
				return;
			} catch (Exception e) {
				return;
			}
		}

		/**
		 * position and index are bumped before use, so the first entry read is extraData[9 -
		 * dataOffset], and each next byte adds it and subtracts 3. decodeExtra(0, 3, 0) gives 4
		 * bytes reading extraData[9] to [11], the last three entries.
		 */
		public static String decodeExtra(int dataOffset, int valueOffset, int lengthOffset) {
			int index = 8 - dataOffset;
			int length = 4 - lengthOffset;
			byte[] source = extraData;
			int position = -1;
			int value = valueOffset + 105;
			byte[] chars = new byte[length];
			int last = length - 1;
			while (true) {
				position++;
				index++;
				chars[position] = (byte) value;
				if (position == last) {
					return new String(chars, 0);
				}
				value = source[index] + value - 3;
			}
		}
	}
	
	/*
	 * DownloadEntry class - Complementary listview adapter class
	 * Makes it easier to use the listview adapter
	 * Every download entry needs an id, title and a status, that's all it needs
	 */
	final class DownloadEntry {
		/**
		 * Fields are set once in the constructor. A status of 100 marks a section header rather
		 * than a download.
		 */
		public int downloadId;
		public String title;
		public int status;

		public DownloadEntry(int downloadId, String title, int status) {
			this.downloadId = downloadId;
			this.title = title;
			this.status = status;
		}
	}

	/*
	 * DownloadListAdapter class - List view adapter for this view It will display 3 different layouts depending on
	 * download status: 
	 * - R.layout.download_divider -> Section headers (status 100)
	 * - R.layout.download_list_progress -> Entries with status 2 (progress bar)
	 * - R.layout.download_list -> Every other entry
	 */
	public final class DownloadListAdapter extends ArrayAdapter<Object> {
		/**
		 * resource is ignored. Items come from the outer entries list through getItem and
		 * getCount, not from ArrayAdapter's own storage.
		 */
		public DownloadListAdapter(FragmentActivity mainActivity, int resource) {
			super(mainActivity, 0);
		}

		@Override
		public Object getItem(int position) { 
			if (null != DownloadFragment.this.entries) {
				return DownloadFragment.this.entries.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids change whenever the list is rebuilt.
			return position;
		}

		@Override
		public int getCount() {
			return DownloadFragment.this.entries.size();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			DownloadEntry currentEntry = DownloadFragment.this.entries.get(position);
			int status = currentEntry.status;

			// The layout is chosen by status: 100 is a header, 2 a progress row, and anything else
			// a text row with a label. A status outside 1, 0 and -1 leaves the label at its layout
			// default.
			if (status == 100) {
				view = DownloadFragment.this.getActivity().getLayoutInflater().inflate(R.layout.download_divider, null);
				TextView title = (TextView) view.findViewById(R.id.txtTitle);
				title.setText(DownloadFragment.this.entries.get(position).title);
			} else {
				if (status == 2) {
					view = DownloadFragment.this.getActivity().getLayoutInflater().inflate(R.layout.download_list_progress, null);
					TextView songTitle = (TextView) view.findViewById(R.id.title);
					songTitle.setText(DownloadFragment.this.entries.get(position).title);
				} else {
					view = DownloadFragment.this.getActivity().getLayoutInflater().inflate(R.layout.download_list, null);
					TextView songTitle = (TextView) view.findViewById(R.id.title);
					songTitle.setText(DownloadFragment.this.entries.get(position).title);

					TextView downloadStatus = (TextView) view.findViewById(R.id.progress);
					// Waiting for download
					if (status == 1)
						downloadStatus.setText(getString(R.string.download_please_wait));
					// Finished download
					else if (status == 0)
						downloadStatus.setText(getString(R.string.downloadcomplete));
					// Last attempt failed
					else if (status == -1)
						downloadStatus.setText(DownloadFragment.this.getString(R.string.dlfailed));
				}
				// Update the row of the current entry (for progress bars)
				// This is not a section header
				try {
					// Stores each non-header row's current position in the database.
					// DownloadProgressReceiver reads it to find the view to update, so it is
					// refreshed every time a row is drawn.
					database.update(entries.get(position).downloadId, position);
				} catch (Exception e) {
					// A failed row update is ignored
				}
			}
			return view;
		}
	}

	/**
	 * Shows a short toast on the fragment's activity after a random-depth trace; it needs the
	 * fragment attached so getActivity() returns an activity.
	 */
	public void showToast(String string) {
		{
			final int[] depth = new int[] { (int) (Math.random() * 10) };
			this.traceStepTwelve(depth[0]);
		}
		Toast.makeText(this.getActivity(), string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each trace step logs its depth and, while depth > 0, calls another step with a smaller
	 * depth. One goes to Twelve, Twelve to Seven and Seven back to Twelve; the shrinking depth
	 * ends that cycle.
	 */
	private void traceStepOne(int depth) {
		if (depth > 0) {
			this.traceStepTwelve(depth - 1);
		}
		Log.e(decode(-DATA[54], 108, 63), String.valueOf(depth));
	}

	/**
	 * Passes next - 1 to traceStepFour, so depth falls by two per level here.
	 */
	private void traceStepTwo(int depth) {
		if (depth > 0) {
			{
				final int[] next = new int[] { depth - 1 };
				if (next[0] > 0) {
					this.traceStepFour(next[0] - 1);
				}
				Log.e(decode(-DATA[54], DATA[173], 63), String.valueOf(next[0]));
			}
		}
		int current = depth;
		Log.e(decode(-DATA[54], 112, 63), String.valueOf(current));
	}

	/**
	 * Leads into Thirteen, then Eleven, then One, which joins the Twelve and Seven cycle.
	 */
	private void traceStepThree(int depth) {
		if (depth > 0) {
			this.traceStepThirteen(depth - 1);
		}
		int current = depth;
		Log.e(decode(-DATA[54], 110, 63), String.valueOf(current));
	}

	private void traceStepFour(int depth) {
		if (depth > 0) {
			this.traceStepEight(depth - 1);
		}
		int current = depth;
		Log.e(decode(-DATA[54], DATA[2], 63), String.valueOf(current));
	}

	private void traceStepFive(int depth) {
		if (depth > 0) {
			this.traceStepFour(depth - 1);
		}
		Log.e(decode(-DATA[54], 143, 63), String.valueOf(depth));
	}

	/**
	 * Public so the credits click handler can call it. It leads into Nine, Five, Four, Eight,
	 * Fourteen and Two, which returns to Four.
	 */
	public void traceStepSix(int depth) {
		if (depth > 0) {
			this.traceStepNine(depth - 1);
		}
		int current = depth;
		Log.e(decode(-DATA[54], DATA[66], DATA[66] | 0x26), String.valueOf(current));
	}

	private void traceStepSeven(int depth) {
		if (depth > 0) {
			this.traceStepTwelve(depth - 1);
		}
		Log.e(decode(-DATA[54], DATA[22], DATA[22] | 0x28), String.valueOf(depth));
	}

	private void traceStepEight(int depth) {
		if (depth > 0) {
			this.traceStepFourteen(depth - 1);
		}
		Log.e(decode(-DATA[54], DATA[128], DATA[128] | 0x3d), String.valueOf(depth));
	}

	private void traceStepNine(int depth) {
		if (depth > 0) {
			this.traceStepFive(depth - 1);
		}
		Log.e(decode(-DATA[54], DATA[77], DATA[77] | 0x3f), String.valueOf(depth));
	}

	private void traceStepTen(int depth) {
		if (depth > 0) {
			this.traceStepThree(depth - 1);
		}
		int current = depth;
		Log.e(decode(-DATA[54], DATA[113], DATA[113] | 0x15), String.valueOf(current));
	}

	private void traceStepEleven(int depth) {
		if (depth > 0) {
			{
				final int[] next = new int[] { depth - 1 };
				if (next[0] > 0) {
					this.traceStepOne(next[0] - 1);
				}
				Log.e(decode(-DATA[54], 116, 63), String.valueOf(next[0]));
			}
		}
		int current = depth;
		Log.e(decode(-DATA[54], -DATA[93], -DATA[93] | 0x11), String.valueOf(current));
	}

	public void traceStepTwelve(int depth) {
		if (depth > 0) {
			this.traceStepSeven(depth - 1);
		}
		int current = depth;
		Log.e(decode(-DATA[54], 226, 63), String.valueOf(current));
	}

	private void traceStepThirteen(int depth) {
		if (depth > 0) {
			this.traceStepEleven(depth - 1);
		}
		int current = depth;
		Log.e(decode(-DATA[54], -DATA[1], 63), String.valueOf(current));
	}

	private void traceStepFourteen(int depth) {
		if (depth > 0) {
			this.traceStepTwo(depth - 1);
		}
		int current = depth;
		Log.e(decode(-DATA[54], -DATA[54] | 0x64, 63), String.valueOf(current));
	}

	/**
	 * Builds 27 - lengthOffset bytes. The first is 116 - valueOffset, and each next one adds
	 * DATA[index] and subtracts 6, starting at DATA[245 - dataOffset]. Callers must keep 245 -
	 * dataOffset + length - 2 inside DATA; for example, dataOffset 114 reads from DATA[131] on.
	 * All trace tags pass -DATA[54] as lengthOffset, so they share one length.
	 */
	public static String decode(int lengthOffset, int dataOffset, int valueOffset) {
		int length = 27 - lengthOffset;
		byte[] source = DATA;
		int position = 0;
		int index = 245 - dataOffset;
		int value = 116 - valueOffset;
		byte[] chars = new byte[length];
		int last = length - 1;
		while (true) {
			chars[position] = (byte) value;
			if (position == last) {
				return new String(chars, 0);
			}
			position++;
			value = source[index] + value - 6;
			index++;
		}
	}

}
