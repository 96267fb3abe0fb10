/*
 * Adapts a mediation interface for banner and interstitial ads onto AdView and InterstitialLoader.
 * Both request methods cast the generic parameters and extras to AdUnitParameters and ExtrasBundle
 * and build a RequestParams with buildRequest. They then create the ad manager through
 * AdManagerFactory when none exists and call loadAd, reporting a RemoteException as an internal
 * error. BannerListener and InterstitialListener turn ad events into the matching AdapterListener
 * callbacks. showInterstitial uses the loader created by requestInterstitialAd, so that call must
 * come first; destroy releases the banner's ad manager and drops both references.
 */
package com.google.ads.mediation.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.AdRequestParcel;
import com.google.android.gms.internal.AdSizeParcel;

import java.util.Date;
import java.util.Set;

import loader.AdDimensions;
import loader.AdEventListener;
import loader.AdExtras;
import loader.AdHelpers;
import loader.AdListenerWrapper;
import loader.AdManagerFactory;
import loader.AdTargeting;
import loader.AdUnitParameters;
import loader.AdapterListener;
import loader.BannerAdapter;
import loader.DeviceInfo;
import loader.ExtrasBundle;
import loader.InterstitialAdapter;
import loader.InterstitialLoader;
import loader.ObjectUnwrapper;
import app.loader.RemoteObjectWrapper;
import loader.RequestParams;
import loader.ServerParameters;

public final class AdMobAdapter implements BannerAdapter<ExtrasBundle, AdUnitParameters>, InterstitialAdapter<ExtrasBundle, AdUnitParameters> {
    /**
     * Replaced on every banner request and cleared by destroy, so getBannerView returns null
     * before the first request and after destroy.
     */
    private AdView adView;
    /**
     * Created by requestInterstitialAd; destroy only drops the reference without calling anything
     * on its ad manager.
     */
    private InterstitialLoader interstitial;

    /**
     * Copies targeting into the builder field by field, skipping a null birthday, gender or
     * keyword set so the builder keeps its defaults, then adds the fixed network extras; extras
     * may be null.
     */
    private static RequestParams buildRequest(Activity activity, AdTargeting targeting, ExtrasBundle extras, AdUnitParameters parameters) {
        RequestParams.Builder builder = new RequestParams.Builder();
        Date date = targeting.birthday;
        if (date != null) {
            builder.birthday = date;
        }
        AdRequest.Gender gender = targeting.gender;
        if (gender != null) {
            // 2 = female, 1 = male, 0 = unknown
            int genderCode = 0;
            // Any other gender value leaves genderCode at 0.
            switch (gender) {
                case FEMALE:
                    genderCode = 2;
                    break;
                case MALE:
                    genderCode = 1;
                    break;
            }
            builder.gender = genderCode;
        }
        Set<String> set = targeting.keywords;
        if (set != null) {
            for (String str : set) {
                builder.keywords.add(str);
            }
        }
        if (targeting.isTesting) {
            // In testing mode the current device's id is registered as a test device.
            String deviceId = DeviceInfo.getDeviceId(activity);
            builder.testDevices.add(deviceId);
        }
        // -1 means the child-directed tag was not set
        if (parameters.childDirectedTag != -1) {
            // Any set value other than 1 maps to 0; for example, 2 becomes 0.
            builder.childDirectedTag = parameters.childDirectedTag == 1 ? 1 : 0;
        }
        ExtrasBundle networkExtras = extras;
        if (extras == null) {
            // A fresh bundle is used when the caller passed no extras, so the keys below are
            // always written.
            networkExtras = new ExtrasBundle(new Bundle());
        }
        Bundle bundle = networkExtras.bundle;
        // When extras is non-null these entries go into the caller's own bundle, so the caller
        // sees them afterwards.
        bundle.putInt("gw", 1);
        bundle.putString("mad_hac", parameters.madHac);
        bundle.putBoolean("_noRefresh", true);
        // Keyed by the extras object's class, so another extras object of the same class would
        // replace this entry.
        builder.networkExtras.put(networkExtras.getClass(), networkExtras);
        return new RequestParams(builder, null);
    }

    @Override
    public final void destroy() {
        if (this.adView != null) {
            try {
                // A RemoteException from destroying the manager is ignored, and the view reference
                // is cleared either way.
                if (adView.adManager != null) {
                    adView.adManager.destroy();
                }
            } catch (RemoteException e) {
            }
            this.adView = null;
        }
        if (this.interstitial != null) {
            this.interstitial = null;
        }
    }

