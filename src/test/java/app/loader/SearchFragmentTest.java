/*
 * Tests the search tab. An empty query only toasts, while a real query opens a cancellable
 * progress dialog, starts a search task and writes a new preference holding 1. A search that finds
 * nothing after an earlier error shows the failure text, and clicking a result opens the song
 * screen with its title, track address and source. No background work runs unless a test runs it
 * by hand.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fennonex.GoMusic.Host;
import com.fennonex.GoMusic.MainActivity;
import com.fennonex.GoMusic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
	private MainActivity main;
	private SearchFragment search;
	private EditText field;

	@Before
	public void setUp() {
		// the sources and the lyrics are on the internet: no background work runs here
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		main = Host.startMain().get();
		search = ReflectionHelpers.getField(main, "firstFragment");
		field = (EditText) search.getView().findViewById(R.id.searchEdit);
	}

	private Map<String, ?> prefs() {
		// Copied, because the map from getAll must not be changed and the test removes keys from
		// it.
		return new HashMap<String, Object>(PreferenceManager.getDefaultSharedPreferences(main).getAll());
	}

	@Test
	public void emptyFieldToastsAndAQueryRunsACancellableTaskAndCountsIt() {
		int toasts = ShadowToast.shownToastCount();
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The empty field gives exactly one toast and starts neither a dialog nor a task.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ReflectionHelpers.getField(search, "searchTask"));

		Map<String, ?> before = prefs();
		field.setText("some song");
		search.getView().findViewById(R.id.search_ib).performClick();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("some song", field.getText().toString());
		AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(search, "searchTask");
		assertEquals(AsyncTask.Status.RUNNING, task.getStatus());
		Map<String, ?> after = prefs();
		// Keeping only the keys that weren't there before isolates what this search wrote; one of
		// them must hold 1.
		after.keySet().removeAll(before.keySet());
		assertTrue(after.values().contains(1));

		// Cancelling the dialog cancels the task and closes the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(task.isCancelled());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aSearchThatFindsNothingAfterAFailedOneShowsItsMessage() {
		List<Runnable> background = new ArrayList<Runnable>();
		// Tasks are collected instead of run, so the test decides when the search body runs.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// The search starts with one earlier error counted.
		search.errorCount = 1;
		field.setText("nothing");
		search.getView().findViewById(R.id.search_ib).performClick();
		// The first collected task is the search; idling afterwards delivers its result to the
		// main thread.
		Host.silently(background.get(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, search.getListAdapter().getCount());
		assertTrue(((TextView) search.getView().findViewById(R.id.failresults)).getText().length() > 0);
	}

	@Test
	public void resultOpensTheSongWithItsTitle() {
		// The adapter is filled by hand, so no search has to run.
		search.adapter = search.new SearchResultAdapter(main, 0);
		search.adapter.items.add(search.new SearchResult("A song", "http://localhost/a.mp3", "test", "", 1));
		search.setListAdapter(search.adapter);
		// A null view is enough because the click is handled by position.
		search.getListView().performItemClick(null, 0, 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		SongActivity song = Robolectric.buildActivity(SongActivity.class, opened).setup().get();
		assertEquals("A song", song.getSupportActionBar().getTitle());
		assertEquals("http://localhost/a.mp3", song.trackPath);
		assertEquals("test", song.sourceUrl);
	}
}
