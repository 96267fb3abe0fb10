// Stand-in for the ad SDK's listener wrapper that an ad manager reports its events to.
package loader;

public final class AdListenerWrapper {
    private final AdEventListener listener;

    public AdListenerWrapper(AdEventListener listener) {
        this.listener = listener;
    }

    public void onAdLoaded() {
        this.listener.onAdLoaded();
    }

    public void onAdOpened() {
        this.listener.onAdOpened();
    }

    public void onAdClosed() {
        this.listener.onAdClosed();
    }
}
