/*
 * Exercises Play Games sign-in and the calls that depend on it. A signed-in account reaches native
 * and unlocks achievement and leaderboard calls, and after sign-out those calls do nothing. A
 * failed sign-in starts one resolution, and cancelling it reports -1 with a dialog. An activity
 * whose client is null must still stop.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class GamesTest extends TrainCrasherTestBase {
	@Test
	public void signedInPlayerReachesAchievementsAndLeaderboards() {
		// The added account makes sign-in succeed; native gets 1 and the account name.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		ShadowTrainCrasher.CALLS.clear();
		activity.signIn();
		idle();
		assertEquals(Arrays.asList("nativeOnSignInCallback(1, player@example.com)"), ShadowTrainCrasher.CALLS);
		assertTrue(activity.isSignedIn());

		String name = activity.getString(R.string.sign_in_failed);
		activity.unlockAchievement("sign_in_failed");
		activity.postAchievement("sign_in_failed", 10);
		activity.postScore("board", 1200);
		assertTrue(activity.showAchievements());
		assertTrue(activity.showScores("board"));
		idle();
		// The first three Achievements entries are checked: two unlocks, one showing the string
		// resource's text and one the raw name, then an increment of 10.
		assertEquals(Arrays.asList("unlock " + name, "unlock sign_in_failed", "increment " + name + " 10"), logs("Achievements").subList(0, 3));
		assertEquals(Arrays.asList("submitScore board 1200", "getLeaderboardIntent board"), logs("Leaderboards"));
		// showScores starts the leaderboard view for a result.
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		activity.signOut();
		assertFalse(activity.isSignedIn());
		ShadowLog.clear();
		// After sign-out these calls log nothing, and showAchievements returns false.
		activity.unlockAchievement("achievement_id");
		activity.postScore("board", 1);
		assertFalse(activity.showAchievements());
		idle();
		assertTrue(logs("Achievements").isEmpty());
		assertTrue(logs("Leaderboards").isEmpty());
	}

	@Test
	public void activityWhoseClientWasNotBuiltStops() {
		// The client field is nulled so that pause and stop run with no client; the test passes as
		// long as neither throws.
		ReflectionHelpers.setField(activity, "mGoogleApiClient", null);
		controller.pause().stop();
	}

	@Test
	public void failedSignInStartsOneResolutionAndACancelIsReported() {
		activity.signIn();
		idle();
		ShadowActivity.IntentSenderRequest resolution = shadowOf(activity).getLastIntentSenderRequest();
		// The resolution uses request code 9001, and a second signIn must not start another one.
		assertEquals(9001, resolution.requestCode);
		activity.signIn();
		idle();
		assertSame(resolution, shadowOf(activity).getLastIntentSenderRequest());

		ShadowTrainCrasher.CALLS.clear();
		// Cancelling the resolution reports -1 with an empty name and shows the sign_in_failed
		// message in a dialog.
		shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(Arrays.asList("nativeOnSignInCallback(-1, )"), ShadowTrainCrasher.CALLS);
		assertEquals(activity.getString(R.string.sign_in_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
