/*
 * Runs the main screen as a tool rather than a check. Host.startMain binds the service and starts
 * MainActivity. The decor view is then measured, laid out and drawn into a bitmap saved as PNG,
 * and printTexts walks the view tree to print the texts a user would see.
 */
package com.fennonex.GoMusic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command: launches MainActivity under Robolectric, writes target/screen.png, prints the texts shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppHost {
	@Test
	public void start() throws Exception {
		View root = Host.startMain().get().getWindow().getDecorView();
		// 822 by 1462 pixels is 411 by 731 dp at xhdpi (2x), matching the @Config qualifiers, so
		// the two must change together.
		root.measure(View.MeasureSpec.makeMeasureSpec(822, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1462, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 822, 1462);
		Bitmap bitmap = Bitmap.createBitmap(822, 1462, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The screen.png system property overrides the path. Its folder must already exist, or
		// FileOutputStream throws.
		File png = new File(System.getProperty("screen.png", "target/screen.png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
		printTexts(root);
	}

	private static void printTexts(View view) {
		// A view that is hidden, or that has no visible area on screen, is skipped together with
		// all its children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// The walk is depth-first and prints a parent before its children. Empty TextViews are
		// left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
