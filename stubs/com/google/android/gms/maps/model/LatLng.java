// Stand-in for the maps library's LatLng, parcelled through LatLngCreator.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.loader.LatLngCreator;

public final class LatLng implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<LatLng> CREATOR = new LatLngCreator();
    public final int versionCode;
    public final double latitude;
    public final double longitude;

    public LatLng(int versionCode, double latitude, double longitude) {
        this.versionCode = versionCode;
        // Stored as given; the maps library clamps latitude to ±90 and wraps longitude into range.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        LatLngCreator.writeLatLng(this, parcel);
    }
}
