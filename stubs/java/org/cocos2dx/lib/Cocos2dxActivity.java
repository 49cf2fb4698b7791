// Stand-in for Cocos2d-x's Cocos2dxActivity. The engine is not rebuilt: this keeps the activity for
// getContext(), shows the view from onCreateView() and runs GL-thread work on the main thread. The
// abstract methods are the bridges that the game's C++ side calls through JNI.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		// No native library is loaded, and the returned view becomes the whole content directly,
		// unlike Cocos2d-x, which places the GL view in a layout together with its text-input
		// view.
		setContentView(onCreateView());
	}

	/**
	 * This is abstract here, so every subclass must build the view itself, whereas Cocos2d-x
	 * supplies a default that creates a Cocos2dxGLSurfaceView.
	 */
	public abstract Cocos2dxGLSurfaceView onCreateView();

	// There is no GL thread here: the runnable goes to the main thread.
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}

	public boolean isAndroidEmulator() {
		return Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT.contains("sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for");
	}

	public abstract void setPayload(String payload);
	public abstract void showMessageBox(String title, String yes, String no);
	public abstract void showMessageBox(String title, String ok);
	public abstract int getNetworkType();
	public abstract void signIn();
	public abstract void signOut();
	public abstract boolean isSignedIn();
	public abstract void login();
	public abstract boolean showAchievements();
	public abstract boolean osHackingCheck();
	public abstract void unlockAchievement(String idName);
	public abstract void postAchievement(String idName, int percentComplete);
	public abstract void clearAllAchievements();
	public abstract boolean showScores(String idName);
	public abstract void postScore(String idName, int score);
	public abstract void clearAllScores(String idName);
	public abstract void initAP();
	public abstract void iapBuyItem(String idName);
	public abstract void iapQueryItemDetail(String[] idNames);
	public abstract void adbrixUserInfo(String userId, int age, int gender);
	public abstract void adbrixOpenNanoo();
	public abstract void adbrixFirstTimeExperience(String experience);
	public abstract void adbrixFirstTimeExperience(String experience, String param);
	public abstract void adbrixRetention(String retention);
	public abstract void adbrixRetention(String retention, String param);
	public abstract void adbrixBuy(String itemName);
	public abstract void adbrixBuy(String itemName, String param);
	public abstract void adbrixSetCustomCohort(int cohortVariable, String cohort);
	public abstract void liveOpsSetNormalClientPushEvent(int secs, String message, int eventId, boolean alwaysShown);
	public abstract void liveOpsSetBigTextClientPushEvent(int secs, String title, String shortMsg, String fullMsg, String summary, int eventId, boolean alwaysShown);
	public abstract void liveOpsEnableService(boolean enable);
	public abstract void liveOpsShowPopup(String spaceKey);
	public abstract void appsflyerSetAppUserId(String userId);
	public abstract void appsflyerSetCurrencyCode(String currencyCode);
	public abstract void appsflyerSetUseHTTPFalback(boolean useHTTPFalback);
	public abstract void appsflyerSendTrackingWithEvent(String eventName, String eventValue);
	public abstract void appsflyerSetDeviceTrackingDisabled(boolean isDisabled);
	public abstract void appsflyerTrackEvent(String eventName, String jsonEventValues);
	public abstract String osh1();
	public abstract String osh2();
	public abstract String osh2_1();
	public abstract String osh2_2();
	public abstract String osh3(String k);
	public abstract void callgc();
	public abstract String getRegisterationID();
	public abstract String getGUID();
	public abstract void facebookInvite(String id, String appLinkUrl, String previewImageUrl);
}
