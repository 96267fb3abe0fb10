// Stand-in for the HTML5WebView library: a WebView in a frame that can show a full-screen custom view.
package org.itri.html5webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class HTML5WebView extends WebView {
    public final FrameLayout frameLayout;
    public View customView;
    public final WebChromeClient chromeClient = new ChromeClient();
    private WebChromeClient.CustomViewCallback customViewCallback;

    public HTML5WebView(Context context) {
        super(context);
        this.frameLayout = new FrameLayout(context);
        this.frameLayout.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Only JavaScript is enabled in this stub; the library also enables zoom controls, a wide
        // viewport, DOM storage and geolocation.
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(this.chromeClient);
    }

    /**
     * This stub overrides only the custom-view callbacks, unlike the library's client, which also
     * handles title, progress and geolocation prompts.
     */
    final class ChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            setVisibility(View.GONE);
            frameLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            frameLayout.removeView(customView);
            customView = null;
            setVisibility(View.VISIBLE);
            customViewCallback.onCustomViewHidden();
        }
    }
}
