// Stand-in for the ad SDK's mediation interstitial adapter interface.
package loader;

import android.app.Activity;

public interface InterstitialAdapter<E extends AdExtras, S extends ServerParameters> {
    void destroy();

    Class<E> getExtrasType();

    Class<S> getServerParametersType();

    void requestInterstitialAd(AdapterListener listener, Activity activity, ServerParameters serverParameters, AdTargeting targeting, AdExtras extras);

    void showInterstitial();
}
