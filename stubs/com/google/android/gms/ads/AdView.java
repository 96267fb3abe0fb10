// Stand-in for the ad SDK's banner AdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import loader.AdDimensions;
import loader.AdEventListener;
import loader.AdManagerFactory;

/**
 * The library's AdView throws if the size or unit id is set twice; these setters just overwrite.
 */
public final class AdView extends FrameLayout {
    public final AdManagerFactory.LoadState loadState = new AdManagerFactory.LoadState();
    public AdEventListener adListener;
    public AdManagerFactory.AdManager adManager;
    public AdDimensions adSize;
    public String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdDimensions size) {
        this.adSize = size;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdEventListener listener) {
        this.adListener = listener;
    }
}
