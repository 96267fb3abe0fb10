/*
 * Shows a full-screen HTML5WebView that loads the URL from the launching intent's
 * activity_data_url extra, and finishes if the intent or that extra is missing. Its WebViewClient
 * turns mailto: links into a send intent carrying recipients, cc, subject and body. It turns
 * market: links into a view intent. Both are started for a result, and a result for the market
 * request backs out of the page. Back presses first close a custom view, then walk back through
 * web history, and only then blank the page and leave.
 */
package app.loader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.itri.html5webview.HTML5WebView;

public class WebViewActivity extends Activity implements DialogInterface.OnClickListener {
	private static final ViewGroup.LayoutParams FILL_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * These request codes tell mail launches apart from store launches when onActivityResult runs.
	 */
	private final int mailRequestCode = 1001;
	private final int marketRequestCode = 1002;
	private boolean loaded = false;
	private RelativeLayout rootLayout;
	private FrameLayout webContainer;
	private HTML5WebView webView;

	public final class JsBridge {
		private WebViewActivity activity = WebViewActivity.this;

		public JsBridge() {
		}
	}

	final class MailToWebViewClient extends WebViewClient {
		/**
		 * Maps mailto query keys to intent extra names; any key not listed here is dropped.
		 */
		private final HashMap<String, String> mailExtraKeys = new HashMap<>();
		private WebViewActivity activity;

		public MailToWebViewClient() {
			this.activity = WebViewActivity.this;
			this.mailExtraKeys.put("to", "android.intent.extra.EMAIL");
			this.mailExtraKeys.put("body", "android.intent.extra.TEXT");
			this.mailExtraKeys.put("cc", "android.intent.extra.CC");
			this.mailExtraKeys.put("subject", "android.intent.extra.SUBJECT");
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent;
			int count;
			int index;
			if (MailTo.isMailTo(url)) {
				intent = new Intent("android.intent.action.SEND");
				intent.setType("message/rfc822");
				// the address between "mailto:" and '?' is a recipient; mail apps read recipients as arrays
				String recipients = Uri.decode(url.substring("mailto:".length()).split("\\?", 2)[0]);
				// query parameters after '?' become mail intent extras
				String[] params = url.substring(url.indexOf('?') + 1).split("&");
				// With no '?', indexOf returns -1, so the whole URL becomes the single parameter;
				// it normally has no '=' and is skipped.
				count = params.length;
				index = 0;
				while (index < count) {
					String[] pair = params[index].split("=", 2);
					// A parameter without '=' is ignored, and the split limit of 2 keeps any later
					// '=' inside the value.
					if (pair.length == 2) {
						String value = WebViewActivity.decodeUrlValue(pair[1]);
						if (pair[0].equals("to")) {
							recipients = recipients.length() == 0 ? value : recipients + "," + value;
						} else if (pair[0].equals("cc")) {
							intent.putExtra(this.mailExtraKeys.get(pair[0]), value.split(","));
						} else if (this.mailExtraKeys.containsKey(pair[0])) {
							intent.putExtra(this.mailExtraKeys.get(pair[0]), value);
						}
					}
					index++;
				}
				// Recipients are put only when there is at least one, as an array split on commas.
				if (recipients.length() > 0) {
					intent.putExtra(this.mailExtraKeys.get("to"), recipients.split(","));
				}
				this.activity.startActivityForResult(intent, mailRequestCode);
				return true;
			}
			// Non-mailto URLs without "://", or with any scheme other than market:, return false
			// so the WebView loads them itself; a bare "market:" link without "//" is therefore
			// not handed off.
			if (url == null || !url.contains("://")) {
				return false;
			}
			if (!url.toLowerCase().startsWith("market:")) {
				return false;
			}
			intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			this.activity.startActivityForResult(intent, marketRequestCode);
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Coming back from the store view acts like a back press, while the mail result is
			// ignored.
			case marketRequestCode:
				onBackPressed();
				return;
			default:
				return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.rootLayout = new RelativeLayout(this);
		this.webView = new HTML5WebView(this);
		// The WebView's own frame layout, not the WebView itself, is what goes into the root
		// layout.
		this.webContainer = this.webView.frameLayout;
		this.rootLayout.addView(this.webContainer, FILL_PARAMS);
		// Page scripts reach the JsBridge under the JavaScript name Android.
		this.webView.addJavascriptInterface(new JsBridge(), "Android");
		this.webView.setWebViewClient(new MailToWebViewClient());
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setContentView(this.rootLayout, FILL_PARAMS);
		String url = intent.getStringExtra("activity_data_url");
		if (url == null) {
			finish();
		} else {
			this.webView.loadUrl(url);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// a custom (fullscreen) view is showing
		if (this.webView.customView != null) {
			this.webView.chromeClient.onHideCustomView();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Decodes percent escapes and '+' as UTF-8. Java always supports UTF-8, so the first catch
	 * only converts the checked exception to an unchecked one.
	 */
	private static String decodeUrlValue(String encodedValue) {
		try {
			return URLDecoder.decode(encodedValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			// not a valid escape: the value is kept as written
			return encodedValue;
		}
	}

	@Override
	public void onBackPressed() {
		if (this.webView.customView != null) {
			this.webView.chromeClient.onHideCustomView();
		} else if (this.webView.canGoBack()) {
			this.webView.goBack();
		} else {
			this.webView.loadUrl("about:blank");
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button blanks the page and finishes the activity.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			this.webView.loadUrl("about:blank");
			finish();
		}
	}
}
