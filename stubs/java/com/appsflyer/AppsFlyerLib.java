// Stand-in for AppsFlyer's SDK: each call is logged.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyerLib";

	public static void setAppsFlyerKey(String key) {
		Log.i(TAG, "setAppsFlyerKey " + key);
	}

	/**
	 * This stub only logs, whereas the real SDK reports the launch to AppsFlyer's servers.
	 */
	public static void sendTracking(Context context) {
		Log.i(TAG, "sendTracking");
	}

	public static void setAppUserId(String userId) {
		Log.i(TAG, "setAppUserId " + userId);
	}

	public static void setCurrencyCode(String currencyCode) {
		Log.i(TAG, "setCurrencyCode " + currencyCode);
	}

	public static void setUseHTTPFalback(boolean useHTTPFalback) {
		Log.i(TAG, "setUseHTTPFalback " + useHTTPFalback);
	}

	public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
		Log.i(TAG, "sendTrackingWithEvent " + eventName + " " + eventValue);
	}

	public static void setDeviceTrackingDisabled(boolean isDisabled) {
		Log.i(TAG, "setDeviceTrackingDisabled " + isDisabled);
	}

	public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
	}
}
