/*
 * Robolectric tests for WebViewActivity. Each test starts the activity with a page address in the
 * intent and reads its private webView field by reflection. The tests check the first page loaded,
 * how the WebViewClient turns mailto and market links into started intents, and how Back walks the
 * history before finishing.
 */
package app.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	private static final String PAGE = "http://127.0.0.1/page";
	private WebViewActivity activity;
	private WebView web;

	@Before
	public void setUp() {
		// The activity reads the page to open from the "activity_data_url" extra. PAGE is a
		// loopback address, so nothing leaves the machine.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("activity_data_url", PAGE);
		activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// The field is read by name, so renaming webView in the activity breaks every test here.
		web = ReflectionHelpers.getField(activity, "webView");
	}

	@Test
	public void loadsTheIntentAddress() {
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void mailtoAndMarketLinksBecomeIntents() {
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Returning true means the WebView does not load the link itself. The query is
		// percent-decoded: "Hi%20there" becomes "Hi there" and "x%26y" becomes "x&y".
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.c?subject=Hi%20there&body=x%26y"));
		// getNextStartedActivity hands out started intents in order, so each read returns the
		// intent from the override call just before it.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Hi there", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("x&y", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(new String[] { "a@b.c" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// An address in to= is appended after the one in the path, and cc= goes to EXTRA_CC.
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.c?to=d@e.f&cc=g@h.i"));
		mail = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(new String[] { "a@b.c", "d@e.f" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] { "g@h.i" }, mail.getStringArrayExtra(Intent.EXTRA_CC));
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=x"), market.getData());
		// An ordinary http address is not overridden, so the WebView loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(web, PAGE));
	}

	@Test
	public void backWalksTheHistoryThenLeaves() {
		ShadowWebView shadow = shadowOf(web);
		shadow.pushEntryToHistory(PAGE);
		shadow.pushEntryToHistory(PAGE + "2");
		// With two entries in the history, the first Back goes back one page instead of finishing.
		activity.onBackPressed();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		// After one goBack only one entry is left, so this Back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
