package kr.co.ellevia.TrainCrasherFacebook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * How a person starts the app here: `mvn -q test -Dtest=TrainCrasherStart`. It launches TrainCrasher
 * as the launcher does and prints what it shows and what reached the native side. No assertions.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainCrasherStart {
	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		TrainCrasher activity = Robolectric.buildActivity(TrainCrasher.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println("content view: " + content.getChildAt(0).getClass().getSimpleName());
		Intent service;
		while ((service = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
			System.out.println("service started: " + service.getComponent().getClassName());
		}
		for (String call : ShadowTrainCrasher.CALLS) {
			System.out.println("native received: " + call);
		}
	}
}
