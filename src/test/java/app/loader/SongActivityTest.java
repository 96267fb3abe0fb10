/*
 * Tests the song screen opened from a search result: play, pause, the song's end and playing
 * again, leaving while the song loads, the lyrics failure text, sharing, and leaving by back or
 * home. AsyncTask bodies are collected instead of run, and each test runs the ones it needs in
 * order. The lyrics loader is always first, and each press of play that needs a load adds one
 * more.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import com.fennonex.GoMusic.Host;
import com.fennonex.GoMusic.MainActivity;
import com.fennonex.GoMusic.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SongActivityTest {
	private static final String ADDRESS = "http://localhost/song.mp3";
	// background work waits here; [0] is the lyrics loader, [1] the playback loader
	private final List<Runnable> background = new ArrayList<Runnable>();
	private SongActivity song;

	/** The intent that SearchFragment sends for a result, with an empty source. */
	static Intent songIntent(String title, String address) {
		return new Intent(RuntimeEnvironment.getApplication(), SongActivity.class)
				.putExtra(SongActivity.decodeString(-SongActivity.decodeTable[194], 98, SongActivity.decodeTable[24]), title)
				.putExtra(SongActivity.decodeString(SongActivity.decodeTable[305], SongActivity.decodeTable[305] | 0x108,
						SongActivity.decodeTable[22]), address)
				.putExtra(SongActivity.decodeString(SongActivity.decodeTable[431] + 1, SongActivity.seedValue | 0x184,
						SongActivity.decodeTable[46]), "");
	}

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// The shadow player knows this address as a 4000 ms song that prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ADDRESS), new ShadowMediaPlayer.MediaInfo(4000, 0));
		song = Robolectric.buildActivity(SongActivity.class, songIntent("A song", ADDRESS)).setup().get();
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void playTicksPausesStopsAtTheEndAndPlaysAgain() {
		song.playButton.performClick();
		// Runs the playback loader's body; idling then delivers its result, which starts the
		// player.
		background.get(1).run();
		idle(0);
		assertTrue(song.mediaPlayer.isPlaying());
		// One second of looper time is enough for the progress bar to move.
		idle(1000);
		assertTrue(song.progressBar.getProgress() > 0);
		song.playButton.performClick();
		assertEquals(State.PAUSED, shadowOf(song.mediaPlayer).getState());
		song.playButton.performClick();
		assertTrue(song.mediaPlayer.isPlaying());
		// Four more seconds pass the song's end, so the next press needs a fresh load, which is
		// collected as [2].
		idle(4000);
		assertFalse(song.mediaPlayer.isPlaying());
		song.playButton.performClick();
		background.get(2).run();
		idle(0);
		assertTrue(song.mediaPlayer.isPlaying());
	}

	@Test
	public void backWhileTheSongLoadsLeavesTheLoaderOffThePlayer() {
		song.playButton.performClick();
		background.get(1).run();
		// Back comes after the loader's body but before its result is delivered, so the late
		// result must not start a player that was already released.
		song.onBackPressed();
		idle(0);
		assertEquals(State.END, shadowOf(song.mediaPlayer).getState());
	}

	@Test
	public void unreachableLyricsShowTheFailureText() {
		// Running the lyrics loader here ends in its failure branch. The text is compared as plain
		// text because the resource holds HTML.
		Host.silently(background.get(0));
		idle(0);
		assertEquals(Html.fromHtml(song.getString(R.string.lyric_loading_failed)).toString(),
				((TextView) song.findViewById(R.id.lyrics_text)).getText().toString());
	}

	@Test
	public void shareSendsTheNameAndAddressThroughAChooser() {
		song.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(song).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Bundle extras = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getExtras();
		boolean carried = false;
		// The extra's key isn't fixed here, so every value is searched for the share text and the
		// address.
		for (String key : extras.keySet()) {
			String value = String.valueOf(extras.get(key));
			carried |= value.startsWith("Listen to A song") && value.endsWith(ADDRESS);
		}
		assertTrue(carried);
	}

	@Test
	public void backAndHomeReleaseThePlayerAndReturnToMain() {
		for (int way = 0; way < 2; way++) {
			if (way == 0) {
				song.onBackPressed();
			} else {
				// The first pass finished its activity, so the home pass needs a new one.
				song = Robolectric.buildActivity(SongActivity.class, songIntent("A song", ADDRESS)).setup().get();
				shadowOf(song).clickMenuItem(android.R.id.home);
			}
			// Either way out must release the player, close the song database, start MainActivity
			// and finish the screen.
			assertEquals(State.END, shadowOf(song.mediaPlayer).getState());
			assertFalse(song.songDb.database.isOpen());
			assertEquals(MainActivity.class.getName(), shadowOf(song).getNextStartedActivity().getComponent().getClassName());
			assertTrue(song.isFinishing());
		}
	}
}
