// Stand-in for the MobileCore ad SDK: plain, no network; init is accepted and nothing is shown.
package com.ironsource.mobilcore;

import android.app.Activity;

public final class MobileCore {
	public enum LOG_TYPE {
		DEBUG
	}

	private MobileCore() {
	}

	public static void init(Activity activity, String developerHash, LOG_TYPE type) {
	}
}
