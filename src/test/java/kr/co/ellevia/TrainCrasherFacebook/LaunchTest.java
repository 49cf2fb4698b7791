package kr.co.ellevia.TrainCrasherFacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class LaunchTest extends TrainCrasherTestBase {
	@Test
	public void launchStartsTheGameAndRunsThroughDestroy() {
		// The window must keep the screen on while the game runs.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof TrainCrasher.TCSurfaceView);
		// After setup, native has received one call, with both paths empty, since the OBB folder
		// has no files yet.
		assertEquals(Arrays.asList("nativeSetApkExtension(, )"), ShadowTrainCrasher.CALLS);
		assertEquals(Arrays.asList("init", "onStart", "onResume"), logs("SDKBox"));
		// The key is logged exactly as the activity passes it.
		assertEquals(Arrays.asList("setAppsFlyerKey YOUR_APPSFLYER_DEV_KEY", "sendTracking"), logs("AppsFlyerLib"));
		assertEquals(Arrays.asList("startApplication", "startSession"), logs("IgawCommon"));

		controller.pause().stop().destroy();
		// Pause and stop each add one SDKBox line, and destroy adds none.
		assertEquals(Arrays.asList("init", "onStart", "onResume", "onPause", "onStop"), logs("SDKBox"));
		// endSession follows startApplication and startSession, so it is the third IgawCommon
		// line.
		assertEquals("endSession", logs("IgawCommon").get(2));
	}

	@Test
	public void expansionFilesAreReportedOnlyWhenInTheObbFolder() throws Exception {
		// getNextStartedService removes the intent it returns, so the check further down sees only
		// a service started later.
		Intent download = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(ExpansionFileDownloaderService.class.getName(), download.getComponent().getClassName());
		// The service is started with flags 0 and startId 1, and it stops itself instead of
		// downloading.
		ServiceController<ExpansionFileDownloaderService> service = Robolectric.buildService(ExpansionFileDownloaderService.class, download).create().startCommand(0, 1);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// Main is named with version 300 and patch with version 1, in the OBB folder, as the
		// activity looks for them.
		File main = new File(activity.getObbDir(), "main.300." + activity.getPackageName() + ".obb");
		File patch = new File(activity.getObbDir(), "patch.1." + activity.getPackageName() + ".obb");
		// The patch is left empty, yet it is still reported, so its length is not compared.
		patch.createNewFile();
		try (RandomAccessFile file = new RandomAccessFile(main, "rw")) {
			// 190405537 is one byte short of the length that is accepted, so main is treated as
			// missing.
			file.setLength(190405537);
		}
		ShadowTrainCrasher.CALLS.clear();
		activity.useApkExpansion();
		assertEquals(Arrays.asList("nativeSetApkExtension(, " + patch.getPath() + ")"), ShadowTrainCrasher.CALLS);
		// A main file of the wrong length starts the download service again.
		assertEquals(download.getComponent(), shadowOf(activity.getApplication()).getNextStartedService().getComponent());

		try (RandomAccessFile file = new RandomAccessFile(main, "rw")) {
			// 190405538 is accepted: main is reported, and no service is started.
			file.setLength(190405538);
		}
		ShadowTrainCrasher.CALLS.clear();
		activity.useApkExpansion();
		assertEquals(Arrays.asList("nativeSetApkExtension(" + main.getPath() + ", " + patch.getPath() + ")"), ShadowTrainCrasher.CALLS);
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
		// Robolectric keeps one external storage folder for the whole run.
		main.delete();
		// The patch is deleted too, so other tests start with an empty OBB folder.
		patch.delete();
	}
}
