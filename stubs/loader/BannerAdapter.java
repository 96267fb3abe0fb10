// Stand-in for the ad SDK's mediation banner adapter interface.
package loader;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;

public interface BannerAdapter<E extends AdExtras, S extends ServerParameters> {
    void destroy();

    Class<E> getExtrasType();

    Class<S> getServerParametersType();

    void requestBannerAd(AdapterListener listener, Activity activity, ServerParameters serverParameters, AdSize adSize, AdTargeting targeting, AdExtras extras);

    View getBannerView();
}
