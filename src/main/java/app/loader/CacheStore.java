package app.loader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The downloads database: one row a queued song, with its title, address, status (-1 failed,
 * 0 finished, 1 waiting, 2 in progress), size in kB, the service task slot (1 to 3) running it and
 * its row in the Downloads list. The columns that DownloadFragment reads take their names from
 * the very expressions it reads them with.
 */
public final class CacheStore {
	public static final String TABLE = "downloads";
	public static final String ID = DownloadFragment.decode(-DownloadFragment.DATA[54], -DownloadFragment.DATA[54] | 0x87, DownloadFragment.DATA[13]);
	public static final String STATUS = DownloadFragment.decode(DownloadFragment.DATA[4], 207, DownloadFragment.DATA[80]);
	public static final String TITLE = DownloadFragment.decode(DownloadFragment.DATA[149], 163, DownloadFragment.DATA[77]);
	public static final String SIZE = DownloadFragment.decode(DownloadFragment.DATA[13], DownloadFragment.keySeed & 0x1e3, DownloadFragment.DATA[80]);
	public static final String SLOT = DownloadFragment.decode(-DownloadFragment.DATA[54], DownloadFragment.keySeed, DownloadFragment.DATA[11]);
	public static final String ROW = DownloadFragment.DownloadProgressReceiver.decodeExtra(0, 3, 0);
	public static final String URL = "url";

	Context context;
	DbHelper helper;
	public SQLiteDatabase database;

	public CacheStore(Context context) {
		this.context = context;
	}

	// Opens the database, or opens it again after it was closed
	public CacheStore open() {
		if (helper == null) {
			helper = new DbHelper(context);
		}
		database = helper.getWritableDatabase();
		return this;
	}

	public long getNumberOfDownloads() {
		return DatabaseUtils.queryNumEntries(database, TABLE);
	}

	public void clearAll() {
		database.delete(TABLE, null, null);
	}

	public void deleteById(long id) {
		database.delete(TABLE, ID + " = ?", new String[] { String.valueOf(id) });
	}

	public void updateValue(long id, String status) {
		ContentValues values = new ContentValues();
		values.put(STATUS, status);
		updateById(id, values);
	}

	public void updateById(long id, ContentValues values) {
		database.update(TABLE, values, ID + " = ?", new String[] { String.valueOf(id) });
	}

	// Callers read the row at once, so the cursor is moved onto it here
	public Cursor findById(long id) {
		Cursor cursor = database.query(TABLE, null, ID + " = ?", new String[] { String.valueOf(id) }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	// The rows with this status, oldest first
	public Cursor queryByType(int status) {
		return database.query(TABLE, null, STATUS + " = ?", new String[] { String.valueOf(status) }, null, null, ID);
	}

	// Stores the list row that shows this download, for the progress receiver
	public void update(int id, int row) {
		ContentValues values = new ContentValues();
		values.put(ROW, row);
		updateById(id, values);
	}

	// Writes count down to 0 to the error log, like the other classes' traces
	public void logRetry(int count) {
		if (count > 0) {
			logRetry(count - 1);
		}
		Log.e(CacheStore.class.getSimpleName(), String.valueOf(count));
	}

	public static final class DbHelper extends SQLiteOpenHelper {
		public DbHelper(Context context) {
			super(context, TABLE + ".db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TITLE + " TEXT, "
					+ URL + " TEXT, " + STATUS + " INTEGER, " + SIZE + " REAL DEFAULT 0, " + SLOT + " INTEGER DEFAULT 0, "
					+ ROW + " INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
