// Stand-in for IGAWorks' adbrix SDK: each call is logged.
package com.igaworks.adbrix;

import android.util.Log;

import com.igaworks.adbrix.interfaces.ADBrixInterface;

public class IgawAdbrix {
	private static final String TAG = "IgawAdbrix";

	public static void firstTimeExperience(String experience) {
		Log.i(TAG, "firstTimeExperience " + experience);
	}

	public static void firstTimeExperience(String experience, String param) {
		Log.i(TAG, "firstTimeExperience " + experience + " " + param);
	}

	public static void retention(String retention) {
		Log.i(TAG, "retention " + retention);
	}

	public static void retention(String retention, String param) {
		Log.i(TAG, "retention " + retention + " " + param);
	}

	/**
	 * This stub only logs, whereas the real SDK records the purchase for analytics.
	 */
	public static void buy(String itemName) {
		Log.i(TAG, "buy " + itemName);
	}

	public static void buy(String itemName, String param) {
		Log.i(TAG, "buy " + itemName + " " + param);
	}

	public static void setCustomCohort(ADBrixInterface.CohortVariable cohort, String value) {
		Log.i(TAG, "setCustomCohort " + cohort + " " + value);
	}
}
