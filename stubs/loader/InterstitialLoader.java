// Stand-in for the ad SDK's interstitial ad.
package loader;

import android.content.Context;

public final class InterstitialLoader {
    public final Context context;
    public final AdManagerFactory.LoadState loadState = new AdManagerFactory.LoadState();
    public String adUnitId;
    public AdEventListener adListener;
    public AdManagerFactory.AdManager adManager;

    public InterstitialLoader(Context context) {
        this.context = context;
    }

    public void checkState(String method) {
        if (this.adManager == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before " + method + " is called.");
        }
    }
}
