// Stand-in for the offerwall credits service: no network; it pays only an amount that a test has set with payNext.
package app.loader;

import android.content.Context;

import com.fennonex.GoMusic.MainActivity;

import java.util.HashMap;

public final class CreditsService {
	private static CreditsService instance;
	private static int nextPayment;

	private CreditsService() {
	}

	public static synchronized CreditsService getInstance() {
		if (instance == null)
			instance = new CreditsService();
		return instance;
	}

	/** Sets what the next fetchCredits pays; nothing is paid otherwise. */
	public static synchronized void payNext(int credits) {
		nextPayment = credits;
	}

	public static void fetchCredits(Context context, String appId, String userId, HashMap<String, String> params) {
		int paid;
		synchronized (CreditsService.class) {
			if (nextPayment <= 0 || MainActivity.instance == null)
				return;
			paid = nextPayment;
			nextPayment = 0;
		}
		MainActivity.instance.addCredits(paid);
	}
}
