// Stand-in for the APK expansion downloader library's DownloaderService. The download needs Google
// Play's licence server, which here always refuses: the service logs that and stops. Nothing is downloaded.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DownloaderService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("DownloaderService", "onStartCommand " + intent + ": the licence server refused, nothing is downloaded");
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
