/*
 * Spends one credit to queue the current song for download. The balance lives in default shared
 * preferences under a key decoded from this listener's table. At zero or below, a click only shows
 * a dialog whose positive button hands off to AddCreditsListener. Otherwise the click disables the
 * download button and inserts a CacheStore row for the track unless one with the same URL exists.
 * It then stores the lowered balance in the activity and in preferences and shows a toast with the
 * count left.
 */
package app.loader;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.fennonex.GoMusic.R;

final class DownloadClickListener implements View.OnClickListener {
	/**
	 * Byte table read by decode. Each byte is a step between one output character and the next, so
	 * editing an entry changes every later character of every string whose walk passes over it.
	 */
	private static final byte[] encoded = {89, 77, 110, 73, -21, -18, -1, -8, -13, 4, -13, -5, -14,
			-25, 3, -9, -15, -21, -9, -1, -28, 77, -77, -25, 3, -9, -15, -21,
			-9, 47, 16, -13, -10, 22, -53, -18, -1, -8, -13, 4, -13, 23, -57,
			3, -9, -15, -21, -9, -23, -10, -7, -13, -21, -18, -1, -8, -13, 4,
			-13, -7, -2, 58, -77, -25, 3, -9, -15, -21, -9, 47, 16, 4};
	/**
	 * Shared with AddCreditsListener, which reaches the activity's context through this field.
	 */
	final SongActivity songActivity;

	DownloadClickListener(SongActivity songActivity) {
		this.songActivity = songActivity;
	}

	@Override
	public final void onClick(View v) {
		FlurryAgent.logEvent(decode(68, -encoded[50], 19));
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(v.getContext());
		int credits = prefs.getInt(decode(68, -encoded[16], 67), 0);

		// A missing preference reads as 0, so a first run with no stored balance also lands in
		// this branch.
		if (credits <= 0) {
			Log.e(decode(37, encoded[9], encoded[41]), String.valueOf(credits));
			AlertDialog.Builder purchaseDialog = new AlertDialog.Builder(v.getContext());
			purchaseDialog.setNegativeButton(songActivity.getString(R.string.btn_cancel_name),
				new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
					}
			}
			);
			purchaseDialog.setPositiveButton(songActivity.getString(R.string.add_free_credits),
				new AddCreditsListener(this)
			);
			AlertDialog alert = purchaseDialog.create();
			alert.setTitle(songActivity.getString(R.string.out_of_credits)
					+ decode(-encoded[6], -encoded[6] - 1, (-encoded[6] - 1) | 0x34));
			alert.setMessage(songActivity.getString(R.string.not_enough_credits));

			alert.show();
			return;
		} // end credits check

		// The button stays disabled after the click, so another tap on this screen cannot spend a
		// second credit. Nothing in this listener enables it again.
		songActivity.downloadButton.setEnabled(false);
		String trackPath = songActivity.trackPath;
		Cursor resultCursor = songActivity.songDb.database.rawQuery("SELECT * FROM " + CacheStore.TABLE + " WHERE " + CacheStore.URL
			+ " = ?", new String[] { trackPath });

		// The count is read and the cursor closed before the insert. When a row already exists for
		// this URL it is left as it is, and the credit is still taken below.
		int count = resultCursor.getCount();
		resultCursor.close();
		if (count == 0) {
			ContentValues values = new ContentValues();
			values.put(CacheStore.TITLE, songActivity.songName);
			values.put(CacheStore.URL, trackPath);
			values.put(CacheStore.STATUS, 1);
			values.put(CacheStore.SLOT, 0);
			songActivity.songDb.database.insert(CacheStore.TABLE, null, values);
		}

		// The balance is lowered in memory first. For example, stored credits 3 leaves 2 in
		// songActivity.credits; the toast shows that value and the final commit persists it.
		songActivity.credits = credits - 1;
		Log.e(decode(65, encoded[30] + 1, 40), decode(79, 12, 12) + credits);
		Log.e(decode(65, encoded[30] + 1, 40), decode(encoded[1] + 1, (encoded[1] + 1) & 0x3d, 52)
				+ songActivity.credits);
		songActivity.showToast(songActivity
				.getString(R.string.addedqueue)
				+ decode(-encoded[12], -encoded[6], -encoded[6] - 1)
				+ songActivity.getString(R.string.you_have)
				+ decode(encoded[6] + 1, encoded[6] + 1, (encoded[6] + 1) | 0x34)

				+ songActivity.credits

				+ decode(encoded[6] + 1, encoded[6] + 1, (encoded[6] + 1) | 0x34)
				+ songActivity.getString(R.string.credits_remaining));

		// commit writes synchronously, so the new balance is stored before onClick returns. The
		// key matches the one read above because both decode calls take the same arguments.
		prefs.edit().putInt(decode(68, -encoded[16], 67),
				songActivity.credits).commit();
	}

	// Decodes a string from this listener's table
	private static String decode(int startKey, int lengthKey, int offsetKey) {
		// Builds lengthKey + 1 bytes. The first byte is startKey + 32, and each next one subtracts
		// table[index] + 10 from the running value, with index starting at 71 - offsetKey. For
		// example, lengthKey 2 gives three bytes, the second being the first minus table[71 -
		// offsetKey] minus 10.
		int current = startKey + 32;
		int length = lengthKey + 1;
		int index = 70 - offsetKey;
		int position = 0;
		byte[] table = encoded;
		byte[] result = new byte[length];
		while (true) {
			index++;
			result[position++] = (byte) current;
			if (position == length) {
				// The String(byte[], int hibyte) constructor turns each byte into one char with a
				// zero high byte, so no charset is involved and every char is below 256.
				return new String(result, 0);
			}
			current = current - table[index] - 10;
		}
	}
}
