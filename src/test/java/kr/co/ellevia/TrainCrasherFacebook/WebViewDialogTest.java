package kr.co.ellevia.TrainCrasherFacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogTest {
	/**
	 * A plain Activity is enough to host the dialog.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	private WebView show(WebViewDialog dialog) {
		dialog.ShowDialog();
		// ShowDialog returns nothing, so the WebView is found in the newest dialog.
		return ShadowDialog.getLatestDialog().findViewById(R.id.webView1);
	}

	@Test
	public void webPageShowsFullScreenKeepsLinksAndClosesOnWindowClose() {
		WebViewDialog webDialog = WebViewDialog.makeDialog(activity, "https://example.com/notice", false);
		WebView web = show(webDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog can be cancelled, for example with back.
		assertTrue(shadowOf(dialog).isCancelable());
		WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.width);
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.height);
		// The dialog takes the whole screen, with the status bar hidden.
		assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());

		// The client handles the link itself by loading it into the same WebView and returning
		// true.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/event"));
		assertEquals("https://example.com/event", shadowOf(web).getLastLoadedUrl());
		// loadWebUrl reuses the WebView that is already shown.
		webDialog.loadWebUrl("https://example.com/other");
		assertEquals("https://example.com/other", shadowOf(web).getLastLoadedUrl());

		// A page that closes its window dismisses the dialog.
		shadowOf(web).getWebChromeClient().onCloseWindow(web);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void fileIsLoadedFromExternalStorage() {
		// The file path is built only when storage is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WebView web = show(WebViewDialog.makeDialog(activity, "PACT/notice.html", true));
		assertEquals("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/PACT/notice.html", shadowOf(web).getLastLoadedUrl());
		// With a null path in file mode, no inner dialog is built.
		assertNull(ReflectionHelpers.getField(WebViewDialog.makeDialog(activity, null, true), "webViewDialog"));
	}
}
