package o;

import android.view.View;

/** Labels a button for accessibility. */
public class ﾅ {
	public static View ˊ(View view, String label) {
		view.setContentDescription(label);
		return view;
	}
}
