// Stand-in for the BlueKai data SDK: plain, no network, so no data is ever posted.
package com.bluekai.sdk;

import android.app.Activity;

import com.bluekai.sdk.listeners.DataPostedListener;

public class BlueKai {
	private static BlueKai instance;

	private BlueKai() {
	}

	public static synchronized BlueKai getInstance(Activity activity, DataPostedListener listener) {
		if (instance == null)
			instance = new BlueKai();
		return instance;
	}

	public void resume() {
	}
}
