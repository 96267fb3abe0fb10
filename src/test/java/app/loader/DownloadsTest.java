/*
 * Drives the download feature end to end under Robolectric against a local HTTP server. Rows are
 * inserted straight into the database, the main activity brings up the service and the Downloads
 * list, and each test waits for the database, the files and the views to reach the expected
 * states. The server answers /missing with 404 and any other path with a 3000-byte body sent in
 * two halves. On /slow paths it holds before each half on the go and release latches, which lets a
 * test freeze a download at 0% or 50%.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennonex.GoMusic.Host;
import com.fennonex.GoMusic.MainActivity;
import com.fennonex.GoMusic.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	private final byte[] song = new byte[3000];
	private final CountDownLatch go = new CountDownLatch(1), release = new CountDownLatch(1);
	private HttpServer server;
	private CacheStore store;
	private ActivityController<MainActivity> main;
	private DownloadFragment list;

	@Before
	public void setUp() throws Exception {
		// Port 0 takes any free port; add reads it back to build each row's address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets several /slow requests block on the latches at once without stalling
		// the others.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/missing")) {
				ex.sendResponseHeaders(404, -1);
			} else {
				boolean slow = path.startsWith("/slow");
				// The full length is declared up front, so the client sees 3000 bytes and half the
				// body reads as 50%.
				ex.sendResponseHeaders(200, song.length);
				OutputStream out = ex.getResponseBody();
				try {
					if (slow) go.await(10, TimeUnit.SECONDS);
					out.write(song, 0, song.length / 2);
					out.flush();
					if (slow) release.await(10, TimeUnit.SECONDS);
					out.write(song, song.length / 2, song.length - song.length / 2);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			ex.close();
		});
		server.start();
		store = new CacheStore(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void tearDown() throws Exception {
		// Opening both latches frees any blocked handler, so running tasks can end before the
		// server stops. Tests that never started the activity skip the wait.
		go.countDown();
		release.countDown();
		if (main != null) await(() -> Host.service.activeDownloads == 0);
		server.stop(0);
		store.helper.close();
	}

	private long add(String title, String path, int status) {
		ContentValues values = new ContentValues();
		values.put(CacheStore.TITLE, title);
		values.put(CacheStore.URL, "http://127.0.0.1:" + server.getAddress().getPort() + path);
		values.put(CacheStore.STATUS, status);
		return store.database.insert(CacheStore.TABLE, null, values);
	}

	private double read(long id, String column) {
		Cursor cursor = store.findById(id);
		try {
			// A deleted row reads as NaN, which the tests check with Double.isNaN.
			return cursor.getCount() == 0 ? Double.NaN : cursor.getDouble(cursor.getColumnIndex(column));
		} finally {
			cursor.close();
		}
	}

	private File file(String title) {
		return new File(DownloadFragment.songPath(RuntimeEnvironment.getApplication(), title));
	}

	private void start() {
		main = Host.startMain();
		for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DownloadFragment) list = (DownloadFragment) fragment;
		}
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		// Fails after ten seconds. Each round moves the main looper 200 ms ahead, so the service's
		// one-second queue check fires within five rounds. The sleep lets the server and task
		// threads progress between rounds.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(10);
		}
	}

	private void clickRow(int position) {
		ListView view = list.getListView();
		// The row view is made fresh by the adapter, and the position also serves as the id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		idle();
	}

	private void press(String title) {
		Intent intent = SongActivityTest.songIntent(title, "http://127.0.0.1/" + title);
		Robolectric.buildActivity(SongActivity.class, intent).setup().get().findViewById(R.id.download).performClick();
		idle();
	}

	private int credits() {
		// A result of -1 means the credits preference was never written.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getInt(DownloadFragment.decode(DownloadFragment.DATA[16], 241, DownloadFragment.DATA[80]), -1);
	}

	@Test
	public void downloadQueuesOnceAndSpendsACreditUntilNoneAreLeft() {
		ShadowPausedAsyncTask.overrideExecutor(task -> { }); // keeps SongActivity's lyrics fetch off the network
		start();
		press("a");
		// The first press queues one row and spends one credit, leaving 2.
		assertEquals(1, store.getNumberOfDownloads());
		assertEquals(2, credits());
		// Pressing the same title again adds no second row.
		press("a");
		assertEquals(1, store.getNumberOfDownloads());
		int left = credits();
		// Spends every remaining credit on distinct titles.
		for (int i = 0; i < left; i++) press("b" + i);
		assertEquals(1 + left, store.getNumberOfDownloads());
		assertEquals(0, credits());
		// With no credits left, a press only shows the not-enough-credits dialog.
		press("c");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(dialog.getContext().getString(R.string.not_enough_credits), shadowOf(dialog).getMessage());
		assertEquals(1 + left, store.getNumberOfDownloads());
		assertEquals(0, credits());
	}

	@Test
	public void queuedSongsEndAsFilesOrFailed() throws Exception {
		long ok = add("ok", "/song", 1), missing = add("gone", "/missing", 1);
		start();
		// ok must end at 0 with the whole body on disk and a size of 3000/1024.0, about 2.93 kB.
		// The 404 row must end at -1 with no file.
		await(() -> read(ok, CacheStore.STATUS) == 0 && read(missing, CacheStore.STATUS) == -1);
		assertEquals(song.length, file("ok").length());
		assertEquals(song.length / 1024.0, read(ok, CacheStore.SIZE), 0.001);
		assertFalse(file("gone").exists());
	}

	@Test
	public void listShowsSectionsTotalCreditsProgressAndClears() throws Exception {
		// Three slow songs fill all three service slots, so w must stay waiting at status 1.
		long[] running = { add("s1", "/slow", 1), add("s2", "/slow", 1), add("s3", "/slow", 1) };
		long waiting = add("w", "/slow", 1);
		add("done", "/song", 0);
		add("bad", "/missing", -1);
		start();
		// s3 reaching 2 shows that all three slots are taken before the list is read.
		await(() -> read(running[2], CacheStore.STATUS) == 2);
		main.pause().resume();
		assertEquals(1, read(waiting, CacheStore.STATUS), 0);
		StringBuilder shown = new StringBuilder();
		// Each section is an entry of status 100 holding its heading, followed by its rows:
		// running, waiting, finished, then failed.
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			DownloadFragment.DownloadEntry entry = (DownloadFragment.DownloadEntry) list.getListAdapter().getItem(i);
			shown.append(entry.status).append(' ').append(entry.title).append(';');
		}
		String header = DownloadFragment.decode(DownloadFragment.DATA[29], DownloadFragment.keySeed - 2, DownloadFragment.DATA[47]);
		// compared with equals() so that a failure prints no decoded text
		assertTrue(("100 " + header + ";2 s1;2 s2;2 s3;100 "
				+ DownloadFragment.decode(DownloadFragment.DATA[16], DownloadFragment.DATA[16] | 0x80, -DownloadFragment.DATA[212])
				+ ";1 w;100 " + list.getString(R.string.finished_downloads) + ";0 done;100 "
				+ list.getString(R.string.failed_downloads) + ";-1 bad;").equals(shown.toString()));
		String separator = DownloadFragment.decode(DownloadFragment.DATA[66], 119, DownloadFragment.DATA[139]);
		// The total counts all six rows; credits shows 3 because none were spent.
		assertTrue((list.getString(R.string.totaldl) + separator + 6).equals(list.totalDownloadsView.getText().toString()));
		assertTrue((list.getString(R.string.credits) + separator + 3)
				.equals(((TextView) list.getView().findViewById(R.id.credits)).getText().toString()));

		// Progress is looked for in child 1, so the rows must be laid out first.
		await(() -> list.getListView().getChildCount() > 3);
		// Letting the first halves through leaves each slow download at 1500 of 3000 bytes, which
		// the first running row shows as 50.
		go.countDown();
		await(() -> ((ProgressBar) list.getListView().getChildAt(1).findViewById(R.id.progressBar1)).getProgress() == 50);

		list.getView().findViewById(R.id.clearall).performClick();
		idle();
		assertEquals(0, store.getNumberOfDownloads());
		assertEquals(0, list.getListAdapter().getCount());
	}

	@Test
	public void progressReachesTheRowOfAScrolledList() throws Exception {
		long id = add("s", "/slow", 1);
		// Forty finished rows make the list long enough to scroll; the running row sits at
		// position 1, after its heading.
		for (int i = 0; i < 40; i++) add("done" + i, "/song", 0);
		start();
		await(() -> read(id, CacheStore.STATUS) == 2);
		main.pause().resume();
		ListView view = list.getListView();
		// After the scroll, position 1 is child 0, so progress must find its row by list position,
		// not by child index.
		view.setSelection(1);
		await(() -> view.getFirstVisiblePosition() == 1);
		go.countDown();
		await(() -> ((ProgressBar) view.getChildAt(0).findViewById(R.id.progressBar1)).getProgress() == 50);
	}

	@Test
	public void rowActionsDeleteRetryAndCancel() throws Exception {
		long done = add("done", "/song", 0), again = add("again", "/song", 0), bad = add("bad", "/missing", -1),
				retry = add("retry", "/missing", -1);
		// done gets a real file, so the test can see that deleting the row deletes the file too.
		File song = file("done");
		song.getParentFile().mkdirs();
		assertTrue(song.createNewFile());
		start();
		clickRow(1);
		// Item 3 of the row menu asks for confirmation before the row and its file go.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(song.exists());
		assertTrue(Double.isNaN(read(done, CacheStore.STATUS)));
		// With done gone, position 1 now holds again; item 2 puts it back in the queue at status
		// 1.
		clickRow(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		assertEquals(1, read(again, CacheStore.STATUS), 0);

		clickRow(3);
		// The negative button deletes a failed row. retry then moves into position 3, where the
		// neutral button requeues it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(Double.isNaN(read(bad, CacheStore.STATUS)));
		clickRow(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(1, read(retry, CacheStore.STATUS), 0);
	}

	@Test
	public void cancelStopsTheRunningTask() throws Exception {
		long id = add("slow", "/slow", 1);
		start();
		await(() -> read(id, CacheStore.STATUS) == 2);
		main.pause().resume();
		go.countDown();
		// Waits until the first half is on disk, so the cancel lands in the middle of the copy.
		await(() -> file("slow").length() > 0);
		clickRow(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The status the list writes on cancel must differ from 2 and survive the task's end,
		// since onCancelled writes nothing; for the same reason the size stays 0.
		double written = read(id, CacheStore.STATUS);
		assertNotEquals(2, written, 0);
		// The only task took the first slot.
		assertTrue(Host.service.primaryTask.isCancelled());
		release.countDown();
		await(() -> Host.service.primaryTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(written, read(id, CacheStore.STATUS), 0);
		assertEquals(0, read(id, CacheStore.SIZE), 0);
	}
}
