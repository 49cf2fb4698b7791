// Stand-in for BaseGameUtils, the Play Games samples' helper: starts a connection failure's resolution
// or shows the error in an AlertDialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
	public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int messageRes) {
		showAlert(activity, activity.getString(messageRes));
	}

	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// The resolution could not be started: try connecting again.
				client.connect();
				return false;
			}
		}

		showAlert(activity, fallbackErrorMessage);
		return false;
	}

	private static void showAlert(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}
}
