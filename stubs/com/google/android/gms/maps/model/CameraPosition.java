// Stand-in for the maps library's CameraPosition, parcelled through CameraPositionCreator.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.loader.CameraPositionCreator;

public final class CameraPosition implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<CameraPosition> CREATOR = new CameraPositionCreator();
    public final int versionCode;
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(int versionCode, LatLng target, float zoom, float tilt, float bearing) {
        // No checks here; the maps library rejects a null target or a tilt outside 0 to 90.
        this.versionCode = versionCode;
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        CameraPositionCreator.writeCameraPosition(this, parcel, flags);
    }
}
