// Stand-in for the ad SDK's banner AdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import loader.AdDimensions;
import loader.AdEventListener;
import loader.AdManagerFactory;

public final class AdView extends FrameLayout {
    public final AdManagerFactory.LoadState ˊ = new AdManagerFactory.LoadState();
    public AdEventListener ˋ;
    public AdManagerFactory.AdManager ˎ;
    public AdDimensions ˏ;
    public String ᐝ;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdDimensions size) {
        this.ˏ = size;
    }

    public void setAdUnitId(String adUnitId) {
        this.ᐝ = adUnitId;
    }

    public void setAdListener(AdEventListener listener) {
        this.ˋ = listener;
    }
}
