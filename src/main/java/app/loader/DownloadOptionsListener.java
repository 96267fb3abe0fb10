/*
 * Acts on the option chosen for a finished download. It can open the file in another app, register
 * it with the media store and set it as the default ringtone, ask to confirm deletion, or reset
 * its status for a retry. Path, title, size and id come from DownloadFragment.onListItemClick, and
 * the confirm dialog's listeners read fragment, filePath and downloadId back from this object.
 * Most keys and fixed texts are built by decodeOption from the byte table.
 */
package app.loader;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.fennonex.GoMusic.R;

import java.io.File;

/*
 * 
 * DownloadOptionsListener.java - Responsible for triggering onClick() 
 * Uses the fragment to call the showToast() function
 * 
 */
final class DownloadOptionsListener implements
		DialogInterface.OnClickListener {
	
	private static final byte[] data = new byte[] {8, 114, -37, 18, -8, 22, 0, -9, 13, -15, 7, -8, 22, -17, 11, -3, 9, -11, 7, 3, 11, -47, 15, 71, -87, 12, -4, 87, -81, 0, 5, 15, 71, -87, 12, -4, 87, -85, 24, -11, -4, 86, -82, 7, 81, -66, 1, -5, 9, -13, 17, 45, 28, -10, -12, 13, -9, 10, 9, 6, -2, 10, 8, -19, -3, 11, 13, -29, -18, 12, -15, 23, -15, 0, 13, -8, 1, -3, 5, -17, 21, -8, 22, -12, -6, 4, 12, 8, -31, -16, -13, 86, -50, -25, 81, -48, -17, -13, 4, -5, -15, 5, 19, -17, 13, -4, 3, -8, 22, -13, 1, -3, 13, 5, -1, 8, 4, -17, 13, -4, 3, -11, 12, -12, 5, 8, 7, 56, -57, -3, -4, 17, -7, -4, 72, -49, 0, -15, 13, -4, 3, 66, -38, 15, 6, -16, -18, 19, -3, -4, 66, -60, -1, 63, -43, 2, 5, -1, 84, -42, -33, 16, -1, -3, -3, 9, 73, -43, -1, 31};

	/**
	 * Package-private so DeleteFileListener and CancelDialogListener can reach these fields
	 * through parentListener.
	 */
	final DownloadFragment fragment;
	private CharSequence[] items;
	final String filePath;
	private String title;
	/**
	 * Size in kilobytes; it is converted to bytes when written for the ringtone.
	 */
	private double sizeKb;
	final long downloadId;

	DownloadOptionsListener(DownloadFragment fragment,
			CharSequence[] items, String filePath, String title,
			double downloadSize, long id) {
		this.fragment = fragment;
		this.items = items;
		this.filePath = filePath;
		this.title = title;
		this.sizeKb = downloadSize;
		this.downloadId = id;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// The branch is chosen by comparing the tapped label with the option strings. The fifth
		// label, cancel, matches no branch, so tapping it only closes the item dialog.
		if (this.items[item] == fragment.getString(R.string.open_mp3)) {
			try {
				// Opens the file with an intent whose action is decoded, using a MIME type taken
				// from the file extension. Any failure, including no app able to handle it, shows
				// a decoded toast.
				Intent intent = new Intent(decodeOption(data[102], 116, -data[93]));
				File file = new File(this.filePath);
				Uri uri = Uri.fromFile(file);
				intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));
				fragment.startActivity(intent);
			} catch (Exception e) {
				fragment.showToast(decodeOption(-data[21], 149, data[161]));
				e.printStackTrace();
			}
		} else if (this.items[item] == fragment.getString(R.string.set_as_ringtone)) {
			File file = new File(this.filePath);
			ContentValues values = new ContentValues();
			values.put(decodeOption(data[80], data[134], data[85]), file.getAbsolutePath());
			values.put(decodeOption(data[6], -data[92], data[85]), this.title);
			// Kilobytes times 1024 gives bytes; for example, 3500 KB becomes 3,584,000.
			values.put(decodeOption(data[80], data[153], data[85]),	this.sizeKb * 1024.0D);
			values.put(decodeOption(data[10], 54, data[0]), decodeOption(data[102], 141, data[0]));
			values.put(decodeOption(data[102], data[141] + 1, data[30]), fragment.getString(R.string.app_name));
			values.put(decodeOption(data[161], data[161] | 0x4f, data[10]), 230);
			values.put(decodeOption(data[14], data[59], data[57]), true);
			values.put(decodeOption(data[14], 102, data[22] - 1), false);
			values.put(decodeOption(data[14], data[114], data[10]), false);
			values.put(decodeOption(data[14], 76, data[10]), false);
			// Inserts a new media row for the file, then makes the returned URI the phone's
			// default ringtone.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
			Uri newUri = fragment.getActivity().getContentResolver().insert(uri, values);

			RingtoneManager
					.setActualDefaultRingtoneUri(fragment.getActivity(),
							RingtoneManager.TYPE_RINGTONE, newUri);
		} else if (items[item] == fragment.getString(R.string.delete)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					fragment.getActivity());
			// The confirmation message wraps the title between two decoded pieces. The positive
			// button deletes through DeleteFileListener; the negative one shows a toast and closes
			// through CancelDialogListener.
			builder.setMessage(
					decodeOption(51, data[161], data[161] << 1) + title
							+ decodeOption(data[158], data[153] - 1, data[46]))
					.setCancelable(false)
					.setPositiveButton(
							decodeOption(data[52] - 1, -data[95], data[155]),
							new DeleteFileListener(this))
					.setNegativeButton(
							decodeOption(-data[142], data[158] - 1, data[46]),
							new CancelDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} else if (this.items[item] == fragment.getString(R.string.re_download)) {
			// Reset the download status
			int statusOffset = data[141] + 1;
			// Writes a decoded status value. loadEntries then regroups the row, and a toast
			// confirms the retry.
			fragment.database.updateValue(
					this.downloadId,
					decodeOption(statusOffset, statusOffset | 0x1c, data[6]));
			fragment.loadEntries();
			// Show a visual notification
			fragment.showToast(decodeOption(-data[160], data[158], data[14]));
		}
	}

    /**
     * Builds lengthOffset + 1 bytes starting at 116 - valueOffset. index is bumped before each
     * read, so the first entry used is data[dataOffset + 5], and each next byte subtracts it and
     * adds 2. For example, dataOffset 141 reads from data[146].
     */
    private static String decodeOption(int valueOffset, int dataOffset, int lengthOffset) {
        int length = lengthOffset + 1;
        int index = dataOffset + 4;
        int position = 0;
        byte[] source = data;
        int value = 116 - valueOffset;
        byte[] chars = new byte[length];
        while (true) {
            chars[position++] = (byte) value;
            index++;
            if (position == length) {
                return new String(chars, 0);
            }
            value = value - source[index] + 2;
        }
    }
}
