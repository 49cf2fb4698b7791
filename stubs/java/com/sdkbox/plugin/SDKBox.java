// Stand-in for SDKBox's plugin host: each call is logged; no plugin is installed, so nothing is handled.
package com.sdkbox.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SDKBox {
	private static final String TAG = "SDKBox";

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void onStart() {
		Log.i(TAG, "onStart");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onStop() {
		Log.i(TAG, "onStop");
	}

	public static boolean onBackPressed() {
		Log.i(TAG, "onBackPressed");
		return false;
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + intent);
		return false;
	}
}
