/*
 * Checks the activity's bridge to native code and device queries. It covers key forwarding and
 * back handling, message box buttons, network type selection, the osh device checks and GUID
 * generation. It restores the static shell command it replaces so that later tests are not
 * affected.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

public class BridgeTest extends TrainCrasherTestBase {
	@Test
	public void keysReachNativeAndBackGoesToSdkBoxFirst() {
		ShadowTrainCrasher.CALLS.clear();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Volume up is key code 24; both the down event and the up event are expected to reach
		// native.
		content.getChildAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		content.getChildAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(Arrays.asList("nativeOnKeyDown(24)", "nativeOnKeyUp(24)"), ShadowTrainCrasher.CALLS);

		// Back is expected to reach the SDKBox log first and then finish the activity.
		activity.onBackPressed();
		assertTrue(logs("SDKBox").contains("onBackPressed"));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Runs pending work, then checks that the latest dialog cannot be cancelled and shows the app
	 * icon.
	 */
	private AlertDialog shownBox() {
		idle();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(box).isCancelable());
		assertEquals(R.drawable.tc_appicon, shadowOf(box).getIconId());
		return box;
	}

	@Test
	public void messageBoxButtonsGiveNativeTheirCodes() {
		ShadowTrainCrasher.CALLS.clear();
		activity.showMessageBox("Quit?", "Yes", "No");
		AlertDialog box = shownBox();
		assertEquals("Quit?", shadowOf(box).getTitle());
		// Positive gives 0, negative gives 1, and the neutral button of the two-argument box gives
		// 2.
		box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		activity.showMessageBox("Quit?", "Yes", "No");
		shownBox().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		activity.showMessageBox("Saved", "OK");
		shownBox().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(Arrays.asList("nativeMessageBoxCallback(0)", "nativeMessageBoxCallback(1)", "nativeMessageBoxCallback(2)"), ShadowTrainCrasher.CALLS);
	}

	/**
	 * Sets the connected or disconnected state that the connectivity manager reports for one
	 * network type.
	 */
	private void network(int type, boolean connected) {
		ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
		shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void networkTypeIsTheFirstConnectedInOrder() {
		network(ConnectivityManager.TYPE_WIFI, true);
		network(ConnectivityManager.TYPE_MOBILE, true);
		// Wi-Fi wins while both types are connected, mobile is used once Wi-Fi drops, and -1 is
		// returned when neither is connected.
		assertEquals(ConnectivityManager.TYPE_WIFI, activity.getNetworkType());
		network(ConnectivityManager.TYPE_WIFI, false);
		assertEquals(ConnectivityManager.TYPE_MOBILE, activity.getNetworkType());
		network(ConnectivityManager.TYPE_MOBILE, false);
		assertEquals(-1, activity.getNetworkType());
	}

	@Test
	public void deviceChecks() {
		// "1" is expected with the default su check and with the command replaced by "true".
		assertEquals("1", activity.osh1());
		String[] which = TrainCrasher.SHELL_CMD.check_su_binary.command;
		try {
			TrainCrasher.SHELL_CMD.check_su_binary.command = new String[] { "true" };
			assertEquals("1", activity.osh1());
			TrainCrasher.SHELL_CMD.check_su_binary.command = new String[] { "echo", "/system/xbin/su" };
			// A command that prints an su path makes osh1 return an empty string.
			assertEquals("", activity.osh1());
		} finally {
			// The static command is restored in finally, so a failed assertion cannot leak the
			// stub into other tests.
			TrainCrasher.SHELL_CMD.check_su_binary.command = which;
		}
		// Test-keys tags make osh1 empty, and so does a fingerprint starting with generic under
		// release keys.
		ShadowBuild.setTags("test-keys");
		assertEquals("", activity.osh1());
		ShadowBuild.setTags("release-keys");
		ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/user");
		assertEquals("", activity.osh1());
		// osHackingCheck is still expected to be false after these settings.
		assertFalse(activity.osHackingCheck());

		PackageInfo cheat = new PackageInfo();
		cheat.packageName = "com.example.speedcheat";
		shadowOf(activity.getPackageManager()).installPackage(cheat);
		// With a package whose name contains cheat installed, osh3("cheat") is empty, while osh3
		// returns "gamehack" unchanged when no such package is installed.
		assertEquals("", activity.osh3("cheat"));
		assertEquals("gamehack", activity.osh3("gamehack"));

		// These mirror the system os.version property, the build model and the release version.
		assertEquals(System.getProperty("os.version"), activity.osh2());
		assertEquals(Build.MODEL, activity.osh2_1());
		assertEquals(Build.VERSION.RELEASE, activity.osh2_2());
	}

	@Test
	public void guidIsNewEachCall() {
		// Two calls must differ, and each GUID is 36 characters long.
		assertNotEquals(activity.getGUID(), activity.getGUID());
		assertEquals(36, activity.getGUID().length());
	}
}
