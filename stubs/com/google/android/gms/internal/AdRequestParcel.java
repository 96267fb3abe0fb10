// Stand-in for the ad SDK's ad request parcel handed to an ad manager.
package com.google.android.gms.internal;

import android.content.Context;

import loader.RequestParams;

public final class AdRequestParcel {
    public final String packageName;
    public final RequestParams request;

    public AdRequestParcel(Context context, RequestParams request) {
        this.packageName = context.getPackageName();
        this.request = request;
    }
}
