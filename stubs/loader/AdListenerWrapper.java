// Stand-in for the ad SDK's listener wrapper that an ad manager reports its events to.
package loader;

public final class AdListenerWrapper {
    private final AdEventListener listener;

    public AdListenerWrapper(AdEventListener listener) {
        this.listener = listener;
    }

    public void onAdLoaded() {
        this.listener.ˊ();
    }

    public void onAdOpened() {
        this.listener.ˋ();
    }

    public void onAdClosed() {
        this.listener.ˎ();
    }
}
