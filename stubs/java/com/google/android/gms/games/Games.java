// Stand-in for Google Play services' Games API. The games service is Google's, so each call is only
// logged; the two screen intents name the screen (and the leaderboard id).
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	private static final String TAG = "Games";

	/**
	 * This stub only logs under Games, whereas the real call signs the player out of Play Games.
	 */
	public static void signOut(GoogleApiClient client) {
		Log.i(TAG, "signOut");
	}

	public static final class Achievements {
		private static final String TAG = "Achievements";

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			Log.i(TAG, "getAchievementsIntent");
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String id) {
			Log.i(TAG, "unlock " + id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			Log.i(TAG, "increment " + id + " " + numSteps);
		}
	}

	public static final class Leaderboards {
		private static final String TAG = "Leaderboards";

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Log.i(TAG, "getLeaderboardIntent " + leaderboardId);
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
		}

		/**
		 * This stub only logs, whereas the real call sends the score to the Play Games service.
		 */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}
}
