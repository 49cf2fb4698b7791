// Stand-in for the APK expansion downloader library's DownloaderClientMarshaller: starts the download
// service, which must first check the licence.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;
	public static final int DOWNLOAD_REQUIRED = 2;

	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass) throws NameNotFoundException {
		Intent intent = new Intent(context, serviceClass);
		intent.putExtra("EPI", notificationClient);
		context.startService(intent);
		return LVL_CHECK_REQUIRED;
	}
}
