package o;

import android.content.Context;
import android.content.res.Configuration;

/** Tells the screen size class of the device. */
public class Ļ {
	public Ļ() {
	}

	public boolean ˊ(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
