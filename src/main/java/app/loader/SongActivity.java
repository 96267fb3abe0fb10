/*
 * Hosts the song screen. It reads a title and two URLs from the launching intent, wires the share,
 * play and download buttons, streams the track through one MediaPlayer and loads lyrics in the
 * background. Playback begins in PlaybackLoader, which prepares the player off the UI thread and
 * starts it in onPostExecute; ProgressTicker chains keep the seek bar in step, onTouch seeks and
 * onBufferingUpdate shows buffering. loaderTask decides what a play tap does: null means the next
 * tap must load again, a state that onCompletion restores. Back, the Home item and onDestroy each
 * cancel the loader, remove the pending tick, release the player and close the database.
 */
package app.loader;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.ironsource.mobilcore.MobileCore;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.fennonex.GoMusic.MainActivity;
import com.fennonex.GoMusic.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

/**
 * The activity is itself the player's buffering and completion listener and the seek bar's touch
 * listener; onCreate registers it on both.
 */
public class SongActivity extends SherlockActivity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, View.OnTouchListener,
		MoPubInterstitial.InterstitialAdListener, MoPubView.BannerAdListener {
	/**
	 * Null until the first play tap and again after onCompletion. While non-null, a play tap
	 * pauses or resumes instead of loading.
	 */
	public PlaybackLoader loaderTask;
	private Button shareButton;
	public ImageButton playButton;
	public Button downloadButton;
	SeekBar progressBar;
	/**
	 * One player for the whole screen: created in onCreate, reset by onCompletion, released when
	 * leaving.
	 */
	MediaPlayer mediaPlayer;
	CacheStore songDb;
	private CreditsService creditsService;
	public String songName;
	public String sourceUrl;
	public String trackPath;
	/**
	 * The most recently posted ticker, kept so that removeCallbacks can cancel the pending update
	 * before a new chain starts or the player is released.
	 */
	public ProgressTicker progressTicker;
	/**
	 * Created while the activity is constructed on the UI thread, so every posted ticker runs on
	 * that thread.
	 */
	Handler handler = new Handler();
	/**
	 * Track length in milliseconds, set in PlaybackLoader.onPostExecute before any progress
	 * percentage is computed from it.
	 */
	int durationMs;
	/**
	 * In-memory copy of the balance; DownloadClickListener writes it and then persists the same
	 * value to preferences.
	 */
	public int credits;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every throwable, checked ones included, reaches sneakyThrow at the end and is rethrown
		// unchanged, so a failed step stops the rest of onCreate.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.viewsong);
			// A random value from 0 to 9 sets how deep the logTrace chain goes. It affects only
			// log output.
			int logVar = (int) (Math.random() * 10);
			if (logVar > 0) {
				int level1 = logVar - 1;
				if (level1 > 0) {
					logTraceM(level1 - 1);
				}
				Log.e(decodeString(decodeTable[13], 92, decodeTable[6]),
						String.valueOf(level1));
			}
			Log.e(decodeString(decodeTable[13], 474, decodeTable[6]),
					String.valueOf(logVar));

			// Loads a helper class by name and keeps an instance of it
			try {
				// The class is loaded by name and instantiated through its no-argument
				// constructor. A reflective failure is unwrapped to its cause and rethrown.
				deviceHelper = Class.forName("o.\u013b")
						.getDeclaredConstructor().newInstance();
			} catch (Throwable t1) {
				throw t1.getCause();
			}
			// Initialises the MobileCore library with a decoded key and debug logging, before the
			// action bar and database are set up.
			MobileCore.init(this, decodeString(seedValue >>> 2,
					225, decodeTable[250]),
					MobileCore.LOG_TYPE.DEBUG);
			creditsService = CreditsService.getInstance();
			ActionBar actionBar = getSupportActionBar();

			actionBar.setDisplayHomeAsUpEnabled(true);
			// The helper and the writable database are attached by hand in this order.
			// DownloadClickListener's query and insert use songDb.database, and every way out of
			// the screen closes songDb.helper.
			songDb = new CacheStore(this);
			songDb.helper = new CacheStore.DbHelper(songDb.context);
			songDb.database = songDb.helper.getWritableDatabase();
			// The three extras are read with decoded keys. songName titles the bar and feeds the
			// lyrics search; trackPath is queued, shared and played; sourceUrl only chooses how
			// PlaybackLoader finds the stream.
			songName = getIntent().getStringExtra(
					decodeString(-decodeTable[194], 98, decodeTable[24]));
			trackPath = getIntent().getStringExtra(
					decodeString(decodeTable[305], decodeTable[305] | 0x108, decodeTable[22]));
			sourceUrl = getIntent().getStringExtra(
					decodeString(decodeTable[431] + 1, seedValue | 0x184, decodeTable[46]));
			actionBar.setTitle(songName);
			shareButton = (Button) findViewById(R.id.share);

			// With multiply and add both 0xd3d3d3, each colour channel c becomes c * 0xd3 / 0xff +
			// 0xd3, clamped to 255. Black turns to 0xd3 grey and white stays white.
			shareButton.getBackground().setColorFilter(
					new LightingColorFilter(0xd3d3d3, 0xd3d3d3)
					);
			playButton = (ImageButton) findViewById(R.id.button_play);
			try {
				// A static method of a reflectively loaded class receives the button and a decoded
				// name, and its return value replaces playButton. The pause, resume, load and
				// completion paths call the same method with other names.
				playButton = (ImageButton) Class.forName("o.\uff85")
						.getMethod("\u02ca", View.class, String.class)
						.invoke(null, playButton,
								decodeString(decodeTable[324], decodeTable[324] | 0x104, decodeTable[169]));
			} catch (Throwable t1) {
				throw t1.getCause();
			}
			playButton.getBackground().setColorFilter(
					new LightingColorFilter(0xd3d3d3, 0xd3d3d3)
					);
			downloadButton = (Button) findViewById(R.id.download);
			downloadButton.getBackground().setColorFilter(
					new LightingColorFilter(0xd3d3d3, 0xd3d3d3)
					);
			progressBar = (SeekBar) findViewById(R.id.progress_bar);
			// Captured so the anonymous listeners can reach the outer activity's fields from
			// inside their own methods.
			final SongActivity activity = SongActivity.this;
			shareButton.setOnClickListener(new View.OnClickListener() {
				// Steps used by the share listener's decode; the same walk rule applies, so one
				// edited entry shifts every later character.
				private static final byte[] encoded = {9, -87, -31, 7, 15, -8, 16, -1, -4, -3, -52, 61, 7, 8, -13,
						11, 8, -68, 53, 4, 19, -9, 8, 1, -62, 39, -12, 11, -8, 28, -24, 15, -8, 16, -1, -4, -3, -52,
						61, 7, 8, -13, 11, 8, -68, 57, 21, -2, 0, -15, -49, 39, 4, -17, 10, -3, 0, 19, -13, 21, -2,
						-67, 67, -2, -9, 10, 7, -9, -5, 19, -11, 15, -8, 16, -1, -4, -3, -52, 61, 7, 8, -13, 11, 8,
						-68, 57, 21, -2, 0, -15, -49, 40, -13, 21, -2};
				private static int seed = 220;

				@Override
				public final void onClick(View v) {
					FlurryAgent.logEvent(decode(23, -encoded[24], encoded[23]));
					// Builds a send intent whose action, type and subject key come from decoded
					// strings, and wraps it in a chooser titled by btn_share.
					Intent sendIntent = new Intent(decode(-encoded[47], encoded[7], encoded[20]));
					sendIntent.setType(decode(encoded[20] - 1, encoded[18], encoded[48]));
					sendIntent.putExtra(
							decode(encoded[48], encoded[48] | 0x1a, encoded[20]),
							activity.getString(R.string.checkout));
					// The text joins the dlmessage resource, the song title, a decoded separator
					// and trackPath.
					sendIntent
							.putExtra(
									decode(-encoded[9], encoded[62] - 1, encoded[20]),
									activity.getString(R.string.dlmessage)
											+ activity.songName
											+ decode(25, -encoded[30], seed & 0x177) + activity.trackPath);
					activity.startActivity(Intent.createChooser(sendIntent, activity
							.getString(R.string.btn_share)));
				}

				// Decodes a string from this listener's table
				private static String decode(int lengthKey, int offset, int startKey) {
					// Builds 28 - lengthKey bytes starting from 116 - startKey; each next byte
					// adds table[index] - 2, with index starting at offset + 5. For example,
					// lengthKey 26 gives two bytes, the second being the first plus table[offset +
					// 5] minus 2.
					byte[] table = encoded;
					int position = 0;
					int current = 116 - startKey;
					int length = 28 - lengthKey;
					int index = offset + 4;
					byte[] result = new byte[length];
					int last = length - 1;
					while (true) {
						result[position] = (byte) current;
						if (position == last) {
							return new String(result, 0);
						}
						index++;
						position++;
						current = table[index] + current - 2;
					}
				}
			});

			// The listener keeps this activity to reach its fields, its download button and the
			// shared database.
			downloadButton.setOnClickListener(new DownloadClickListener(
					activity));

			playButton.setOnClickListener(new View.OnClickListener() {
				private static final byte[] encoded = {25, -55, 10, -114, 2, 0, -18, 4, -3, -9, 4, -2, -21, 11, -24,
						-2, 10, 51, -70, -2, 3, 2, 0, -18, 4, -3, -9, 4, -2, -21, 0, 7, -28, 71, -70, -2, 3, 0, 7,
						-28};

				@Override
				public final void onClick(View v) {
					try {
						FlurryAgent.logEvent(decode(14, 33, 1));
						// Three states: with no loader, a tap starts one, which prepares and
						// starts playback; while playing, a tap pauses; otherwise it resumes the
						// prepared player.
						if (activity.loaderTask == null) {
							// Clicks stay off while the song loads. Only the successful start in
							// PlaybackLoader.onPostExecute turns them back on.
							playButton.setClickable(false);
							SongActivity.this.showToast(getString(R.string.song_loading));
							activity.loaderTask = new PlaybackLoader();
							// An AsyncTask can be executed only once and from the UI thread, so
							// each load creates a new PlaybackLoader.
							activity.loaderTask.execute(new Integer[0]);
						} else if (activity.mediaPlayer.isPlaying()) {
							activity.mediaPlayer.pause();
							try {
								Class.forName("o.\uff85")
										.getMethod("\u02ca", View.class, String.class)
										.invoke(null, playButton,
												decode(encoded[4] - 1, (encoded[4] - 1) | 0x10, encoded[5]));
							} catch (Throwable t2) {
								throw t2.getCause();
							}
						} else {
							activity.mediaPlayer.start();
							// The pending tick is removed before a new one is posted, so only one
							// ticker chain runs at a time.
							activity.handler.removeCallbacks(activity.progressTicker);
							// Progress is a percentage of durationMs. For example, 45 000 ms into
							// a 180 000 ms track gives (int) (100 * 0.25) = 25.
							activity.progressBar
									.setProgress((int) (100 * ((float) activity.mediaPlayer
											.getCurrentPosition() / (float) activity.durationMs)));
							if (activity.mediaPlayer.isPlaying()) {
								activity.progressTicker = new ProgressTicker(activity);
								activity.handler.postDelayed(activity.progressTicker, 500L);
							}
							try {
								Class.forName("o.\uff85")
										.getMethod("\u02ca", View.class, String.class)
										.invoke(null, playButton,
												decode(encoded[5], encoded[5], encoded[5]));
							} catch (Throwable t2) {
								throw t2.getCause();
							}
						}
					} catch (Throwable t) {
						// Lets the checked Throwable from the reflective calls leave onClick,
						// which declares none.
						throw sneakyThrow(t);
					}
				}

				// Decodes a string from this listener's table
				private static String decode(int lengthKey, int offset, int startKey) {
					// Builds 18 - lengthKey bytes starting from startKey * 7 + 105; each later
					// byte subtracts table[index] + 4, with index rising from offset + 4. For
					// example, lengthKey 16 gives two bytes, the second equal to the first minus
					// table[offset + 4] minus 4.
					byte[] table = encoded;
					int current = startKey * 7 + 105;
					int position = 0;
					int index = offset + 4;
					int length = 18 - lengthKey;
					byte[] result = new byte[length];
					while (true) {
						result[position++] = (byte) current;
						if (position == length) {
							return new String(result, 0);
						}
						current = current - table[index] - 4;
						index++;
					}
				}
			});
			// The tickers write percentages, and onTouch maps a progress p back to milliseconds as
			// durationMs * p / 100.
			progressBar.setMax(99);
			// The activity sees touches before the SeekBar does. Because onTouch returns false,
			// the bar's own dragging keeps working.
			progressBar.setOnTouchListener(this);
			// Both listeners are set here, before any loader can prepare the player.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			// AsyncTask.execute runs tasks one at a time on a serial executor, so a PlaybackLoader
			// started by a play tap waits until this lyrics task has finished.
			new LyricsLoader().execute(new Void[0]);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			Log.e(
					decodeString(-decodeTable[119], 477, -decodeTable[81]),
					decodeString(decodeTable[120], 456, decodeTable[24])
			);
			// Invokes a no-argument method on MainActivity's loader reflectively, only when both
			// the static instance and its loader are set.
			MainActivity mainContext = MainActivity.instance;
			if (mainContext != null) {
				if (mainContext.loader != null) {
					try {
						Class.forName("o.\uff9d").getMethod("\u02be", new Class[0]).invoke(mainContext.loader);
					} catch (Throwable t1) {
						throw t1.getCause();
					}
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Prepares mediaPlayer in the background, then starts it on the UI thread. A result of 1 means
	 * the player was prepared; null means some step threw.
	 */
	final class PlaybackLoader extends AsyncTask {
		private static final byte[] encoded = {16, -45, 92, 10, 2, 4, 22, 0, 7, 13, 0, 6, 25, -7, 28, 6, -6, -47, 74,
				6, 1, -9, 13, 1, 38, -6, 21, -61, 28, 46, 6, 17, 14, 2, 4, 22, 0, 7, 13, 0, 6, 25, 4, -3, 32, -67, 74,
				6, 1, 42, 19, -9, 11, 8, -3, -42, 13, 2, 10, -8, 16, 67, 20, 6, 11, -7, 27, -3, 1, 18, 1, -34, -19, 53,
				14, -2, 4, -29, 30, 0, 10, 19, -19, 63, 26, 13, -2, 19, 16, 4, -75, 54, 14, -44, 29, 1, 11, 18, -19,
				22, 40, -1, 23, -44, 43, 17, 14, -42, 25, 5, 10, 6, 13, 12, 1, 13, 14, -19, 22, 40, -1, 23, -44, 43,
				17, 14, -42, 25, 5, 11, 5, 14, 7, 7, 8, 17, -19, 22, 40, -1, 23, -44, 43, 17, 14, -42, 25, 5, 12, 4, 13,
				5, 15, 1, 11, -2, 21, -1, 7, 16, -3, 1, 25, -5, 43, -4, 6, 27, -3, 14, 7};
		private static int seed = 26;
		private SongActivity activity;

		PlaybackLoader() {
			activity = SongActivity.this;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			String streamUrl;
			try {
				// For sources that contain either decoded marker, trackPath is requested once and
				// the stream URL is taken from a decoded response header. Other sources play
				// trackPath directly.
				if (activity.sourceUrl.contains(decode(99, 152, encoded[69]))
						|| activity.sourceUrl.contains(decode(seed << 2, encoded[31], encoded[7]))) {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							activity.trackPath).openConnection();
					// With redirects off, the first response's headers can be read instead of
					// being replaced by the target's.
					conn.setInstanceFollowRedirects(false);
					conn.setRequestProperty(decode(98, encoded[62], encoded[24] - 1),
							decode(encoded[7], -encoded[1], -encoded[1]));
					conn.connect();
					streamUrl = conn
							.getHeaderField(decode(100, 160, encoded[29]));
					conn.disconnect();
				} else {
					streamUrl = activity.trackPath;
				}
				activity.mediaPlayer.setDataSource(streamUrl);
				// prepare blocks until the stream is ready, which is why it runs in
				// doInBackground. It must come after setDataSource.
				activity.mediaPlayer.prepare();
				publishProgress(new Integer[] { Integer.valueOf(1) });
				return Integer.valueOf(1);
			} catch (Exception e) {
				// Any exception, an IOException from the connection or prepare included, ends in a
				// null result, which onPostExecute reports as a failed load.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			try {
				// null: loading failed and the player was never prepared
				if (result == null) {
					SongActivity.this.showToast(getString(R.string.failedloading));
					return;
				}
				// durationMs is set before the progress percentage below is computed from it.
				activity.durationMs = activity.mediaPlayer
						.getDuration();
				try {
					// A freshly prepared player is not yet playing, so the first branch starts it,
					// re-enables clicks and updates the button. The other branch pauses, shows the
					// failure text and leaves clicks off.
					if (!activity.mediaPlayer.isPlaying()) {
						activity.mediaPlayer.start();
						playButton.setClickable(true);
						try {
							Class.forName("o.\uff85")
									.getMethod("\u02ca", View.class, String.class)
									.invoke(null, playButton, decode(seed | 0x40, encoded[7], encoded[31]));
						} catch (Throwable t1) {
							throw t1.getCause();
						}
					} else {
						SongActivity.this.showToast(getString(R.string.failedloading));
						activity.mediaPlayer.pause();
						playButton.setClickable(false);
						try {
							Class.forName("o.\uff85")
									.getMethod("\u02ca", View.class, String.class)
									.invoke(null, playButton, decode(seed | 0x41, encoded[94], encoded[31]));
						} catch (Throwable t1) {
							throw t1.getCause();
						}
					}
				} catch (IllegalStateException ex) {
					SongActivity.this.showToast(getString(R.string.failedloading));
					playButton.setClickable(false);
					try {
						Class.forName("o.\uff85")
								.getMethod("\u02ca", View.class, String.class)
								.invoke(null, playButton, decode(seed | 0x40, encoded[7], encoded[31]));
					} catch (Throwable t1) {
						throw t1.getCause();
					}
				}
				// Same tick restart as the play button's resume path: cancel the pending tick,
				// draw the current percentage, and post a new ticker only if the player is
				// playing.
				activity.handler.removeCallbacks(activity.progressTicker);
				activity.progressBar
						.setProgress((int) (100 * ((float) activity.mediaPlayer
								.getCurrentPosition() / (float) activity.durationMs)));
				if (activity.mediaPlayer.isPlaying()) {
					activity.progressTicker = new ProgressTicker(activity);
					activity.handler.postDelayed(activity.progressTicker, 500L);
				}
			} catch (Throwable t) {
				throw sneakyThrow(t);
			}
		}

		// Decodes a string from this task's table
		private static String decode(int lengthKey, int offset, int startKey) {
			// Builds 108 - lengthKey bytes from 122 - startKey; each next byte adds table[index] -
			// 8, with index starting at offset + 4. For example, lengthKey 106 gives two bytes,
			// the second being the first plus table[offset + 4] minus 8.
			int index = offset + 4;
			byte[] table = encoded;
			int current = 122 - startKey;
			int length = 108 - lengthKey;
			int position = 0;
			byte[] result = new byte[length];
			int last = length - 1;
			while (true) {
				result[position] = (byte) current;
				if (position == last) {
					return new String(result, 0);
				}
				position++;
				current = table[index] + current - 8;
				index++;
			}
		}
	}

	/**
	 * Downloads url into memory, 1024 bytes at a time, with one header whose name and value are
	 * decoded. If the request throws before the buffer exists it returns null, and a caller's
	 * toString then throws; LyricsLoader's catch handles that.
	 */
	public final ByteArrayOutputStream fetchBytes(String url) {
		// The same random-depth trace logging as the other entry points; it does not affect the
		// download.
		int logVar = (int) (Math.random() * 10);
		if (logVar > 0) {
			logTraceS(logVar - 1);
		}
		Log.e(decodeString(decodeTable[13], decodeTable[165], decodeTable[6]),
				String.valueOf(logVar));
		ByteArrayOutputStream byteArrayOutputStream = null;
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			BasicHttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(url);
			httpGet.setHeader(decodeString(decodeTable[84], 321, decodeTable[199]),
					decodeString(decodeTable[122] - 1, 154, 69));
			InputStream is = httpclient.execute(httpGet, localContext).getEntity().getContent();
			byte[] dataBuffer = new byte[1024];
			int bytesLoaded;
			byteArrayOutputStream = new ByteArrayOutputStream();
			// read returns -1 at end of stream; each write copies only the bytesLoaded bytes
			// actually filled.
			while ((bytesLoaded = is.read(dataBuffer)) != -1) {
				byteArrayOutputStream.write(dataBuffer, 0, bytesLoaded);
			}
			is.close();
			// Shutting down the connection manager frees this client's connections. Both this and
			// the close above are skipped when an exception is thrown earlier.
			httpclient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return byteArrayOutputStream;
	}

	/**
	 * Fetches lyrics in two requests: a search page built from the cleaned title, then the page
	 * whose address is cut from that result. lyrics and failed are written in the background and
	 * read in onPostExecute on the UI thread.
	 */
	final class LyricsLoader extends AsyncTask {
		private static final byte[] encoded = {24, -107, 74, 51, -27, -27, -2, 1, -6, 78, 13, -88, 11, -5, 4, 83, -82,
				15, 5, -16, 16, -4, 73, -81, 14, -14, 0, 4, 5, 10, 2, 28, -11, 1, 14, -82, 0, 20, -16, -1, 85, -78, 10,
				71, -75, -12, 8, 10, 7, -15, 84, -12, 1, -16, -36, 66, -71, -9, 14, 0, 42, 28, -11, 1, 5, 55, 12, 1,
				-67, 15, 5, -16, 16, -4, 59, -50, -24, 15, -12, 8, 10, 7, -15, 70, -52, -11, 3, 63, -67, 15, 5, -16,
				16, -4, 59, -65, 9, -7, 50, -49, 53, -43, -5, 10, 9, -9, 72, -76, 85, -69, -2, -4, 11, 69, -75, -12,
				8, 10, 7, -15, 28, -11, 1, 14, -68, -8, 11, 69, -78, 10, 71, -75, -12, 8, 10, 7, -15, 84, -12, 1, -16,
				-39, -4, -12, 87, -66, -8, 12, -17, 1, 55, 28, -80, 15, -8, 77, -27, -2, 63, -59, -26, 27};
		private static int seed = 150;
		private String lyrics;
		private SongActivity activity;
		/**
		 * Set to 1 when any step fails; onPostExecute then shows the failure resource whatever
		 * lyrics holds.
		 */
		private int failed;

		LyricsLoader() {
			activity = SongActivity.this;
			failed = 0;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			try {
				// The title is stripped with a decoded regular expression, then one decoded
				// literal is replaced by another, before it is added to the search URL.
				String cleanedSongName = activity.songName
						.replaceAll(decode(encoded[26], encoded[10], 34), "")
						.replace(decode(seed + 2, encoded[106], -encoded[141]),
								decode(seed + 2, 61, -encoded[141]));

				String page = activity.fetchBytes(
						decode(95, encoded[26], encoded[26])
								+ cleanedSongName).toString();
				System.out
						.println(decode(95, encoded[26], encoded[26])
								+ cleanedSongName);
				// A decoded marker or an empty page means there is no result. lyrics gets a
				// decoded fallback, but failed = 1 makes onPostExecute show the resource text
				// instead.
				if (page.contains(decode(seed + 2, encoded[37] + 1, encoded[10]))
						|| page.equals("")) {
					failed = 1;
					lyrics = decode(encoded[65] + 1, seed >>> 2, encoded[37]);
					return null;
				}
				// Takes the part after the first match of a decoded split pattern. With no match,
				// index [1] throws and the catch marks the load as failed.
				String lyricsUrl = page.split(
						decode(encoded[20], 44, encoded[0] - 1))[1];
				// Cuts from a start marker to an end marker and then removes the start marker. For
				// example, with the start at 10 and the end at 40, the 30-character slice begins
				// with the marker, which replace drops. A missing marker gives indexOf -1, and
				// substring throws into the catch.
				lyricsUrl = lyricsUrl
						.substring(
								lyricsUrl
										.indexOf(decode(103, 44, 31)),
								lyricsUrl
										.indexOf(decode(seed + 3, encoded[83], 38)))
						.replace(
								decode(103, 44, 31),
								"");
				page = activity.fetchBytes(lyricsUrl).toString();
				if (page != ""
						&& page
								.contains(decode(126, 44, encoded[20]))) {
					// The same cut between two other decoded markers. The kept text is HTML, which
					// onPostExecute renders.
					lyrics = page
							.substring(
									page
											.indexOf(decode(126, 44, encoded[20])),
									page
											.indexOf(decode(seed >>> 2, 44, seed & 0x7b)))
							.replace(
									decode(126, 44, encoded[20]),
									"");
				} else {
					failed = 1;
					lyrics = decode(encoded[65] + 1, seed >>> 2, encoded[37]);
				}
			} catch (Exception e) {
				failed = 1;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			TextView lyricsText = (TextView) activity
					.findViewById(R.id.lyrics_text);
			// Null, empty or failed lyrics all show lyric_loading_failed; otherwise the lyrics are
			// rendered with Html.fromHtml.
			if (lyrics == null || lyrics.length() == 0 || failed == 1) {
				lyricsText.setText(Html.fromHtml(activity
						.getString(R.string.lyric_loading_failed)));
			} else {
				lyricsText.setText(Html.fromHtml(lyrics));
			}
		}

		// Decodes a string from this task's table
		private static String decode(int offsetKey, int startKey, int lengthKey) {
			// Builds 40 - lengthKey bytes starting from 104 - startKey; each next byte subtracts
			// table[index] and adds 1, with index starting at 157 - offsetKey. For example,
			// lengthKey 38 gives two bytes, the second equal to the first minus table[157 -
			// offsetKey] plus 1.
			int length = 40 - lengthKey;
			int index = 156 - offsetKey;
			int current = 104 - startKey;
			byte[] table = encoded;
			int position = 0;
			byte[] result = new byte[length];
			int last = length - 1;
			while (true) {
				index++;
				result[position] = (byte) current;
				if (position == last) {
					return new String(result, 0);
				}
				position++;
				current = current - table[index] + 1;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Random-depth trace logging as elsewhere; only the switch below changes behaviour.
		int logVar = (int) (Math.random() * 10);
		if (logVar > 0) {
			int level1 = logVar - 1;
			if (level1 > 0) {
				int level2 = level1 - 1;
				if (level2 > 0) {
					int level3 = level2 - 1;
					if (level3 > 0) {
						int level4 = level3 - 1;
						if (level4 > 0) {
							int level5 = level4 - 1;
							if (level5 > 0) {
								int level6 = level5 - 1;
								if (level6 > 0) {
									int level7 = level6 - 1;
									if (level7 > 0) {
										int level8 = level7 - 1;
										if (level8 > 0) {
											logTraceC(level8 - 1);
										}
										Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x4e,
												decodeTable[6]), String.valueOf(level8));
									}
									Log.e(decodeString(decodeTable[13], 378, decodeTable[6]),
											String.valueOf(level7));
								}
								Log.e(decodeString(decodeTable[13], decodeTable[305] + 1, decodeTable[6]),
										String.valueOf(level6));
							}
							Log.e(decodeString(decodeTable[13], 130, decodeTable[6]),
									String.valueOf(level5));
						}
						Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x18c, decodeTable[6]),
								String.valueOf(level4));
					}
					Log.e(decodeString(decodeTable[13], 294, decodeTable[6]),
							String.valueOf(level3));
				}
				Log.e(decodeString(decodeTable[13], decodeTable[13] + 1, decodeTable[6]),
						String.valueOf(level2));
			}
			Log.e(decodeString(decodeTable[13], 291, decodeTable[6]),
					String.valueOf(level1));
		}
		Log.e(decodeString(decodeTable[13], decodeTable[24], decodeTable[6]),
				String.valueOf(logVar));
		switch (item.getItemId()) {
			// The ticker and the loader are stopped before the player is released, since a tick
			// calls into the player. After that the database closes, MainActivity comes to the
			// front and this screen finishes.
			case android.R.id.home:
				handler.removeCallbacks(progressTicker);
				if (loaderTask != null) {
					// cancel(false) lets a running doInBackground finish, but onPostExecute is
					// then not called for this task.
					loaderTask.cancel(false);
				}
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				// reset then release frees the player whether or not stop ran above.
				mediaPlayer.reset();
				mediaPlayer.release();
				songDb.logRetry((int) (Math.random() * 10));
				songDb.helper.close();
				Intent intent = new Intent(getBaseContext(),
						MainActivity.class);
				// REORDER_TO_FRONT brings an existing MainActivity to the top of the task instead
				// of starting another.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
				return true;
			default:
				// Other items are reported as not handled.
				return false;
		}
	}

	public final void showToast(String toast) {
		// Random-depth logging only; the toast itself is always shown, for LENGTH_LONG.
		int logVar = (int) (Math.random() * 10);
		if (logVar > 0) {
			int level1 = logVar - 1;
			if (level1 > 0) {
				int level2 = level1 - 1;
				if (level2 > 0) {
					int level3 = level2 - 1;
					if (level3 > 0) {
						int level4 = level3 - 1;
						if (level4 > 0) {
							int level5 = level4 - 1;
							if (level5 > 0) {
								logTraceF(level5 - 1);
							}
							Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x16c, decodeTable[6]),
									String.valueOf(level5));
						}
						Log.e(decodeString(decodeTable[13], decodeTable[103], decodeTable[6]),
								String.valueOf(level4));
					}
					Log.e(decodeString(decodeTable[13], 408, decodeTable[6]),
							String.valueOf(level3));
				}
				Log.e(decodeString(decodeTable[13], 142, decodeTable[6]),
						String.valueOf(level2));
			}
			Log.e(decodeString(decodeTable[13], -decodeTable[313], decodeTable[6]),
					String.valueOf(level1));
		}
		Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x166,
				decodeTable[6]), String.valueOf(logVar));
		Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBackPressed() {
		int logVar = (int) (Math.random() * 10);
		if (logVar > 0) {
			int level1 = logVar - 1;
			if (level1 > 0) {
				logTraceA(level1 - 1);
			}
			Log.e(decodeString(decodeTable[13], 133, decodeTable[6]),
					String.valueOf(level1));
		}
		Log.e(decodeString(decodeTable[13], decodeTable[161],
				decodeTable[6]), String.valueOf(logVar));
		// The same teardown as the Home item. super.onBackPressed is not called, so finish is what
		// closes the screen.
		handler.removeCallbacks(progressTicker);
		// a loader still preparing must not use the player released below
		if (loaderTask != null) {
			loaderTask.cancel(false);
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.reset();
		mediaPlayer.release();
		songDb.logRetry((int) (Math.random() * 10));
		songDb.helper.close();
		Intent intent = new Intent(getBaseContext(),
				MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int logVar = (int) (Math.random() * 10);
		if (logVar > 0) {
			int level1 = logVar - 1;
			if (level1 > 0) {
				logTraceF(level1 - 1);
			}
			Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x184,
					decodeTable[6]), String.valueOf(level1));
		}
		Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x1e4,
				decodeTable[6]), String.valueOf(logVar));
		// Seeking applies only while playing. A progress p maps to durationMs * p / 100 in long
		// arithmetic, so the product cannot overflow int. For example, p 50 on a 200 000 ms track
		// seeks to 100 000.
		if (v.getId() == R.id.progress_bar && mediaPlayer.isPlaying()) {
			SeekBar seekBar = (SeekBar) v;
			int positionMs = (int) ((long) durationMs * seekBar.getProgress() / 100);
			mediaPlayer.seekTo(positionMs);
		}
		// Returning false lets the SeekBar handle the same event afterwards, so the progress read
		// above is the value from before this touch.
		return false;
	}

	/**
	 * Shared step table for decodeString. Changing, adding or removing one entry shifts every
	 * string whose walk crosses it, including the intent extra keys and the log tags.
	 */
	static final byte[] decodeTable = { 24, 124, 102, 76, -5, -5, 1, -5, -5,
			-1, -4, -3, -7, 17, -6, -4, -4, -6, -4, -1, -6, -4, 0, -7, 2, -8,
			-6, 1, -5, -6, 1, -4, -7, 2, 0, -6, 1, -7, -7, 2, -1, -5, -6, 4,
			-5, -6, 3, -7, 2, -3, -5, -6, -1, -5, -6, 0, -6, -5, 1, -6, 2, -4,
			-6, 2, -3, -6, -6, 5, -6, 2, -2, 4, 2, -16, 6, -1, -7, 6, 0, -19,
			13, -22, 0, 12, 53, -68, 0, 5, -7, 3, -4, -6, 2, -9, -5, -3, -5,
			-5, -3, 0, -5, -1, -8, 9, -13, 6, 5, -7, 0, -6, -6, 3, -2, -7, 0,
			-2, -5, -4, 3, -54, 51, -54, 46, -6, 6, -10, -7, 0, 1, -5, -4, -5,
			-5, -4, -4, -5, -4, -3, -5, -4, -2, -5, -4, 0, -5, -2, -7, -7, 1,
			-7, -5, -5, 3, -7, 1, -1, -7, 1, 0, -36, -13, 15, -5, -2, 9, 48,
			-8, 5, -4, 14, -10, -49, -20, -7, 8, -13, -10, 2, 81, -48, -8, 50,
			-24, 6, -5, -12, 25, -57, 6, -10, 31, 0, -9, 25, -84, -6, 58, 6,
			-7, 7, -4, 5, 7, -41, -32, 0, -10, -6, 62, -5, 0, -3, -1, -2, -3,
			-1, -3, 15, -40, -37, -11, 11, -3, -11, -11, 71, -5, -7, 7, -4,
			-38, 34, -3, -8, -11, 14, -6, -37, 12, 8, -11, -5, -2, -15, 35,
			-35, 2, 8, -16, 8, 26, -41, 31, 4, -4, -32, 29, -22, -4, -19, 9,
			-8, -1, 13, -4, -5, -2, 3, -6, -17, 11, -1, -7, -13, -1, -7, -2,
			3, -15, 8, -16, 1, 4, 3, 3, -12, 3, -7, -2, -1, -7, -2, -3, -6,
			-3, -4, -6, -3, -5, -6, -3, 0, -23, -9, -10, 85, -47, -36, -3, -7,
			17, 64, -43, -39, -8, 13, -15, -3, -3, 9, -13, 9, 6, -13, 73, -1,
			-32, 12, -15, 67, -22, -40, 0, -11, -8, -7, -2, 4, 4, 2, -16, 6,
			-1, -7, 6, 0, -19, 2, 9, -26, 73, -68, 0, 5, 1, 4, -7, -1, 1, -7,
			-1, 3, -6, -2, -2, -7, -1, -6, -6, -2, -3, -6, -2, -1, -6, -2, 2,
			-7, 4, -3, -7, -5, 6, -7, -5, 7, -7, -5, 4, -7, -5, 5, -5, -7, 1,
			-7, 4, -8, -5, -7, 0, -5, -7, -2, -6, -1, -6, -7, -4, -2, -6, -1,
			-7, -7, -4, -3, -17, 13, -7, -4, 2, -6, -1, 1, -6, -1, -3, -46, -8,
			5, -8, 82, -47, -36, -3, -7, 17, 64, -43, -39, -8, 13, -15, -3, -3,
			9, -13, 9, 6, -13, 73, -1, -7, -4, 5, -7, -4, 6, -7, -3, -4, -3,
			17, -19, -4, -6, 0, -7, 2, -8, 1, 13, -4, -6, 0, -1, -6, 0, 1, -6,
			0, -4, -21, 2, -20, 34, -30, -1, 5, 33, -39, 6, -13, -5, 6, 55,
			-67, -1, 26, -21, -16, -4, 6, 6, 59, -3, -6, 0, -3 };

	// Decodes a string from decodeTable
	static String decodeString(int startKey, int offset,
			int lengthKey) {
		// Returns lengthKey + 3 bytes. The first is startKey + 32, and each next one subtracts
		// table[index] + 2, with index starting at offset + 5. For example, lengthKey 0 gives
		// three bytes, the third being the first minus (table[offset + 5] + 2) minus (table[offset
		// + 6] + 2).
		byte[] table = decodeTable;
		int index = offset + 4;
		byte[] result = new byte[lengthKey + 3];
		int position = 0;
		int current = startKey + 32;
		while (true) {
			result[position] = (byte) current;
			// The stop test runs after each write, so slot lengthKey + 2 is the last one filled
			// and the array is never overrun.
			if (position == lengthKey + 2) {
				break;
			}

			index++;
			current = current
					- table[index] - 2;

			position++;
		}
		return new String(result, 0);
	}

	// Rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown as it is. The
		// RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

	// Trace logging chain of random depth
	public final void logTraceA(int count) {
		// Every logTrace method logs its count and, when the count is positive, first calls
		// another logTrace method with a smaller count. Each chain therefore ends at zero, and the
		// deepest level logs first.
		if (count > 0) {
			logTraceP(count - 1);
		}
		Log.e(decodeString(decodeTable[13], 270, decodeTable[6]),
				String.valueOf(count));
	}

	/**
	 * Unrolls five levels of the count inline and hands the rest to logTraceH while it is still
	 * positive. For example, count 7 calls logTraceH(1), then logs 2, 3, 4, 5, 6 and 7 on the way
	 * out.
	 */
	private void logTraceB(int count) {
		if (count > 0) {
			int level1 = count - 1;
			if (level1 > 0) {
				int level2 = level1 - 1;
				if (level2 > 0) {
					int level3 = level2 - 1;
					if (level3 > 0) {
						int level4 = level3 - 1;
						if (level4 > 0) {
							int level5 = level4 - 1;
							if (level5 > 0) {
								logTraceH(level5 - 1);
							}
							Log.e(decodeString(decodeTable[13], 384,
									decodeTable[6]), String.valueOf(level5));
						}
						Log.e(decodeString(decodeTable[13], 282,
								decodeTable[6]), String.valueOf(level4));
					}
					Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x42,
							decodeTable[6]), String.valueOf(level3));
				}
				Log.e(decodeString(decodeTable[13], 357, decodeTable[6]),
						String.valueOf(level2));
			}
			Log.e(decodeString(decodeTable[13], 402, decodeTable[6]),
					String.valueOf(level1));
		}
		Log.e(decodeString(decodeTable[13], seedValue | 0x24, decodeTable[6]),
				String.valueOf(count));
	}

	private void logTraceC(int count) {
		if (count > 0) {
			logTraceJ(count - 1);
		}
		Log.e(decodeString(decodeTable[13], decodeTable[1],
				decodeTable[6]), String.valueOf(count));
	}

	/**
	 * Two inline levels, then logTraceC. Count 2 logs 0, 1 and 2 with no further call.
	 */
	private void logTraceD(int count) {
		if (count > 0) {
			int level1 = count - 1;
			if (level1 > 0) {
				int level2 = level1 - 1;
				if (level2 > 0) {
					logTraceC(level2 - 1);
				}
				Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x2e,
						decodeTable[6]), String.valueOf(level2));
			}
			Log.e(decodeString(decodeTable[13], 468, decodeTable[6]),
					String.valueOf(level1));
		}
		Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x80,
				decodeTable[6]), String.valueOf(count));
	}

	private void logTraceE(int count) {
		if (count > 0) {
			int level1 = count - 1;
			if (level1 > 0) {
				int level2 = level1 - 1;
				if (level2 > 0) {
					int level3 = level2 - 1;
					if (level3 > 0) {
						logTraceS(level3 - 1);
					}
					Log.e(decodeString(decodeTable[13], 393,
							decodeTable[6]), String.valueOf(level3));
				}
				Log.e(decodeString(decodeTable[13], 453, decodeTable[6]),
						String.valueOf(level2));
			}
			Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x14e,
					decodeTable[6]), String.valueOf(level1));
		}
		Log.e(decodeString(decodeTable[13], decodeTable[122] - 1,
				decodeTable[6]), String.valueOf(count));
	}

	/**
	 * Entry to the I, O, N, R chain, which joins the main cycle at logTraceH.
	 */
	private void logTraceF(int count) {
		if (count > 0) {
			logTraceI(count - 1);
		}
		Log.e(decodeString(decodeTable[13], 105,
				decodeTable[6]), String.valueOf(count));
	}

	private void logTraceG(int count) {
		if (count > 0) {
			logTraceM(count - 1);
		}
		Log.e(decodeString(decodeTable[13], -decodeTable[119],
				decodeTable[6]), String.valueOf(count));
	}

	private void logTraceH(int count) {
		if (count > 0) {
			logTraceL(count - 1);
		}
		Log.e(
				decodeString(decodeTable[13],
						-decodeTable[482], decodeTable[6]),
				String.valueOf(count));
	}

	private void logTraceI(int count) {
		if (count > 0) {
			logTraceO(count - 1);
		}
		Log.e(
				decodeString(decodeTable[13],
						-decodeTable[486], decodeTable[6]),
				String.valueOf(count));
	}

	private void logTraceJ(int count) {
		if (count > 0) {
			logTraceK(count - 1);
		}
		Log.e(decodeString(decodeTable[13], 416, decodeTable[6]),
				String.valueOf(count));
	}

	/**
	 * K, G, M, Q, E, S, B, H, L, D, C and J lead back to K in a cycle. Recursion ends because the
	 * count falls at every call, not because the call graph ends.
	 */
	private void logTraceK(int count) {
		if (count > 0) {
			logTraceG(count - 1);
		}
		Log.e(decodeString(decodeTable[13], 419, decodeTable[6]),
				String.valueOf(count));
	}

	private void logTraceL(int count) {
		if (count > 0) {
			logTraceD(count - 1);
		}
		Log.e(decodeString(decodeTable[13], 399, decodeTable[6]),
				String.valueOf(count));
	}

	private void logTraceM(int count) {
		if (count > 0) {
			logTraceQ(count - 1);
		}
		Log.e(decodeString(decodeTable[13], decodeTable[83],
				decodeTable[6]), String.valueOf(count));
	}

	/**
	 * Three inline levels before logTraceR. Count 4 calls logTraceR(0) and then logs 1, 2, 3 and
	 * 4.
	 */
	private void logTraceN(int count) {
		if (count > 0) {
			int level1 = count - 1;
			if (level1 > 0) {
				int level2 = level1 - 1;
				if (level2 > 0) {
					int level3 = level2 - 1;
					if (level3 > 0) {
						logTraceR(level3 - 1);
					}
					Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x1c6,
							decodeTable[6]), String.valueOf(level3));
				}
				Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x160,
						decodeTable[6]), String.valueOf(level2));
			}
			Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x48,
					decodeTable[6]), String.valueOf(level1));
		}
		Log.e(decodeString(decodeTable[13], decodeTable[504] + 1,
				decodeTable[6]), String.valueOf(count));
	}

	private void logTraceO(int count) {
		if (count > 0) {
			logTraceN(count - 1);
		}
		Log.e(decodeString(decodeTable[13], decodeTable[489],
				decodeTable[6]), String.valueOf(count));
	}

	/**
	 * Seventeen inline levels, so counts up to 17 stay inside this method and only 18 or more
	 * reach logTraceH. For example, count 3 logs 0, 1, 2 and 3.
	 */
	private void logTraceP(int count) {
		if (count > 0) {
			int level1 = count - 1;
			if (level1 > 0) {
				int level2 = level1 - 1;
				if (level2 > 0) {
					int level3 = level2 - 1;
					if (level3 > 0) {
						int level4 = level3 - 1;
						if (level4 > 0) {
							int level5 = level4 - 1;
							if (level5 > 0) {
								int level6 = level5 - 1;
								if (level6 > 0) {
									int level7 = level6 - 1;
									if (level7 > 0) {
										int level8 = level7 - 1;
										if (level8 > 0) {
											int level9 = level8 - 1;
											if (level9 > 0) {
												int level10 = level9 - 1;
												if (level10 > 0) {
													int level11 = level10 - 1;
													if (level11 > 0) {
														int level12 = level11 - 1;
														if (level12 > 0) {
															int level13 = level12 - 1;
															if (level13 > 0) {
																int level14 = level13 - 1;
																if (level14 > 0) {
																	int level15 = level14 - 1;
																	if (level15 > 0) {
																		int level16 = level15 - 1;
																		if (level16 > 0) {
																			int level17 = level16 - 1;
																			if (level17 > 0) {
																				logTraceH(level17 - 1);
																			}
																			Log.e(decodeString(decodeTable[13], 460,
																					decodeTable[6]), String.valueOf(level17));
																		}
																		Log.e(decodeString(decodeTable[13], 108,
																				decodeTable[6]), String.valueOf(level16));
																	}
																	Log.e(decodeString(decodeTable[13], 139,
																			decodeTable[6]), String.valueOf(level15));
																}
																Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x86,
																		decodeTable[6]), String.valueOf(level14));
															}
															Log.e(decodeString(decodeTable[13], 148,
																	decodeTable[6]), String.valueOf(level13));
														}
														Log.e(decodeString(decodeTable[13], 354,
																decodeTable[6]), String.valueOf(level12));
													}
													Log.e(decodeString(decodeTable[13], decodeTable[0],
															decodeTable[6]), String.valueOf(level11));
												}
												Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x6e,
														decodeTable[6]), String.valueOf(level10));
											}
											Log.e(decodeString(decodeTable[13], 372,
													decodeTable[6]), String.valueOf(level9));
										}
										Log.e(decodeString(decodeTable[13], decodeTable[9],
												decodeTable[6]), String.valueOf(level8));
									}
									Log.e(decodeString(decodeTable[13],
											-decodeTable[187], decodeTable[6]), String.valueOf(level7));
								}
								Log.e(decodeString(decodeTable[13], decodeTable[120],
										decodeTable[6]), String.valueOf(level6));
							}
							Log.e(decodeString(decodeTable[13], decodeTable[13] | 0xa,
									decodeTable[6]), String.valueOf(level5));
						}
						Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x10c,
								decodeTable[6]), String.valueOf(level4));
					}
					Log.e(decodeString(decodeTable[13], 387,
							decodeTable[6]), String.valueOf(level3));
				}
				Log.e(decodeString(decodeTable[13], 396, decodeTable[6]),
						String.valueOf(level2));
			}
			Log.e(decodeString(decodeTable[13], 288, decodeTable[6]),
					String.valueOf(level1));
		}
		Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x68,
				decodeTable[6]), String.valueOf(count));
	}

	private void logTraceQ(int count) {
		if (count > 0) {
			logTraceE(count - 1);
		}
		Log.e(decodeString(decodeTable[13], 360, decodeTable[6]),
				String.valueOf(count));
	}

	private void logTraceR(int count) {
		if (count > 0) {
			logTraceH(count - 1);
		}
		Log.e(decodeString(decodeTable[13], 450, decodeTable[6]),
				String.valueOf(count));
	}

	/**
	 * Reached from fetchBytes and from logTraceE; it passes the count on to logTraceB.
	 */
	private void logTraceS(int count) {
		if (count > 0) {
			logTraceB(count - 1);
		}
		Log.e(decodeString(decodeTable[13], decodeTable[13] | 0x1ae,
				decodeTable[6]), String.valueOf(count));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			int logVar = (int) (Math.random() * 10);
			if (logVar > 0) {
				int level1 = logVar - 1;
				if (level1 > 0) {
					int level2 = level1 - 1;
					if (level2 > 0) {
						int level3 = level2 - 1;
						if (level3 > 0) {
							int level4 = level3 - 1;
							if (level4 > 0) {
								int level5 = level4 - 1;
								if (level5 > 0) {
									int level6 = level5 - 1;
									if (level6 > 0) {
										logTraceK(level6 - 1);
									}
									Log.e(decodeString(decodeTable[13], seedValue | 0x120, decodeTable[6]),
											String.valueOf(level6));
								}
								Log.e(decodeString(decodeTable[13], -decodeTable[159], decodeTable[6]),
										String.valueOf(level5));
							}
							Log.e(decodeString(decodeTable[13], decodeTable[2], decodeTable[6]),
									String.valueOf(level4));
						}
						Log.e(decodeString(decodeTable[13], 390, decodeTable[6]),
								String.valueOf(level3));
					}
					Log.e(decodeString(decodeTable[13], 42, decodeTable[6]),
							String.valueOf(level2));
				}
				Log.e(decodeString(decodeTable[13], 330, decodeTable[6]),
						String.valueOf(level1));
			}
			Log.e(decodeString(decodeTable[13], 136,
					decodeTable[6]), String.valueOf(logVar));
			// The same reflective static method as the play and pause paths, with its own decoded
			// argument.
			try {
				Class.forName("o.\uff85")
						.getMethod("\u02ca", View.class, String.class)
						.invoke(null, playButton,
								decodeString(decodeTable[324], seedValue & 0x1f6, decodeTable[161]));
			} catch (Throwable t1) {
				throw t1.getCause();
			}
			mediaPlayer.stop();
			// a stopped player must be prepared again, so the next tap loads the song anew
			mediaPlayer.reset();
			// With loaderTask cleared, the next play tap takes the load branch and prepares the
			// reset player again.
			loaderTask = null;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Mutable static used as a key by several decodeString callers, so changing it changes every
	 * string derived from it.
	 */
	static int seedValue = 75;
	private Object deviceHelper;

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferPercentage) {
		// The SeekBar clamps secondary progress to its maximum, so a value of 100 shows as full.
		progressBar.setSecondaryProgress(bufferPercentage);
	}

	@Override
	public void onDestroy() {
		// Random-depth trace logging before the teardown.
		int logVar = (int) (Math.random() * 10);
		if (logVar > 0) {
			logTraceR(logVar - 1);
		}
		Log.e(decodeString(decodeTable[13], 366,
				decodeTable[6]), String.valueOf(logVar));
		// Back and Home have released these already; a destroy by the system or a rotation has not
		if (loaderTask != null) {
			loaderTask.cancel(false);
		}
		handler.removeCallbacks(progressTicker);
		mediaPlayer.release();
		songDb.helper.close();
		super.onDestroy();
	}



	@Override
	public void onBannerLoaded(MoPubView banner) {
	}

	/**
	 * Counts banner failures; only the first failure triggers a reload, so a banner retries at
	 * most once.
	 */
	private int bannerFailures = 0;

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		bannerFailures++;
		if (bannerFailures <= 1) {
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
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// lastAdCount is lowered to at most interstitialsShown + 1, and an interstitial is shown
		// only while interstitialsShown is below it and the ad reports ready.
		if (lastAdCount > interstitialsShown) {
			lastAdCount = interstitialsShown + 1;
		}
		if (interstitial.isReady() && interstitialsShown < lastAdCount) {
			interstitialsShown++;
			// A show resets the failure budget that onInterstitialFailed checks.
			interstitialFailures = 0;
			interstitial.show();
		}
	}

	private int interstitialFailures = 0;

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		// The check runs before the increment, so failures 0 through 9 each reload, which makes
		// ten reloads at most until a show resets the count.
		if (interstitialFailures < 10) {
			interstitial.load();
		}
		interstitialFailures++;
	}

	private int interstitialsShown = 0;
	private int lastAdCount = 0;

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		// Records the shown count as the new limit. The next onInterstitialLoaded then finds
		// interstitialsShown equal to lastAdCount.
		lastAdCount = interstitialsShown;
		interstitialShowing = true;
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
	}

	/**
	 * True from onInterstitialShown until onInterstitialDismissed.
	 */
	private Boolean interstitialShowing = false;

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		interstitialShowing = false;
	}
}
