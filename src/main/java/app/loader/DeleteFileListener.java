/*
 * Runs the confirmed delete for one finished download. It removes the file at the path held by
 * DownloadOptionsListener, deletes the matching database row, reloads the fragment's list and
 * shows a toast built from the byte table.
 */
package app.loader;

import android.content.DialogInterface;

import java.io.File;

/*
 * 
 * DeleteFileListener.java - Responsible for triggering onClick()
 * Uses parentListener to call the showToast() function
 * 
 */
final class DeleteFileListener implements DialogInterface.OnClickListener {
	private static final byte[] data = new byte[] {84, 18, 68, -81, 0, 32, 22, -33, -30, -4, 10, -12, 18, 4};
	private DownloadOptionsListener parentListener;
	
	DeleteFileListener(DownloadOptionsListener parent) {
		this.parentListener = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Delete the file
		(new File(this.parentListener.filePath)).delete();
		// Runs whether or not the file delete above succeeded, since its boolean result is
		// ignored. loadEntries then rebuilds the list without this row.
		this.parentListener.fragment.database.deleteById(this.parentListener.downloadId);
		this.parentListener.fragment.loadEntries();
		byte seed = data[4];
		this.parentListener.fragment.showToast(decodeMessage(seed, seed, seed));
	}
	
    /**
     * Builds the toast text. With all three arguments 0 (data[4]), index starts at 4 and the text
     * is 11 bytes. Each next byte is the previous minus data[index] plus 3, and new String(bytes,
     * 0) maps each byte to the char with high byte 0.
     */
    private static String decodeMessage(int valueOffset, int dataOffset, int lengthOffset) {
        int index = 4 - dataOffset * 4;
        int value = valueOffset * 4 + 77;
        byte[] source = data;
        int position = 0;
        int length = 11 - lengthOffset * 4;
        byte[] chars = new byte[length];
        int last = length - 1;
        while (true) {
            chars[position] = (byte) value;
            if (position++ == last) {
                return new String(chars, 0);
            }
            value = value - source[index] + 3;
            index++;
        }
    }
}
