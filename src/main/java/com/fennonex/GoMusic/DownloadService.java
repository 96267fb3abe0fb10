/*
 * Runs the download queue. A handler on the main looper looks at the database once a second and
 * fills up to three task slots with the oldest waiting rows. Each task then streams its address
 * into the song file on a pool thread. A row goes from 1 to 2 when its task starts, and
 * onPostExecute sets it to 0 or -1; a task cancelled from the list leaves its row alone. The
 * Downloads tab binds through LocalBinder, sets listBound to get progress broadcasts, and receives
 * one broadcast with the id each time a fetch ends.
 */
package com.fennonex.GoMusic;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.loader.CacheStore;
import app.loader.DownloadFragment;
import app.loader.DownloadFragment.DownloadProgressReceiver;

/**
 * Downloads the queued songs (status 1), up to three at once, one in each task slot: status 2
 * while running, then 0 with the size in kB, or -1 when the fetch fails. Progress goes to the
 * Downloads tab while it is bound, and every end to a reload of its list.
 */
public class DownloadService extends Service {
	// How often the queue is looked at, in milliseconds
	private static final long QUEUE_CHECK_DELAY = 1000;

	// 1 while the Downloads tab is bound; progress is broadcast only then
	public int listBound = 0;
	/**
	 * Counts tasks started and not yet ended. startWaiting raises it and onPostExecute or
	 * onCancelled lowers it, all on the main thread.
	 */
	public int activeDownloads = 0;
	/**
	 * A slot is reused only once its task is null or FINISHED, so a cancelled task keeps its slot
	 * until its background work returns.
	 */
	public AsyncTask<Void, Integer, Boolean> primaryTask;
	public AsyncTask<Void, Integer, Boolean> secondaryTask;
	public AsyncTask<Void, Integer, Boolean> tertiaryTask;

	private final IBinder binder = new LocalBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CacheStore database;
	/**
	 * Reposts itself after each run, so the queue is looked at every second until onDestroy
	 * removes it.
	 */
	private final Runnable queueCheck = new Runnable() {
		@Override
		public void run() {
			startWaiting();
			handler.postDelayed(this, QUEUE_CHECK_DELAY);
		}
	};

	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		database = new CacheStore(this).open();
		handler.post(queueCheck);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Without this the runnable would keep reposting itself on the main looper after the
		// service is gone.
		handler.removeCallbacks(queueCheck);
		super.onDestroy();
	}

	// Starts the waiting songs, oldest first, while a slot is free
	private void startWaiting() {
		Cursor cursor = database.queryByType(1);
		try {
			while (cursor.moveToNext()) {
				// Takes the lowest free slot, or 0 when all three are busy; with primary running
				// and secondary null, this gives 2. The return leaves the remaining waiting rows
				// for a later check, and the finally still closes the cursor.
				int slot = isFree(primaryTask) ? 1 : isFree(secondaryTask) ? 2 : isFree(tertiaryTask) ? 3 : 0;
				if (slot == 0) {
					return;
				}
				long id = cursor.getLong(cursor.getColumnIndex(CacheStore.ID));
				String title = cursor.getString(cursor.getColumnIndex(CacheStore.TITLE));
				DownloadTask task = new DownloadTask(id, cursor.getString(cursor.getColumnIndex(CacheStore.URL)),
						new File(DownloadFragment.songPath(this, title)));
				if (slot == 1) {
					primaryTask = task;
				} else if (slot == 2) {
					secondaryTask = task;
				} else {
					tertiaryTask = task;
				}
				// Status 2 is written before the task starts, which drops the row out of the
				// status-1 query, so a later check never starts the same song twice.
				ContentValues values = new ContentValues();
				values.put(CacheStore.STATUS, 2);
				values.put(CacheStore.SLOT, slot);
				database.updateById(id, values);
				activeDownloads++;
				// THREAD_POOL_EXECUTOR lets the three slots run in parallel rather than one after
				// another on AsyncTask's serial default.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} finally {
			cursor.close();
		}
	}

	private static boolean isFree(AsyncTask<?, ?, ?> task) {
		return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
	}

	// The action and extras are the ones DownloadFragment registers and its receiver reads
	private static Intent progressIntent() {
		return new Intent(DownloadFragment.decode(DownloadFragment.DATA[94], DownloadFragment.DATA[94] | 0x85, DownloadFragment.DATA[183]));
	}

	private final class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
		private final long id;
		private final String address;
		private final File file;

		DownloadTask(long id, String address, File file) {
			this.id = id;
			this.address = address;
			this.file = file;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(address).openConnection();
				// A non-200 answer fails before any file is opened, so a failed row leaves no file
				// behind.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				// getContentLength gives -1 when the length is unknown; the copy still runs, but
				// no progress is published.
				long length = connection.getContentLength();
				file.getParentFile().mkdirs();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					long done = 0;
					int percent = 0;
					int count;
					// After a cancel the copy stops at the next buffer, and AsyncTask calls
					// onCancelled instead of onPostExecute, whatever this method returns.
					while (!isCancelled() && (count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
						done += count;
						// Publishes only when the whole percent changes: for a 3000-byte body,
						// 1500 bytes read gives 1500*100/3000 = 50.
						if (length > 0 && done * 100 / length != percent) {
							percent = (int) (done * 100 / length);
							publishProgress(percent);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				return true;
			} catch (IOException e) {
				return false;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Both extras go out as strings, and only while the list is bound.
			if (listBound == 1) {
				int idOffset = DownloadProgressReceiver.extraSeed & 7;
				sendBroadcast(progressIntent()
						.putExtra(DownloadProgressReceiver.decodeExtra(idOffset, idOffset - 3, DownloadProgressReceiver.extraData[4]), String.valueOf(id))
						.putExtra(DownloadProgressReceiver.decodeExtra(5, DownloadProgressReceiver.extraData[5], DownloadProgressReceiver.extraData[5] >>> 2), String.valueOf(values[0])));
			}
		}

		@Override
		protected void onPostExecute(Boolean fetched) {
			activeDownloads--;
			ContentValues values = new ContentValues();
			// The size is in kB, taken from the file on disk: 3000 bytes stores 3000/1024.0, about
			// 2.93.
			values.put(CacheStore.STATUS, fetched ? 0 : -1);
			if (fetched) {
				values.put(CacheStore.SIZE, file.length() / 1024.0);
			}
			database.updateById(id, values);
			// This end broadcast is sent whether or not the list is bound.
			sendBroadcast(progressIntent().putExtra(DownloadProgressReceiver.decodeExtra(DownloadProgressReceiver.extraData[4],
					DownloadProgressReceiver.extraData[8] - 1, DownloadProgressReceiver.extraSeed & 5), String.valueOf(id)));
		}

		// A task cancelled from the list leaves the status that the list wrote
		@Override
		protected void onCancelled(Boolean fetched) {
			activeDownloads--;
		}
	}
}
