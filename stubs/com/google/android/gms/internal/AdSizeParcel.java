// Stand-in for the ad SDK's ad size parcel: a banner size, or none for an interstitial.
package com.google.android.gms.internal;

import android.content.Context;

import loader.AdDimensions;

public final class AdSizeParcel {
    public final AdDimensions size;

    public AdSizeParcel() {
        this.size = null;
    }

    public AdSizeParcel(Context context, AdDimensions size) {
        this.size = size;
    }
}
