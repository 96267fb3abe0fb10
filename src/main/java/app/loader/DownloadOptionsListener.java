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
	
	private static final byte[] data = new byte[] {(byte) 8, (byte) 114, (byte) -37, (byte) 18, (byte) -8, (byte) 22, (byte) 0, (byte) -9, (byte) 13, (byte) -15, (byte) 7, (byte) -8, (byte) 22, (byte) -17, (byte) 11, (byte) -3, (byte) 9, (byte) -11, (byte) 7, (byte) 3, (byte) 11, (byte) -47, (byte) 15, (byte) 71, (byte) -87, (byte) 12, (byte) -4, (byte) 87, (byte) -81, (byte) 0, (byte) 5, (byte) 15, (byte) 71, (byte) -87, (byte) 12, (byte) -4, (byte) 87, (byte) -85, (byte) 24, (byte) -11, (byte) -4, (byte) 86, (byte) -82, (byte) 7, (byte) 81, (byte) -66, (byte) 1, (byte) -5, (byte) 9, (byte) -13, (byte) 17, (byte) 45, (byte) 28, (byte) -10, (byte) -12, (byte) 13, (byte) -9, (byte) 10, (byte) 9, (byte) 6, (byte) -2, (byte) 10, (byte) 8, (byte) -19, (byte) -3, (byte) 11, (byte) 13, (byte) -29, (byte) -18, (byte) 12, (byte) -15, (byte) 23, (byte) -15, (byte) 0, (byte) 13, (byte) -8, (byte) 1, (byte) -3, (byte) 5, (byte) -17, (byte) 21, (byte) -8, (byte) 22, (byte) -12, (byte) -6, (byte) 4, (byte) 12, (byte) 8, (byte) -31, (byte) -16, (byte) -13, (byte) 86, (byte) -50, (byte) -25, (byte) 81, (byte) -48, (byte) -17, (byte) -13, (byte) 4, (byte) -5, (byte) -15, (byte) 5, (byte) 19, (byte) -17, (byte) 13, (byte) -4, (byte) 3, (byte) -8, (byte) 22, (byte) -13, (byte) 1, (byte) -3, (byte) 13, (byte) 5, (byte) -1, (byte) 8, (byte) 4, (byte) -17, (byte) 13, (byte) -4, (byte) 3, (byte) -11, (byte) 12, (byte) -12, (byte) 5, (byte) 8, (byte) 7, (byte) 56, (byte) -57, (byte) -3, (byte) -4, (byte) 17, (byte) -7, (byte) -4, (byte) 72, (byte) -49, (byte) 0, (byte) -15, (byte) 13, (byte) -4, (byte) 3, (byte) 66, (byte) -38, (byte) 15, (byte) 6, (byte) -16, (byte) -18, (byte) 19, (byte) -3, (byte) -4, (byte) 66, (byte) -60, (byte) -1, (byte) 63, (byte) -43, (byte) 2, (byte) 5, (byte) -1, (byte) 84, (byte) -42, (byte) -33, (byte) 16, (byte) -1, (byte) -3, (byte) -3, (byte) 9, (byte) 73, (byte) -43, (byte) -1, (byte) 31};

	/**
	 * The delete and cancel listeners read fragment, filePath and downloadId from this object.
	 */
	final DownloadFragment fragment;
	private CharSequence[] items;
	final String filePath;
	private String title;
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
		// Items are matched with ==, so they must be the very objects getString returns; equal
		// text alone does not match.
		if (this.items[item] == fragment.getString(R.string.open_mp3)) {
			try {
				Intent intent = new Intent(decodeOption(data[102], 116, -data[93]));
				File file = new File(this.filePath);
				Uri uri = Uri.fromFile(file);
				// The MIME type comes from the file extension of the file URI. An unknown
				// extension gives a null type.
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
			// Size is stored in kB and written as bytes: 3000 kB gives 3,072,000.
			values.put(decodeOption(data[80], data[153], data[85]),	this.sizeKb * 1024.0D);
			values.put(decodeOption(data[10], 54, data[0]), decodeOption(data[102], 141, data[0]));
			values.put(decodeOption(data[102], data[141] + 1, data[30]), fragment.getString(R.string.app_name));
			values.put(decodeOption(data[161], data[161] | 0x4f, data[10]), 230);
			values.put(decodeOption(data[14], data[59], data[57]), true);
			values.put(decodeOption(data[14], 102, data[22] - 1), false);
			values.put(decodeOption(data[14], data[114], data[10]), false);
			values.put(decodeOption(data[14], 76, data[10]), false);
			// The content URI is chosen from the file path. The row that insert creates becomes
			// the default ringtone.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
			Uri newUri = fragment.getActivity().getContentResolver().insert(uri, values);

			RingtoneManager
					.setActualDefaultRingtoneUri(fragment.getActivity(),
							RingtoneManager.TYPE_RINGTONE, newUri);
		} else if (items[item] == fragment.getString(R.string.delete)) {
			// Confirm before deleting: the positive button runs DeleteFileListener and the
			// negative button runs CancelDialogListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					fragment.getActivity());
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
			fragment.database.updateValue(
					this.downloadId,
					decodeOption(statusOffset, statusOffset | 0x1c, data[6]));
			fragment.loadEntries();
			// Show a visual notification
			fragment.showToast(decodeOption(-data[160], data[158], data[14]));
		}
	}

    /**
     * Builds lengthOffset + 1 bytes. The first is 116 - valueOffset, each later one subtracts
     * data[index] and adds 2, and the first read is at dataOffset + 5.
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
