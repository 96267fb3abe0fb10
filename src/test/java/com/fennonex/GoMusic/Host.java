package com.fennonex.GoMusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.io.PrintStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Plays the host's part that Robolectric leaves out: creates the real DownloadService and binds it. */
public final class Host {
	public static DownloadService service;

	static {
		// Robolectric prints every broadcast intent to stderr, and the app's actions are hidden names: keep those lines out
		if (System.getProperty("host.quiet") == null) {
			System.setProperty("host.quiet", "on");
			System.setErr(new PrintStream(System.err, true) {
				@Override
				public PrintStream format(String format, Object... args) {
					return format.startsWith("Intent = ") ? this : super.format(format, args);
				}
			});
		}
	}

	public static ActivityController<MainActivity> startMain() {
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(new Intent(app, DownloadService.class)));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
