// Stand-in for IGAWorks' common SDK: each call is logged.
package com.igaworks;

import android.content.Context;
import android.util.Log;

public class IgawCommon {
	private static final String TAG = "IgawCommon";

	public static void startApplication(Context context) {
		Log.i(TAG, "startApplication");
	}

	public static void startSession(Context context) {
		Log.i(TAG, "startSession");
	}

	/**
	 * This stub only logs, whereas the real SDK closes its tracked session.
	 */
	public static void endSession() {
		Log.i(TAG, "endSession");
	}

	public static void setUserId(String userId) {
		Log.i(TAG, "setUserId " + userId);
	}

	public static void setAge(int age) {
		Log.i(TAG, "setAge " + age);
	}

	public static void setGender(int gender) {
		Log.i(TAG, "setGender " + gender);
	}
}
