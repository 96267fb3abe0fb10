// Stand-in for the ad SDK's ad manager factory and ad manager (no network: a load succeeds at once).
package loader;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;

import app.loader.RemoteObjectWrapper;

import com.google.android.gms.internal.AdRequestParcel;
import com.google.android.gms.internal.AdSizeParcel;

public final class AdManagerFactory {
    public static AdManager create(Context context, AdSizeParcel size, String adUnitId, LoadState state) {
        return new AdManager(size.size != null ? new FrameLayout(context) : null);
    }

    /** What a view or an interstitial keeps of its last loaded request. */
    public static final class LoadState {
        public Bundle requestData;
    }

    public static final class AdManager {
        private final View view;
        private AdListenerWrapper listener;
        private boolean destroyed;

        AdManager(View view) {
            this.view = view;
        }

        public void setAdListener(AdListenerWrapper listener) throws RemoteException {
            this.listener = listener;
        }

        public RemoteObjectWrapper getWrappedView() throws RemoteException {
            return this.view == null ? null : new RemoteObjectWrapper(this.view);
        }

        public boolean loadAd(AdRequestParcel request) throws RemoteException {
            if (this.destroyed) {
                return false;
            }
            if (this.listener != null) {
                // onAdLoaded fires synchronously inside loadAd, while the real SDK reports it
                // later, after a network response.
                this.listener.onAdLoaded();
            }
            return true;
        }

        public void show() throws RemoteException {
            if (this.listener != null) {
                // Opened and closed fire together; a real interstitial closes only when the user
                // dismisses it.
                this.listener.onAdOpened();
                this.listener.onAdClosed();
            }
        }

        public void destroy() throws RemoteException {
            this.destroyed = true;
            this.listener = null;
        }
    }
}
