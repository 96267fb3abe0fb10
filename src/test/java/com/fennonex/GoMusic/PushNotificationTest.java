/*
 * Delivers a push receive broadcast to the application with no extras. It then expects exactly one
 * posted notification, whose content intent opens MainActivity.
 */
package com.fennonex.GoMusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	@Test
	public void receivedPushPostsOneNotificationOpeningMain() {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast carries no extras, so an empty push is enough to produce the notification.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
		// Broadcast receivers run on the main looper, so it must be idled before the notifications
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		// getSavedIntent returns the intent the PendingIntent was built from.
		Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
	}
}
