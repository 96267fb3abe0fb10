/*
 * Runs when the positive button of the out-of-credits dialog from DownloadClickListener is
 * pressed. It reads the device's secure Android ID through the parent's SongActivity. It passes
 * that ID, a decoded key and an empty map to CreditsService.fetchCredits, then logs an analytics
 * event.
 */
package app.loader;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

final class AddCreditsListener implements DialogInterface.OnClickListener {
	private DownloadClickListener parent;

	AddCreditsListener(DownloadClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SongActivity songActivity = parent.songActivity;
		Context context = parent.songActivity.getBaseContext();
		// Trace logging of random depth 0 to 9 runs before the request. It only writes log lines.
		songActivity.logTraceA((int) (Math.random() * 10));

		String androidId = Settings.Secure.getString(context.getContentResolver(),
				SongActivity.decodeString(SongActivity.seedValue & 0x1f5, 273, SongActivity.decodeTable[199]));

		HashMap<String, String> map = new HashMap<String, String>();
		CreditsService.fetchCredits(context, SongActivity.decodeString(
				SongActivity.seedValue >>> 2,
				(SongActivity.seedValue >>> 2) | 0x60,
				SongActivity.decodeTable[67]), androidId, map);
		FlurryAgent.logEvent(SongActivity
				.decodeString(SongActivity.seedValue & 0x1f5, (SongActivity.seedValue & 0x1f5) | 0xbc,
				SongActivity.decodeTable[161]));
	}
}
