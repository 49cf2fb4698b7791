// Stand-in for IGAWorks' LiveOps SDK: settings and sessions go to CommonDAO, popups come from the
// popup spaces stored there (space key -> deep-link data); push calls are logged.
package com.igaworks.liveops;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.igaworks.liveops.dao.CommonDAO;
import com.igaworks.liveops.livepopup.LiveOpsDeepLinkEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IgawLiveOps {
	private static final String TAG = "IgawLiveOps";
	private static final List<AlertDialog> popups = new ArrayList<AlertDialog>();

	/**
	 * Only the sender ID is logged; no push registration takes place in this stub.
	 */
	public static void initialize(Context context, String senderId) {
		Log.i(TAG, "initialize " + senderId);
	}

	public static void setNotificationIconName(Context context, String name) {
		CommonDAO.getInstance().setNotificationIconName(context, name);
	}

	public static void enableService(Context context, boolean enable) {
		CommonDAO.getInstance().setIsGcmPushEnable(context, enable);
	}

	public static void resume(Context context) {
		CommonDAO dao = CommonDAO.getInstance();
		dao.setSessionTrackingInfo(context, dao.getSessionIndex(context) + 1, System.currentTimeMillis(), dao.getBackgroundTime(context));
	}

	public static void onNewIntent(Context context, Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public static void requestPopupResource(Context context, LiveOpsPopupResourceEventListener listener) {
		// The listener is called at once, before this method returns, with true only when the
		// stored popup spaces are non-empty; no network request is made.
		listener.onReceiveResource(!CommonDAO.getInstance().getPopUpSpaces(context).isEmpty());
	}

	public static void showPopUp(Activity activity, String spaceKey, final LiveOpsDeepLinkEventListener listener) {
		final String data;
		try {
			// If the stored spaces do not parse as JSON or lack this key, the stub only logs and
			// shows nothing.
			data = new JSONObject(CommonDAO.getInstance().getPopUpSpaces(activity)).getString(spaceKey);
		} catch (JSONException e) {
			Log.i(TAG, "showPopUp " + spaceKey + " not shown: " + e.getMessage());
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(spaceKey).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.onReceiveDeeplinkData(data);
			}
		}).show();
		popups.add(dialog);
	}

	public static void destroyAllPopups() {
		for (AlertDialog dialog : popups) {
			dialog.dismiss();
		}
		popups.clear();
	}

	public static void setNormalClientPushEvent(Context context, int secs, String message, int eventId, boolean alwaysShown) {
		Log.i(TAG, "setNormalClientPushEvent " + secs + " " + message + " " + eventId + " " + alwaysShown);
	}

	public static void setBigTextClientPushEvent(Context context, int secs, String title, String shortMsg, String fullMsg, String summary, int eventId, boolean alwaysShown) {
		Log.i(TAG, "setBigTextClientPushEvent " + secs + " " + title + " " + shortMsg + " " + fullMsg + " " + summary + " " + eventId + " " + alwaysShown);
	}
}
