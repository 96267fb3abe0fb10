package com.fennonex.GoMusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.io.OutputStream;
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

	/** Runs work that reaches an unreachable hidden address, whose failure it prints, with all output dropped. */
	public static void silently(Runnable work) {
		PrintStream out = System.out, err = System.err;
		PrintStream none = new PrintStream(OutputStream.nullOutputStream());
		System.setOut(none);
		System.setErr(none);
		try {
			work.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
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
