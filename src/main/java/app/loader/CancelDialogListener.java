/*
 * Handles the negative button of the delete-confirmation dialog that DownloadOptionsListener
 * builds. It builds a toast message from the byte table, shows it through the owning fragment,
 * then cancels the dialog so no delete takes place.
 */
package app.loader;

import android.content.DialogInterface;

/*
 * 
 * CancelDialogListener.java - Responsible for triggering onClick()
 * Uses parentListener to call the showToast() function
 * 
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	private static final byte[] data = new byte[] {77, 55, 3, -43, 22, -10, 0, 65, 52, 24, -65, 55, 52, 26, 12, 34, 4, 18};
	private DownloadOptionsListener parentListener;

	CancelDialogListener(DownloadOptionsListener parent) {
		this.parentListener = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DownloadFragment fragment = this.parentListener.fragment;
		// data[6] is 0, so index starts at 4 and the message is 15 bytes long. Each later byte is
		// the previous one plus the next table entry minus 19.
		byte seed = data[6];
		byte[] source = data;
		int count = 0;
		int index = 4 - seed * 2;
		int length = seed * 4 + 15;
		int value = seed * 2 + 77;
		byte[] chars = new byte[length];
		while (true) {
			int position = count;
			count++;
			chars[position] = (byte) value;
			if (count == length) {
				fragment.showToast(new String(chars, 0));
				dialog.cancel();
				return;
			}
			value = source[index] + value - 19;
			index++;
		}
	}
}
