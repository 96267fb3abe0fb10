/*
 * Checks the Free Credits button on the second tab against the credits stub. A click with no
 * payment set changes no preference and shows no toast. After payNext(7), exactly one stored value
 * grows by 7 and a toast reports the amount. A further click pays nothing, because the payment is
 * used up.
 */
package com.fennonex.GoMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.loader.CreditsService;

@RunWith(RobolectricTestRunner.class)
public class FreeCreditsTest {
	private MainActivity main;

	private Map<String, Object> prefs() {
		// The preferences are copied into a new map, so later clicks are compared against a fixed
		// snapshot.
		return new HashMap<String, Object>(PreferenceManager.getDefaultSharedPreferences(main).getAll());
	}

	private Map<String, Object> clickFreeCredits() {
		main.secondFragment.getView().findViewById(R.id.add_credits).performClick();
		// Idling the main looper runs any work posted by the click before the preferences are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return prefs();
	}

	@Test
	public void paysOnlyWhatWasSetIntoStoredCreditsWithToast() {
		main = Host.startMain().get();
		Map<String, Object> before = prefs();
		int toasts = ShadowToast.shownToastCount();
		assertTrue(before.equals(clickFreeCredits()));
		assertEquals(toasts, ShadowToast.shownToastCount());

		CreditsService.payNext(7);
		Map<String, Object> after = clickFreeCredits();
		int changed = 0;
		for (String key : after.keySet())
			if (!after.get(key).equals(before.get(key))) {
				changed++;
				// The changed entry must be an Integer that existed before the payment, for
				// example 3 becoming 10.
				assertEquals((Integer) before.get(key) + 7, after.get(key));
			}
		assertEquals(1, changed);
		assertEquals("7 credits have been added.", ShadowToast.getTextOfLatestToast());
		// The amount from payNext is paid once, so this third click leaves everything as it was.
		assertTrue(after.equals(clickFreeCredits()));
	}
}
