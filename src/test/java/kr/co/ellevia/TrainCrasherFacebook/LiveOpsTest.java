/*
 * Checks TrainCrasher's LiveOps calls against the state they leave in CommonDAO. Popups are looked
 * up by space name, and their positive button sends the stored deep link to native. The enable
 * flag, the notification icon and the session counters are kept in the DAO. Writes that finish on
 * a worker thread are awaited with waitFor, which idles the main looper between checks.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.igaworks.liveops.dao.CommonDAO;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LiveOpsTest extends TrainCrasherTestBase {
	/**
	 * The tests write and read the popup, push and session values through this instance, with the
	 * activity as context.
	 */
	private final CommonDAO dao = CommonDAO.getInstance();

	@Test
	public void popupDeepLinkReachesNativeAndClosesThePopups() throws Exception {
		// The space event_space maps to a string that holds its own JSON, so the deep link comes
		// out as {"stage":7}.
		dao.setPopUpSpaces(activity, "{\"event_space\":\"{\\\"stage\\\":7}\"}");
		// The write lands on another thread, so the test polls until the space can be read back.
		waitFor(() -> !dao.getPopUpSpaces(activity).isEmpty());
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.liveOpsShowPopup("unknown_space");
		idle();
		// An unknown space shows no dialog, so the latest dialog is still the same object as
		// before.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		ShadowTrainCrasher.CALLS.clear();
		activity.liveOpsShowPopup("event_space");
		idle();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, popup);
		popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Native receives the inner JSON unescaped, exactly once.
		assertEquals(Arrays.asList("nativeOnDeeplinkClicked({\"stage\":7})"), ShadowTrainCrasher.CALLS);
		assertFalse(popup.isShowing());

		controller.newIntent(new Intent().putExtra("com.igaworks.liveops.deepLink", "{\"stage\":7}"));
		assertTrue(logs("IgawLiveOps").contains("onNewIntent Intent { (has extras) }"));
	}

	@Test
	public void settingsAndSessionsAreKeptInCommonDao() throws Exception {
		activity.adbrixUserInfo("player1", 0, 0);
		activity.liveOpsEnableService(true);
		// Enabling stores both the icon name tc_notification and the push flag, so the wait lasts
		// until both are set.
		waitFor(() -> dao.getNotificationIconName(activity).equals("tc_notification") && dao.getIsGcmPushEnable(activity));
		activity.liveOpsEnableService(false);
		waitFor(() -> !dao.getIsGcmPushEnable(activity));

		int sessions = dao.getSessionIndex(activity);
		dao.setBackgroundTime(activity, 1234L);
		long now = System.currentTimeMillis();
		controller.pause().resume();
		// Each resume opens a new session, so the index goes up by one.
		assertEquals(sessions + 1, dao.getSessionIndex(activity));
		// Resuming keeps the background time that was stored before, here 1234.
		assertEquals(1234L, dao.getBackgroundTime(activity));
		// The new session's start time is taken on resume, at or after now.
		assertTrue(dao.getStartSessionTime(activity) >= now);

		activity.liveOpsSetNormalClientPushEvent(60, "Come back", 3, true);
		// The four arguments are logged in order, separated by spaces.
		assertTrue(logs("IgawLiveOps").contains("setNormalClientPushEvent 60 Come back 3 true"));
	}
}
