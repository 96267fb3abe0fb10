// Stand-in for the ad SDK's mediation banner and interstitial listener.
package loader;

import com.google.ads.AdRequest;

public interface AdapterListener {
    void onBannerLoaded();

    void onBannerFailedToLoad(AdRequest.ErrorCode error);

    void onBannerClicked();

    void onBannerOpened();

    void onBannerClosed();

    void onBannerLeftApplication();

    void onInterstitialLoaded();

    void onInterstitialFailedToLoad(AdRequest.ErrorCode error);

    void onInterstitialOpened();

    void onInterstitialClosed();

    void onInterstitialLeftApplication();
}
