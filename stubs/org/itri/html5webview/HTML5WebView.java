// Stand-in for the HTML5WebView library: a WebView in a frame that can show a full-screen custom view.
package org.itri.html5webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class HTML5WebView extends WebView {
    public final FrameLayout ˎ;
    public View ˋ;
    public final WebChromeClient ˊ = new ChromeClient();
    private WebChromeClient.CustomViewCallback customViewCallback;

    public HTML5WebView(Context context) {
        super(context);
        this.ˎ = new FrameLayout(context);
        this.ˎ.addView(this, new FrameLayout.LayoutParams(-1, -1));
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(this.ˊ);
    }

    final class ChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (ˋ != null) {
                callback.onCustomViewHidden();
                return;
            }
            ˋ = view;
            customViewCallback = callback;
            setVisibility(View.GONE);
            ˎ.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }

        @Override
        public void onHideCustomView() {
            if (ˋ == null) {
                return;
            }
            ˎ.removeView(ˋ);
            ˋ = null;
            setVisibility(View.VISIBLE);
            customViewCallback.onCustomViewHidden();
        }
    }
}
