// Stand-in for the ad SDK's ad size parcel: a banner size, or none for an interstitial.
package com.google.android.gms.internal;

import android.content.Context;

import loader.AdDimensions;

public final class x {
    public final AdDimensions size;

    public x() {
        this.size = null;
    }

    public x(Context context, AdDimensions size) {
        this.size = size;
    }
}
