package kr.co.ellevia.TrainCrasherFacebook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches TrainCrasher as the launcher does, with external storage (and so the OBB folder) in a
 * temporary folder and the native stand-in's record cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TrainCrasherTestBase {
	ActivityController<TrainCrasher> controller;
	TrainCrasher activity;

	@Before
	public void launch() {
		ShadowEnvironment.addExternalDir("sdcard");
		ShadowTrainCrasher.CALLS.clear();
		controller = Robolectric.buildActivity(TrainCrasher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		activity = controller.get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, for work that a worker thread hands back. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The messages that a stand-in logged under tag. */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.type == Log.INFO || item.type == Log.WARN) {
				messages.add(item.msg);
			}
		}
		return messages;
	}
}
