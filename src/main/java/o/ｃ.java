package o;

import java.util.HashMap;
import java.util.Map;

import app.loader.SearchFragment;

/** Ad settings: the ad unit ids of each network (normal screen, backup, large screen) and whether interstitials run. */
public class ｃ {
	public static Map<String, String[]> ˏ = new HashMap<String, String[]>();
	public static Boolean ˎ = Boolean.TRUE;

	static {
		// Keyed by the same expression SearchFragment reads it with; the ids are placeholders.
		ˏ.put(SearchFragment.decodeString(SearchFragment.lookupBytes[13], SearchFragment.key & 0x17c, SearchFragment.lookupBytes[92]),
				new String[] { "interstitial-ad-unit-1", "interstitial-ad-unit-2", "interstitial-ad-unit-3" });
	}
}
