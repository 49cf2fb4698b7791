// Stand-in for Facebook's app invite dialog: the web dialog is always there, and showing it is logged.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
	private static final String TAG = "AppInviteDialog";

	public static boolean canShow() {
		return true;
	}

	public static void show(Activity activity, AppInviteContent content) {
		Log.i(TAG, "show " + content.getApplinkUrl() + " " + content.getPreviewImageUrl());
	}
}