    /**
     * Each call builds a new view and overwrites the field, so call destroy() first if
     * the earlier view must be destroyed. A RemoteException during setup or load reaches the
     * listener as an internal error.
     */
    @Override
    public final void requestBannerAd(AdapterListener listener, Activity activity, ServerParameters serverParameters, AdSize adSize, AdTargeting targeting, AdExtras adExtras) {
        // These casts throw ClassCastException for other types; getServerParametersType and
        // getExtrasType report the expected classes.
        AdUnitParameters parameters = (AdUnitParameters) serverParameters;
        ExtrasBundle extras = (ExtrasBundle) adExtras;
        this.adView = new AdView(activity);
        // Only the width and height of the requested size carry over.
        this.adView.setAdSize(new AdDimensions(adSize.dimensions.width, adSize.dimensions.height));
        this.adView.setAdUnitId(parameters.adUnitId);
        // Set on the view first, then wrapped in AdListenerWrapper and handed to the manager once
        // that exists.
        this.adView.setAdListener(new BannerListener(this, listener));
        RequestParams request = buildRequest(activity, targeting, extras, parameters);
        try {
            // The ad manager is created on the first load
            if (adView.adManager == null) {
                // A null ad unit ID from the parameters fails this check with
                // IllegalStateException, which reaches the caller because only RemoteException is
                // caught.
                if (adView.adSize == null || adView.adUnitId == null) {
                    throw new IllegalStateException("The ad size and ad unit ID must be set on AdView before loadAd is called.");
                }
                Context context = adView.getContext();
                // The manager gets the view's loadState, which receives requestData after a
                // successful load.
                adView.adManager = AdManagerFactory.create(context, new AdSizeParcel(context, adView.adSize), adView.adUnitId, adView.loadState);
                if (adView.adListener != null) {
                    adView.adManager.setAdListener(new AdListenerWrapper(adView.adListener));
                }
                try {
                    RemoteObjectWrapper wrappedView;
                    // A failure to fetch the wrapped view is ignored, so the load below still
                    // runs, but the ad view then gets no child.
                    if ((wrappedView = adView.adManager.getWrappedView()) != null) {
                        adView.addView((View) ObjectUnwrapper.unwrap(wrappedView));
                    }
                } catch (RemoteException e) {
                }
            }
            // requestData is recorded only when loadAd returns true.
            if (adView.adManager.loadAd(new AdRequestParcel(adView.getContext(), request))) {
                adView.loadState.requestData = request.requestData;
            }
        } catch (RemoteException e) {
            listener.onBannerFailedToLoad(AdRequest.ErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    public final void requestInterstitialAd(AdapterListener listener, Activity activity, ServerParameters serverParameters, AdTargeting targeting, AdExtras adExtras) {
        AdUnitParameters parameters = (AdUnitParameters) serverParameters;
        ExtrasBundle extras = (ExtrasBundle) adExtras;
        // Each request creates a new loader that replaces any earlier one.
        this.interstitial = new InterstitialLoader(activity);
        String adUnitId = parameters.adUnitId;
        if (interstitial.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        }
        interstitial.adUnitId = adUnitId;
        AdEventListener adListener = new InterstitialListener(this, listener);
        try {
            // The listener is also stored on the loader, so a manager created below is given it as
            // well.
            interstitial.adListener = adListener;
            if (interstitial.adManager != null) {
                interstitial.adManager.setAdListener(new AdListenerWrapper(adListener));
            }
        } catch (RemoteException e) {
        }
        RequestParams request = buildRequest(activity, targeting, extras, parameters);
        try {
            // The ad manager is created on the first load
            if (interstitial.adManager == null) {
                // Reached only when the parameters supplied a null ID; checkState then decides how
                // loading proceeds.
                if (interstitial.adUnitId == null) {
                    interstitial.checkState("loadAd");
                }
                // Created with a no-argument AdSizeParcel, whereas the banner passes its own size.
                interstitial.adManager = AdManagerFactory.create(interstitial.context, new AdSizeParcel(), interstitial.adUnitId, interstitial.loadState);
                if (interstitial.adListener != null) {
                    interstitial.adManager.setAdListener(new AdListenerWrapper(interstitial.adListener));
                }
            }
            if (interstitial.adManager.loadAd(new AdRequestParcel(interstitial.context, request))) {
                interstitial.loadState.requestData = request.requestData;
            }
        } catch (RemoteException e) {
            listener.onInterstitialFailedToLoad(AdRequest.ErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    public final Class<ExtrasBundle> getExtrasType() {
        return ExtrasBundle.class;
    }

    @Override
    public final Class<AdUnitParameters> getServerParametersType() {
        return AdUnitParameters.class;
    }

    @Override
    public final AdView getBannerView() {
        return this.adView;
    }

    @Override
    public final void showInterstitial() {
        try {
            // Needs a prior requestInterstitialAd with no destroy in between, since interstitial
            // is otherwise null; a RemoteException while showing is ignored.
            interstitial.checkState("show");
            interstitial.adManager.show();
        } catch (RemoteException e) {
        }
    }

    /**
     * Forwards each interstitial event one-to-one to the AdapterListener, converting the numeric
     * error code with AdHelpers.ErrorCodes.errorFromCode.
     */
    public static final class InterstitialListener extends AdEventListener {
        private final AdMobAdapter adapter;
        private final AdapterListener listener;

        public InterstitialListener(AdMobAdapter adapter, AdapterListener listener) {
            this.adapter = adapter;
            this.listener = listener;
        }

        @Override
        public final void onAdLoaded() {
            this.listener.onInterstitialLoaded();
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            this.listener.onInterstitialFailedToLoad(AdHelpers.ErrorCodes.errorFromCode(errorCode));
        }

        @Override
        public final void onAdOpened() {
            this.listener.onInterstitialOpened();
        }

        @Override
        public final void onAdClosed() {
            this.listener.onInterstitialClosed();
        }

        @Override
        public final void onAdLeftApplication() {
            this.listener.onInterstitialLeftApplication();
        }
    }

    /**
     * Forwards banner events in the same way, except that an open is reported as a click followed
     * by an open.
     */
    static final class BannerListener extends AdEventListener {
        private final AdMobAdapter adapter;
        private final AdapterListener listener;

        public BannerListener(AdMobAdapter adapter, AdapterListener listener) {
            this.adapter = adapter;
            this.listener = listener;
        }

        @Override
        public final void onAdLoaded() {
            this.listener.onBannerLoaded();
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            this.listener.onBannerFailedToLoad(AdHelpers.ErrorCodes.errorFromCode(errorCode));
        }

        @Override
        public final void onAdOpened() {
            // The click is reported before the open, so listeners see onBannerClicked first.
            this.listener.onBannerClicked();
            this.listener.onBannerOpened();
        }

        @Override
        public final void onAdClosed() {
            this.listener.onBannerClosed();
        }

        @Override
        public final void onAdLeftApplication() {
            this.listener.onBannerLeftApplication();
        }
    }
}
