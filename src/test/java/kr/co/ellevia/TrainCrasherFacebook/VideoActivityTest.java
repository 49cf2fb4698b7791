/*
 * Drives VideoActivity, which plays PACT/test.mp4 from external storage on surfaceView1. The
 * player is prepared when the surface is created. When the player reports a size, the surface is
 * fitted to the display with the video's aspect ratio kept, and playback starts. A touch or
 * completion finishes the activity. Losing the surface stops the video, and destroy releases the
 * player.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
	private ActivityController<VideoActivity> controller;
	private VideoActivity activity;
	/**
	 * surfaceView1 is looked up once and reused, so each test sizes and touches the same view.
	 */
	private SurfaceView surface;

	@Before
	public void play() {
		// ShadowMediaPlayer matches media by the exact string, so this must be the path the
		// activity opens.
		String video = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PACT/test.mp4";
		// MediaInfo takes a duration of 5000 ms and a preparation delay of 0, so preparing ends at
		// once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
		controller = Robolectric.buildActivity(VideoActivity.class).setup();
		activity = controller.get();
		surface = activity.findViewById(R.id.surfaceView1);
		// Robolectric creates no surface, so the callback is called by hand, and this is where the
		// player gets prepared.
		activity.surfaceCreated(surface.getHolder());
	}

	private void reportSize(int width, int height) {
		// The shadow's size fields are set first, so that the player reports the same size the
		// listener receives.
		ReflectionHelpers.setField(shadowOf(activity.act_mediaPlayer), "videoWidth", width);
		ReflectionHelpers.setField(shadowOf(activity.act_mediaPlayer), "videoHeight", height);
		// The listener is called directly, as a real player would call it once it knows the video
		// size.
		activity.mediaSizeChange.onVideoSizeChanged(activity.act_mediaPlayer, width, height);
	}

	@Test
	public void videoIsPreparedAndFittedToTheScreen() {
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.act_mediaPlayer).getState());
		Display display = activity.getWindowManager().getDefaultDisplay();
		reportSize(1280, 720);
		assertEquals(display.getWidth(), surface.getLayoutParams().width);
		// A wide video fills the width. For example, a width of 480 gives a height of 480 / (1280
		// / 720) = 270.
		assertEquals((int) (display.getWidth() / (1280f / 720f)), surface.getLayoutParams().height);
		// Playback starts only once the size has been reported.
		assertTrue(activity.act_mediaPlayer.isPlaying());
		reportSize(100, 1000);
		assertEquals((int) (0.1f * display.getHeight()), surface.getLayoutParams().width);
		// A tall video fills the height. For example, a height of 800 gives a width of 0.1 × 800 =
		// 80, since 100 / 1000 = 0.1.
		assertEquals(display.getHeight(), surface.getLayoutParams().height);
	}

	@Test
	public void touchClosesTheVideo() {
		// A single ACTION_DOWN at (10, 10) is enough to close the video.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void completionClosesTheVideo() {
		shadowOf(activity.act_mediaPlayer).invokeCompletionListener();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingStopsTheVideoComingBackPlaysItAgainAndClosingReleasesIt() {
		reportSize(1280, 720);
		activity.surfaceDestroyed(surface.getHolder());
		// When the surface goes away, playback stops.
		assertFalse(activity.act_mediaPlayer.isPlaying());
		activity.surfaceCreated(surface.getHolder());
		reportSize(1280, 720);
		// When a new surface arrives and the size is reported again, playback starts again.
		assertTrue(activity.act_mediaPlayer.isPlaying());

		MediaPlayer player = activity.act_mediaPlayer;
		controller.pause().stop().destroy();
		// The END state shows that destroy released the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
