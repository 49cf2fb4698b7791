/*
 * Sends ordered GCM receive broadcasts to the app and checks their effects. A message from the
 * accepted sender passes its registration id to native, posts notification 1000 that reopens
 * TrainCrasher, and starts a wakeful service. A message from another sender posts nothing.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;

public class GCMBroadcastReceiverTest extends TrainCrasherTestBase {
	/**
	 * The category is the app's package, and the same message text is expected in the notification
	 * and in the tap intent.
	 */
	private Intent gcm(String from) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(activity.getPackageName())
				.putExtra("from", from).putExtra("message", "The 8:15 train leaves soon");
	}

	@Test
	public void messageFromTheSenderPostsNotificationAndGoesOnWakeful() {
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		shadowOf(activity.getApplication()).clearStartedServices();
		ShadowTrainCrasher.CALLS.clear();
		// Only this sender id is accepted; its registration_id reaches native through
		// nativeSetRegistrationId.
		activity.sendOrderedBroadcast(gcm("YOUR_GCM_SENDER_ID").putExtra("registration_id", "reg-42"), null);
		idle();
		assertEquals(Arrays.asList("nativeSetRegistrationId(reg-42)"), ShadowTrainCrasher.CALLS);

		Notification notification = shadowOf(notifications).getNotification(1000);
		assertEquals("트레인크래셔", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("The 8:15 train leaves soon", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		// Tapping the notification opens TrainCrasher with the message in the msg extra.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TrainCrasher.class.getName(), tap.getComponent().getClassName());
		assertEquals("The 8:15 train leaves soon", tap.getStringExtra("msg"));

		// The broadcast also starts TrainCrasher's service with the same action and a wakelock id
		// extra, which shows it went through the wakeful path.
		Intent wakeful = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.RECEIVE", wakeful.getAction());
		assertEquals(TrainCrasher.class.getName(), wakeful.getComponent().getClassName());
		assertTrue(wakeful.hasExtra("android.support.content.wakelockid"));

		notifications.cancelAll();
		// Notifications are cleared first, so the null check proves that the other sender's
		// message posted nothing.
		activity.sendOrderedBroadcast(gcm("someone-else"), null);
		idle();
		assertNull(shadowOf(notifications).getNotification(1000));
	}
}
