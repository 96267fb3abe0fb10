/*
 * Tests AdMobAdapter against the stub ad SDK. The listener is a dynamic proxy that appends each
 * callback's method name to events, so each test compares the callback order directly. The tests
 * cover a banner load and its teardown, the interstitial lifecycle, and what targeting and extras
 * end up in the request.
 */
package com.google.ads.mediation.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import loader.AdTargeting;
import loader.AdUnitParameters;
import loader.AdapterListener;
import loader.DeviceInfo;
import loader.ExtrasBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterTest {
    private final List<String> events = new ArrayList<>();
    /**
     * The handler returns null for every method. This suits void callbacks; a method returning a
     * primitive would throw NullPointerException through the proxy.
     */
    private final AdapterListener listener = (AdapterListener) Proxy.newProxyInstance(AdapterListener.class.getClassLoader(),
            new Class<?>[] {AdapterListener.class}, (proxy, method, args) -> {
                events.add(method.getName());
                return null;
            });
    private final AdMobAdapter adapter = new AdMobAdapter();
    private final AdUnitParameters parameters = new AdUnitParameters();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every request below uses this ad unit id.
        parameters.adUnitId = "unit";
    }

    @Test
    public void bannerLoadsAndDestroyDropsIt() {
        // The stub ad manager calls onAdLoaded inside loadAd, so the event is recorded before this
        // call returns.
        adapter.requestBannerAd(listener, activity, parameters, new AdSize(320, 50), new AdTargeting(), null);
        assertEquals(List.of("onBannerLoaded"), events);
        // The single child is the FrameLayout that the stub manager wraps for a banner size.
        assertEquals(1, adapter.getBannerView().getChildCount());
        adapter.destroy();
        assertNull(adapter.getBannerView());
    }

    @Test
    public void interstitialLoadsThenShowsOpenedAndClosed() {
        adapter.requestInterstitialAd(listener, activity, parameters, new AdTargeting(), null);
        // The stub's show fires opened and closed back to back, so all three events exist after
        // one call.
        adapter.showInterstitial();
        assertEquals(List.of("onInterstitialLoaded", "onInterstitialOpened", "onInterstitialClosed"), events);
    }

    @Test
    public void requestCarriesTargetingAndTheCallersExtras() {
        AdTargeting targeting = new AdTargeting();
        targeting.gender = AdRequest.Gender.FEMALE;
        targeting.keywords = Set.of("k");
        targeting.isTesting = true;
        // Setting ANDROID_ID fixes what DeviceInfo.getDeviceId returns. With isTesting set, that
        // id is expected in testDevices.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        parameters.childDirectedTag = 5;
        ExtrasBundle extras = new ExtrasBundle(new Bundle());
        adapter.requestBannerAd(listener, activity, parameters, new AdSize(320, 50), targeting, extras);
        Bundle data = adapter.getBannerView().loadState.requestData;
        // FEMALE is third in the stub Gender enum (UNKNOWN 0, MALE 1, FEMALE 2), and the request
        // carries 2.
        assertEquals(2, data.getInt("gender"));
        // A tag of 5 given in the parameters reaches the request as 0.
        assertEquals(0, data.getInt("childDirectedTag"));
        assertEquals(List.of("k"), data.getStringArrayList("keywords"));
        assertEquals(List.of(DeviceInfo.getDeviceId(activity)), data.getStringArrayList("testDevices"));
        // The caller's own bundle is written into: gw becomes 1 and _noRefresh becomes true.
        assertEquals(1, extras.bundle.getInt("gw"));
        assertTrue(extras.bundle.getBoolean("_noRefresh"));
    }
}
