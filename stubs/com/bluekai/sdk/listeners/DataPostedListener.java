// Stand-in for BlueKai's data-posted callback interface.
package com.bluekai.sdk.listeners;

public interface DataPostedListener {
	void onDataPosted(boolean success, String message);
}
