// Stand-in for IGAWorks' Nanoo fan page SDK: each call is logged.
package com.igaworks.nanoo;

import android.content.Context;
import android.util.Log;

import com.igaworks.interfaces.HttpCallbackListener;

public class IgawNanoo {
	private static final String TAG = "IgawNanoo";

	public static void openFanPage(Context context, boolean flag, HttpCallbackListener listener) {
		Log.i(TAG, "openFanPage " + flag);
	}
}
