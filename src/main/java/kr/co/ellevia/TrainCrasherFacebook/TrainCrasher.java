/*
 * Runs a cocos2d-x game activity and connects its native code to Android services: Play Games
 * sign-in, achievements and leaderboards, in-app billing, analytics and live-ops SDKs, APK
 * expansion files, and device checks. Native code calls the public methods here, and results go
 * back through the static native callbacks, often after a hop to the UI thread or the GL thread.
 * Billing depends on call order: setPayload must store a payload and start billing setup before
 * iapBuyItem can launch a purchase. Each verified purchase is consumed before nativeIapCallback
 * reports it with code 0. Sign-in state is kept in several boolean flags that the lifecycle and
 * connection callbacks read and change.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.plus.Plus;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.adbrix.interfaces.ADBrixInterface;
import com.igaworks.interfaces.HttpCallbackListener;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsDeepLinkEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;
import com.igaworks.nanoo.IgawNanoo;
import com.sdkbox.plugin.SDKBox;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kr.co.ellevia.TrainCrasherFacebook.util.Base64;
import kr.co.ellevia.TrainCrasherFacebook.util.IabException;
import kr.co.ellevia.TrainCrasherFacebook.util.IabHelper;
import kr.co.ellevia.TrainCrasherFacebook.util.IabResult;
import kr.co.ellevia.TrainCrasherFacebook.util.Inventory;
import kr.co.ellevia.TrainCrasherFacebook.util.Purchase;
import kr.co.ellevia.TrainCrasherFacebook.util.SkuDetails;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainCrasher extends  Cocos2dxActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	static {
		// Binds the native methods declared below to the game library. It sits in a static
		// initializer so the library is loaded before any instance exists or any native method can
		// be called.
		System.loadLibrary("traincrasherfacebook");
	}

    /**
	 * 이 속성이 활성화 되면, GCM 기능이 활성화 된다.
	 */
	static final boolean isAllowGCM = false;

	static final boolean isAllInOneBuild = false;

	/**
	 * 이 속성이 활성화 되면, AppsFlyer 를 사용한 Analytics API를 사용한다.
	 */
	static final boolean useAppsFlyerAPI = true;

    /**
     * 이 속성이 활성화 되면, Facebook API 를 사용한다.
     */
    static final boolean useFacebookAPI = true;

	/**
	 * Passed to IgawLiveOps.initialize in adbrixUserInfo. GCMBroadcastReceiver shows only messages
	 * from this sender.
	 */
	static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Returned as is by getRegisterationID. It starts empty, and no method here assigns it.
	 */
	static String registrationId = "";

	static final String TAG = "cocos2d-x tc tag";

	static final String TC_ITEM_PKG_ALICE_01 = "tc_item_pkg_alice_01";
	static final String TC_ITEM_PKG_ALICE_02 = "tc_item_pkg_alice_02";
	static final String TC_ITEM_PKG_ALICE_03 = "tc_item_pkg_alice_03";
	static final String TC_ITEM_PKG_ALICE_04 = "tc_item_pkg_alice_04";

	static final String TC_ITEM_PKG_HOUND_01 = "tc_item_pkg_hound_01";
	static final String TC_ITEM_PKG_HOUND_02 = "tc_item_pkg_hound_02";
	static final String TC_ITEM_PKG_HOUND_03 = "tc_item_pkg_hound_03";
	static final String TC_ITEM_PKG_HOUND_04 = "tc_item_pkg_hound_04";

	static final String TC_ITEM_PKG_REDEEM_01 = "tc_item_pkg_redeem_01";
	static final String TC_ITEM_PKG_REDEEM_02 = "tc_item_pkg_redeem_02";
	static final String TC_ITEM_PKG_REDEEM_03 = "tc_item_pkg_redeem_03";
	static final String TC_ITEM_PKG_REDEEM_04 = "tc_item_pkg_redeem_04";

	static final String TC_ITEM_PKG_RINN_01 = "tc_item_pkg_rinn_01";
	static final String TC_ITEM_PKG_RINN_02 = "tc_item_pkg_rinn_02";
	static final String TC_ITEM_PKG_RINN_03 = "tc_item_pkg_rinn_03";
	static final String TC_ITEM_PKG_RINN_04 = "tc_item_pkg_rinn_04";

	static final String TC_ITEM_PKG_MIKHAIL_01 = "tc_item_pkg_mikhail_01";
	static final String TC_ITEM_PKG_MIKHAIL_02 = "tc_item_pkg_mikhail_02";
	static final String TC_ITEM_PKG_MIKHAIL_03 = "tc_item_pkg_mikhail_03";
	static final String TC_ITEM_PKG_MIKHAIL_04 = "tc_item_pkg_mikhail_04";

	static final String TC_ITEM_PKG_SPANIEL_01 = "tc_item_pkg_spaniel_01";
	static final String TC_ITEM_PKG_SPANIEL_02 = "tc_item_pkg_spaniel_02";
	static final String TC_ITEM_PKG_SPANIEL_03 = "tc_item_pkg_spaniel_03";
	static final String TC_ITEM_PKG_SPANIEL_04 = "tc_item_pkg_spaniel_04";

	static final String TC_ITEM_PKG_GOLD_01 = "tc_item_pkg_gold_01";
	static final String TC_ITEM_PKG_GOLD_02 = "tc_item_pkg_gold_02";

	static final String TC_ITEM_PKG_GROWTH_01 = "tc_item_pkg_growth_01";
	static final String TC_ITEM_PKG_GROWTH_02 = "tc_item_pkg_growth_02";

	static final String TC_ITEM_PKG_SCUBE_01 = "tc_item_pkg_scube_01";
	static final String TC_ITEM_PKG_SCUBE_02 = "tc_item_pkg_scube_02";

	static final String TC_ITEM_PKG_ZETT_01 = "tc_item_pkg_zett_01";
	static final String TC_ITEM_PKG_ZETT_02 = "tc_item_pkg_zett_02";
	static final String TC_ITEM_PKG_ZETT_03 = "tc_item_pkg_zett_03";
	static final String TC_ITEM_PKG_ZETT_04 = "tc_item_pkg_zett_04";

	static final String TC_ITEM_PKG_RON_01 = "tc_item_pkg_ron_01";
	static final String TC_ITEM_PKG_RON_02 = "tc_item_pkg_ron_02";
	static final String TC_ITEM_PKG_RON_03 = "tc_item_pkg_ron_03";
	static final String TC_ITEM_PKG_RON_04 = "tc_item_pkg_ron_04";

	static final String TC_ITEM_PKG_MEI_01 = "tc_item_pkg_mei_01";
	static final String TC_ITEM_PKG_MEI_02 = "tc_item_pkg_mei_02";
	static final String TC_ITEM_PKG_MEI_03 = "tc_item_pkg_mei_03";
	static final String TC_ITEM_PKG_MEI_04 = "tc_item_pkg_mei_04";

	static final String SKU_ITEM_MONTH = "tc_item_month";
	static final String SKU_ITEM_01 = "tc_item_01";
	static final String SKU_ITEM_02 = "tc_item_02";
	static final String SKU_ITEM_03 = "tc_item_03";
	static final String SKU_ITEM_04 = "tc_item_04";
	static final String SKU_ITEM_05 = "tc_item_05";
	static final String SKU_ITEM_06 = "tc_item_06";
	static final String SKU_ITEM_07 = "tc_item_07";

	/**
	 * 50 product IDs in all. setPayload queries details for them in this order, and
	 * mGotInventoryListener checks each one for an owned purchase.
	 */
	static final String[] TC_Skus = { SKU_ITEM_MONTH, SKU_ITEM_01, SKU_ITEM_02, SKU_ITEM_03, SKU_ITEM_04, SKU_ITEM_05, SKU_ITEM_06, SKU_ITEM_07, TC_ITEM_PKG_RON_01, TC_ITEM_PKG_RON_02, TC_ITEM_PKG_RON_03, TC_ITEM_PKG_RON_04, TC_ITEM_PKG_MEI_01, TC_ITEM_PKG_MEI_02,
			TC_ITEM_PKG_MEI_03, TC_ITEM_PKG_MEI_04, TC_ITEM_PKG_ZETT_01, TC_ITEM_PKG_ZETT_02, TC_ITEM_PKG_ZETT_03, TC_ITEM_PKG_ZETT_04, TC_ITEM_PKG_HOUND_01, TC_ITEM_PKG_HOUND_02, TC_ITEM_PKG_HOUND_03, TC_ITEM_PKG_HOUND_04,
			TC_ITEM_PKG_ALICE_01, TC_ITEM_PKG_ALICE_02, TC_ITEM_PKG_ALICE_03, TC_ITEM_PKG_ALICE_04, TC_ITEM_PKG_REDEEM_01, TC_ITEM_PKG_REDEEM_02, TC_ITEM_PKG_REDEEM_03, TC_ITEM_PKG_REDEEM_04, TC_ITEM_PKG_RINN_01,
			TC_ITEM_PKG_RINN_02, TC_ITEM_PKG_RINN_03, TC_ITEM_PKG_RINN_04, TC_ITEM_PKG_MIKHAIL_01, TC_ITEM_PKG_MIKHAIL_02, TC_ITEM_PKG_MIKHAIL_03, TC_ITEM_PKG_MIKHAIL_04, TC_ITEM_PKG_SPANIEL_01, TC_ITEM_PKG_SPANIEL_02,
			TC_ITEM_PKG_SPANIEL_03, TC_ITEM_PKG_SPANIEL_04, TC_ITEM_PKG_SCUBE_01, TC_ITEM_PKG_SCUBE_02, TC_ITEM_PKG_GOLD_01, TC_ITEM_PKG_GOLD_02, TC_ITEM_PKG_GROWTH_01, TC_ITEM_PKG_GROWTH_02 };

	/**
	 * Results for these two codes reach onActivityResult. Since neither equals RC_SIGN_IN, they
	 * are offered to mHelper there.
	 */
	private static final int REQUEST_ACHIEVEMENTS = 9003;
	private static final int REQUEST_LEADERBOARD = 9004;
	/**
	 * Passed to resolveConnectionFailure. onActivityResult treats a result with this code as the
	 * end of a sign-in attempt.
	 */
	private static int RC_SIGN_IN = 9001;

	// native callback
	public static native void nativeOnSignInCallback(int responseCode, String playerId);

	/**
	 * Gets one batch of product records. Each record is "sku|title|price|currency" followed by
	 * "^", with an empty record for an SKU that has no details.
	 */
	public static native void nativeIapQueryItemDetail(String stringList);

	/**
	 * Codes used here: 0 means consumed and provisioned, with data holding the purchase and the
	 * third argument holding the SKU rather than a signature. 1 means the purchase failed, 2 a
	 * payload mismatch, 3 a failed consume, and 4 that no payload was set.
	 */
	public static native void nativeIapCallback(int responseCode, String data, String signature);

	public static native void nativeOnBackKeyClicked();

	public static native void nativeOnMenuKeyClicked();

	public static native void nativeOnSignOutCallback();

	/**
	 * Called from TCSurfaceView before the default key handling runs. nativeOnKeyUp is called the
	 * same way.
	 */
	public static native void nativeOnKeyDown(int keyCode);

	public static native void nativeOnKeyUp(int keyCode);

	/**
	 * Gets the deep-link string from a clicked live-ops popup.
	 */
	public static native void nativeOnDeeplinkClicked(String deeplinkData);

	/**
	 * 0 is the positive button, 1 the negative button and 2 the single OK button of the one-button
	 * dialog.
	 */
	public static native void nativeMessageBoxCallback(int responseCode);

	public static native void nativeSetRegistrationId(String registrationId);

	/**
	 * Called before each new detail query so the native side drops records from an earlier query.
	 */
	public static native void nativeIapItemsClear();

    /**
     * apk expansions 에서 사용할 확장파일명을 전달한다.
     * @param mainObbFilePath
     * @param patchObbFilePath
     */
	public static native void nativeSetApkExtension(String mainObbFilePath, String patchObbFilePath);

	/**
	 * Each constant holds an argument vector for Runtime.exec. check_su_binary asks which to
	 * locate su.
	 */
	public enum SHELL_CMD {
		check_su_binary(new String[] { "/system/xbin/which", "su" });

		String[] command;

		SHELL_CMD(String[] command) {
			this.command = command;
		}
	}

	/**
	 * Runs a SHELL_CMD and collects what the process prints to standard output.
	 */
	public class ExecShell {

		/**
		 * Returns null when the process cannot start. Otherwise it returns every stdout line read
		 * until end of stream, which may be none. A read error is logged, and the lines read so
		 * far are still returned.
		 */
		public ArrayList<String> executeCommand(SHELL_CMD shellCmd) {
			String line = null;
			ArrayList<String> fullResponse = new ArrayList<String>();
			Process localProcess = null;
			try {
				localProcess = Runtime.getRuntime().exec(shellCmd.command);
			} catch (Exception e) {
				return null;
			}

			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(localProcess.getOutputStream()));
			BufferedReader in = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));

			try {
				// readLine returns null once the process closes its output, which ends the loop.
				while ((line = in.readLine()) != null) {
					DLog.d(ExecShell.class.getName(), "--> Line received: " + line);
					fullResponse.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			DLog.d(ExecShell.class.getName(), "--> Full response was: " + fullResponse);
			// The process is destroyed only after its output has been fully read.
			localProcess.destroy();

			return fullResponse;
		}
	}

	/**
	 * Root detection from three independent checks. The device counts as rooted if any check
	 * succeeds.
	 */
	public class Root {
		public boolean isDeviceRooted() {
			// Because || short-circuits, the shell command in checkRootMethod3 runs only when the
			// first two checks return false.
			return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
		}

		public boolean checkRootMethod1() {
			String buildTags = android.os.Build.TAGS;
			// True when the system build's tags contain test-keys.
			return buildTags != null && buildTags.contains("test-keys");
		}

		public boolean checkRootMethod2() {
			try {
				File file = new File("/system/app/Superuser.apk");
				// True only if a file exists at this fixed path. Any exception while checking
				// yields false.
				return file.exists();
			} catch (Exception e) {
			}
			return false;
		}

		public boolean checkRootMethod3() {
			// which prints the path of su only when it finds one.
			ArrayList<String> response = new ExecShell().executeCommand(SHELL_CMD.check_su_binary);
			// null means the process could not start. It counts as not rooted, just like an empty
			// reply.
			return response != null && !response.isEmpty();
		}
	}

	/**
	 * On API 18 and above, ORs the hide-navigation, immersive-sticky and fullscreen flags into the
	 * current visibility, so flags already set stay set. It is called again in onResume to reapply
	 * them when the activity returns.
	 */
	void setFullscreen() {
		if (Build.VERSION.SDK_INT >= 18) {
			// hide status bar/ navigation bar
			int uiOptions = getWindow().getDecorView().getSystemUiVisibility();

			int newUiOptions = uiOptions;
			newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;

			getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display on as long as this window is showing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setFullscreen();

        // Runs early so the native side receives the OBB paths during creation.
        useApkExpansion();

        SDKBox.init(this);

        // useAppsFlyerAPI is a compile-time constant, so this block and the appsflyer methods
        // below are on or off together.
        if(useAppsFlyerAPI) {
            AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
            AppsFlyerLib.sendTracking(getApplicationContext());
        }

        IgawCommon.startApplication(this);

        try {
            // Builds the client but does not connect it. signIn, onResume and onActivityResult
            // connect it. If building throws, the error is logged and mGoogleApiClient stays null,
            // which every caller checks.
            mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).addScope(Plus.SCOPE_PLUS_PROFILE)
                    .build();
        } catch (Exception e) {
            DLog.e(TAG, e.toString());
        }

		String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoR4THy7reGkKPxXWcPKwNI4k8wgmlA3xLVLuJ9Ut5uV7B9LB0/0WvDWXYMXtR/15tm1FYfkAwQrt2yeqPzDl8gYBeStC9I4cq3Xw80IvqfNiYXpsZNw50aFePibwwVMhV8tWxBOs+qHgob3euKSpA3c/mgnmnfYdKTLtSZyNKO/uhW2wWcnIMDbytqyMriBYvkcLrLGnKNnlJ2ctk61HvaXRatI7CA4h7rhoVxqN8bh75IGpUt4DajtOGqx7X5MA805/ckkqVnmd0/YBfTibvCd93ly57io1AwbigBzq6d78/wen71R2lGZPbehAEqNbJ4wK7+MmtvXgjRdhwL5IeQIDAQAB";

		DLog.d(TAG, "Creating IAB helper.");
		// Only creates the helper. Billing setup is deferred to setPayload, which also needs a
		// payload.
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this
		// to false).
		mHelper.enableDebugLogging(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKBox.onResume();

		// Starts an analytics session that onPause ends with endSession.
		IgawCommon.startSession(this);
		IgawLiveOps.resume(this);

		// Reconnects only if the client was connected at an earlier pause. Once onPause sets the
		// flag, only signOut sets it back to false.
		if (null != mGoogleApiClient) {
			if (mGoogleApiClientConnected) {
				mGoogleApiClient.connect();
			}
		}

		// Reapplies the immersive flags each time the activity resumes.
		setFullscreen();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKBox.onPause();

		IgawCommon.endSession();

		// Records that the client was connected when paused, so onResume reconnects it after
		// onStop has disconnected it.
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				mGoogleApiClientConnected = true;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		DLog.d(TAG, "deeplink going on... onNewIntent");

		super.onNewIntent(intent);
		// The live-ops SDK sees the intent before the deep-link extra is read below.
		IgawLiveOps.onNewIntent(this, intent);

		String deepLinkStr = intent.getStringExtra("com.igaworks.liveops.deepLink");

		// A missing or empty extra is ignored. A value that is not valid JSON is logged and
		// otherwise ignored.
		if (deepLinkStr != null && !deepLinkStr.equals("")) {
			try {
				JSONObject json = new JSONObject(deepLinkStr);

				DLog.d(TAG, "deeplink going on... json = " + json.toString());
			} catch (JSONException e) {
				DLog.e(TAG, e.toString());
			}
		}

	}

	/**
	 * Logs the message and passes it on to alert.
	 */
	void complain(String message) {
		DLog.e(TAG, "**** TrainCrasher Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
	}

	/**
	 * Exact string comparison between the purchase's payload and mPayload. A purchase made under a
	 * different payload fails, which sends code 2 in mPurchaseFinishedListener and skips the
	 * consume in mGotInventoryListener.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		// 서버가 보내준 Payload와 구매 정보의 Payload가 일치하는지 체크한다.
		return mPayload.compareTo(payload) == 0;
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKBox.onStart();
	}

	@Override
	protected void onStop() {
		// Disconnects on every stop. onPause has already recorded whether onResume must reconnect.
		if (mGoogleApiClient != null)
			mGoogleApiClient.disconnect();
		super.onStop();
		SDKBox.onStop();
	}

	@Override
	public void onBackPressed() {
		// SDKBox gets the back press first, and the default handling runs only if SDKBox does not
		// consume it.
		if (SDKBox.onBackPressed())
			return;

		super.onBackPressed();
	}

    public void JavaJniFuncGCMRegister(String pid, String uuid, String nickname)
	{
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Sends the task to the back and ends this process, so the next launch starts a new
		// process.
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());

		DLog.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}

	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new TCSurfaceView(this);
		// Arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface with no
		// alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	/**
	 * Forwards every key down and up to native code and then applies the default handling.
	 */
	public class TCSurfaceView extends Cocos2dxGLSurfaceView {
		public TCSurfaceView(Context context) {
			super(context);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			nativeOnKeyDown(keyCode);

			return super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			nativeOnKeyUp(keyCode);

			return super.onKeyUp(keyCode, event);
		}
	}

	private void signInClicked() {
		DLog.d(TAG, "call by user 'signInClicked'");

		// The flag lets onConnectionFailed start a resolution flow if this connect attempt fails.
		mSignInClicked = true;
		mGoogleApiClient.connect();
	}

	private void signOutclicked() {
		DLog.d(TAG, "call by user 'signOutclicked'");

		// Unlike signOut, this calls nativeOnSignOutCallback and leaves the client connected and
		// mGoogleApiClientConnected unchanged.
		mSignInClicked = false;
		Games.signOut(mGoogleApiClient);

		nativeOnSignOutCallback();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A request code of 64213 skips SDKBox and continues to the checks below. Any other code
		// goes to SDKBox first, and the method stops there if SDKBox handles it.
		if (requestCode == 64213) {
			// ignored
		}
		else if (SDKBox.onActivityResult(requestCode, resultCode, intent)) {
			return;
		}

		DLog.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + intent);

		// Any code except RC_SIGN_IN, including RC_REQUEST from iapBuyItem, is offered to mHelper,
		// and the method returns either way.
		if (requestCode != RC_SIGN_IN) {
			// Pass on the activity result to the helper for handling
			if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, intent)) {
				DLog.d(TAG, "onActivityResult handled by IABUtil.");
			}
			return;
		}

		else if (requestCode == RC_SIGN_IN) {
			// Clears both flags so a later connection failure can start a new resolution.
			mSignInClicked = false;
			mResolvingConnectionFailure = false;

			// On success, connect again; onConnected then reports the player. On failure, an error
			// is shown and native code gets -1 with an empty player id.
			if (resultCode == RESULT_OK) {
				DLog.d(TAG, "call by user 'onActivityResult & connect'");

				mGoogleApiClient.connect();
			} else {
				DLog.d(TAG, "call by user 'onActivityResult & fail'");

				BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.sign_in_failed);
				nativeOnSignInCallback(-1, "");
			}
		}

		// Reached only on the sign-in path, because every other request code has already returned.
		DLog.d(TAG, "onActivityResult");
	}

	/**
	 * mGoogleApiClient operation=======
	 */

	private boolean mResolvingConnectionFailure = false;

	// Has the user clicked the sign-in button?
	private boolean mSignInClicked = false;

	// Set to true to automatically start the sign in flow when the Activity
	// starts. Set to false to require the user to click the button in order to
	// sign in.
	private boolean mAutoStartSignInflow = true;

	/**
	 * null if building it threw in onCreate, so each use is guarded by a null check or relies on
	 * construction having succeeded.
	 */
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Set in onPause when the client is connected and cleared only by signOut. onResume reads it
	 * to decide whether to reconnect.
	 */
	boolean mGoogleApiClientConnected = false;

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// While a resolution activity is running, later failures are ignored so a second one is
		// not started.
		if (mResolvingConnectionFailure) {
			return;
		}

		// Resolves only for a user-requested sign-in or the first automatic attempt. Clearing
		// mAutoStartSignInflow means automatic resolution happens at most once per activity
		// instance.
		if (mSignInClicked || mAutoStartSignInflow) {
			mAutoStartSignInflow = false;
			mSignInClicked = false;
			mResolvingConnectionFailure = true;

			// If resolution could not be started, the flag is reset so a later failure can try
			// again. Otherwise the outcome arrives in onActivityResult with RC_SIGN_IN.
			if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, "signin_other_error")) {
				mResolvingConnectionFailure = false;
			}
		}
	}

	private String mPlayerId = "";

	@Override
	public void onConnected(Bundle connectionHint) {
		// Runs the profile lookup and native callback on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mPlayerId = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getId();
					DLog.d(TAG, "onConnected. : " + mPlayerId);

					// Code 1 with the profile id means success. If the lookup throws, the
					// exception is logged and native code gets no callback.
					nativeOnSignInCallback(1, mPlayerId);

				} catch (Exception ex) {
					DLog.d(TAG, "something wrong" + ex.toString());
				}
			}
		});
	}

	@Override
	public void onConnectionSuspended(int cause) {
		DLog.d(TAG, "call by user 'onConnectionSuspended & connect'");

		// Reconnects right after any suspension, whatever the cause.
		mGoogleApiClient.connect();
	}

	/**
	 * google-play-services_lib
	 */

	private GoogleCloudMessaging gcm = null;

	/**
	 * GCM-receiver=====
	 */

	final static String DISPLAY_MESSAGE_ACTION = "kr.co.ellevia.TrainCrasher.DISPLAY_MESSAGE";
	final static String EXTRA_MESSAGE = "message";

	// Create a broadcast receiver to get message and show on screen
	private final GCMBroadcastReceiver mHandleMessageReceiver = new GCMBroadcastReceiver();

	@Override
	public void setPayload(String pPayload) {
		// Without a helper, billing cannot start, so the payload is not stored.
		if (mHelper == null) {
			return;
		}

		// Only the first payload is kept. Later calls do nothing until a failed setup resets
		// mPayload to empty.
		if (!mPayload.isEmpty()) {
			return;
		}

		runOnUiThread(new Runnable() {
			public void run() {
				if (pPayload == null) {
					return;
				}

				// The payload is stored before setup starts, so iapBuyItem can read it once setup
				// succeeds.
				mPayload = pPayload;
				DLog.d(TAG, "Starting setup.");
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						DLog.d(TAG, "Setup finished.");
						if (!result.isSuccess()) {
							// Clearing the payload lets a later setPayload call retry setup, and
							// makes iapBuyItem report code 4 meanwhile.
							mPayload = "";
							// Oh noes, there was a problem.
							complain("Problem setting up in-app billing: " + result);
							return;
						}

						// Have we been disposed of in the meantime? If so, quit.
						if (mHelper == null)
							return;

						// IAB is fully set up. Now, let's get an inventory of stuff we own.
						DLog.d(TAG, "Setup successful. Querying inventory.");

						// Sends product details to native code first, then asynchronously looks
						// for owned purchases to consume.
						iapQueryItemDetail(TC_Skus);
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				});
			}
		});
	}

	@Override
	public void showMessageBox(final String pTitle, final String pYes, final String pNo) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(TrainCrasher.this);

				// Cannot be dismissed without a button, so a native callback always follows a tap.
				alertDialog.setCancelable(false);
				alertDialog.setIcon(R.drawable.tc_appicon);
				alertDialog.setTitle(pTitle);

				alertDialog.setPositiveButton(pYes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						nativeMessageBoxCallback(0);
					}
				});

				alertDialog.setNegativeButton(pNo, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						nativeMessageBoxCallback(1);
					}
				});

				alertDialog.show();
			}
		});
	}

	@Override
	public void showMessageBox(final String pTitle, final String pOk) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(TrainCrasher.this);
				// Has one button, which reports 2 when tapped.
				alertDialog.setCancelable(false);
				alertDialog.setIcon(R.drawable.tc_appicon);
				alertDialog.setTitle(pTitle);

				alertDialog.setNeutralButton(pOk, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						nativeMessageBoxCallback(2);
					}
				});

				alertDialog.show();

			}
		});
	}

	static private final int NETWORK_TYPE_NONE = -1;

	/**
	 * Checks Wi-Fi, then WiMAX, then mobile, then Bluetooth, and returns the first connected
	 * type's ConnectivityManager constant. With Wi-Fi and mobile both connected it returns
	 * TYPE_WIFI. With none connected it returns -1.
	 */
	@Override
	public int getNetworkType() {
		DLog.d(TAG, "call by user 'getNetworkType'");

		final ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = null;

		ni = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (ni != null && ni.isConnected()) {
			return ConnectivityManager.TYPE_WIFI;
		}

		ni = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		if (ni != null && ni.isConnected()) {
			return ConnectivityManager.TYPE_WIMAX;
		}

		ni = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (ni != null && ni.isConnected()) {
			return ConnectivityManager.TYPE_MOBILE;
		}

		ni = manager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
		if (ni != null && ni.isConnected()) {
			return ConnectivityManager.TYPE_BLUETOOTH;
		}

		return NETWORK_TYPE_NONE;
	}

    /**
     *  interface by cocos2d-x
     */
    @Override
    public void signIn() {
        // Does nothing if already connected. Setting mSignInClicked lets a failed connect start
        // resolution in onConnectionFailed.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mSignInClicked = true;
            mGoogleApiClient.connect();

            DLog.d(TAG, "call by user 'signIn'");
        }
    }

    @Override
    public void signOut() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mSignInClicked = false;
            // Clears the resume flag so onResume will not reconnect after this sign-out.
            mGoogleApiClientConnected = false;
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();

            DLog.d(TAG, "call by user 'signOut'");
        }
    }

    @Override
    public boolean isSignedIn() {
        DLog.d(TAG, "call by user 'isSignedIn'");

        // Reports the live connection state, not the saved flags.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void login() {
        DLog.d(TAG, "call by user 'login'");
    }

	@Override
	public boolean showAchievements() {
		try {
			// Returns true only if the achievements screen was launched. Any exception is
			// swallowed and yields false.
			if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
				DLog.d(TAG, "call by user 'showAchievements'");

				startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	@Override
	public boolean osHackingCheck() {
		// Always returns false.
		return false;
	}

	private String getStringResourceByName(String stringName) {
		String packageName = this.getPackageName();
		// Looks up a string resource by name in this app's package. An unknown name gives id 0,
		// and getString then throws; callers catch that.
		int resId = getResources().getIdentifier(stringName, "string", packageName);
		return getString(resId);
	}

	@Override
	public void unlockAchievement(final String idName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
					try {
						// idName is treated as a string resource name, and that resource's value
						// is used as the achievement id.
						String realName = getStringResourceByName(idName);

						DLog.d(TAG, "call by user 'unlockAchievement' = " + idName + "(" + realName + ")");
						Games.Achievements.unlock(mGoogleApiClient, realName);
					} catch (Exception ex) {
					}
				}
			}
		});

		// This second unlock runs on the calling thread and passes idName itself as the id.
		// Exceptions are swallowed.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			try {
				DLog.d(TAG, "call by user 'unlockAchievement' = " + idName);
				Games.Achievements.unlock(mGoogleApiClient, idName);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void postAchievement(final String idName, final int percentComplete) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
					try {
						String realName = getStringResourceByName(idName);

						DLog.d(TAG, "call by user 'postAchievement' = " + idName + "(" + realName + ") percent = " + percentComplete);
						// increment adds percentComplete steps to the stored progress rather than
						// setting it. Two calls with 10 give 20 steps.
						Games.Achievements.increment(mGoogleApiClient, realName, percentComplete);
					} catch (Exception ex) {
					}
				}
			}
		});
	}

	@Override
	public void clearAllAchievements() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
		}
	}

	@Override
	public boolean showScores(String idName) {
		try {
			if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
				// idName is used directly as the leaderboard id, with no resource lookup.
				// postScore does the same.
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, idName), REQUEST_LEADERBOARD);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void postScore(final String idName, final int score) {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			try {
				Games.Leaderboards.submitScore(mGoogleApiClient, idName, score);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void clearAllScores(String idName) {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
		}
	}

	/******
	 * IAP (게임 내 청구 처리)
	 ********/

	// The helper object
	IabHelper mHelper;
	/**
	 * Empty means no payload. setPayload sets it, a failed setup clears it, and iapBuyItem and
	 * verifyDeveloperPayload read it.
	 */
	private String mPayload = "";

	@Override
	public void initAP() {
		DLog.d(TAG, "initAP");
	}

	/**
	 * Queries product details synchronously in batches and passes each batch to
	 * nativeIapQueryItemDetail. iapQueryItemDetail runs it on the UI thread.
	 */
	private class QueryItemDetailRunnable implements Runnable {
		String[] _idNames;

		public QueryItemDetailRunnable(String[] idNames) {
			_idNames = idNames;
		}

		@Override
		public void run() {
			try {
				int total = _idNames.length;

				List<String> items = new ArrayList<String>();

				for (int i = 0; i < total; i++) {
					items.add(_idNames[i]);

					// For the 50 TC_Skus this sends batches of 20 and 20 here, and the last 10 in
					// the block after the loop: three native calls in all.
					if (items.size() >= 20) // 한번에 최대 20개씩 조회한다.
					{
						Inventory inv = mHelper.queryInventory(true, items);

						StringBuilder sb = new StringBuilder();
						for (int k = 0; k < items.size(); k++) {
							SkuDetails details = inv.getSkuDetails(items.get(k));
							if (details != null) {
								sb.append(String.format("%s|%s|%s|%s", details.getSku(), details.getTitle(), details.getPrice(), details.getPriceCurrencyCode()));
							}

							// The separator is appended even when details are missing. SKUs a and
							// b with no details for b give "a|T|1.00|USD^^".
							sb.append("^");
						}

						nativeIapQueryItemDetail(sb.toString());

						items.clear();
					}
				}

				// Sends the partial last batch. When the count is a multiple of 20, items is
				// already empty and nothing more is sent.
				if (items.size() > 0) {
					Inventory inv = mHelper.queryInventory(true, items);

					StringBuilder sb = new StringBuilder();
					for (int k = 0; k < items.size(); k++) {
						SkuDetails details = inv.getSkuDetails(items.get(k));
						if (details != null) {
							sb.append(String.format("%s|%s|%s|%s", details.getSku(), details.getTitle(), details.getPrice(), details.getPriceCurrencyCode()));
						}

						sb.append("^");
					}

					nativeIapQueryItemDetail(sb.toString());

					items.clear();
				}
			} catch (IabException ex) {
				// A failed query stops the loop. Batches sent before it stay delivered, and later
				// ones are never queried.
				complain("Error while QueryItemDetail: " + ex.getResult());
			}
		}
	}

	static final int RC_REQUEST = 10001; // arbitrary request code for the
											// purchase flow

	@Override
	public void iapBuyItem(String idName) {

		DLog.d(TAG, "iapBuyItem in : " + idName + " with Payload : " + mPayload);
		// The stored payload goes into the purchase and is later checked by
		// verifyDeveloperPayload. Without one, native code gets code 4 on the GL thread and no
		// purchase starts.
		if (!mPayload.isEmpty()) {
			final String payload = mPayload;
			mHelper.launchPurchaseFlow(this, idName, RC_REQUEST, mPurchaseFinishedListener, payload);
		} else {
			complain("Error purchasing : mPayload is empty.");
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					try {
						nativeIapCallback(4, "Error purchasing : mPayload is empty.", "");
					} catch (Exception ex) {
						DLog.d(TAG, ex.toString());
					}
				}
			});
		}
	}

	@Override
	public void iapQueryItemDetail(String[] idNames) {
		// Without a helper, nothing is cleared or queried.
		if (mHelper == null) {
			DLog.d(TAG, "iapQueryItemDetail (mHelper == null)");
		} else {
			// 이전 아이템 리스트 클리어
			nativeIapItemsClear();

			// 아이템 쿼리 수행
			runOnUiThread(new QueryItemDetailRunnable(idNames));
		}
	}

	@Override
	public void adbrixUserInfo(final String inUserId, final int inAge, final int inGender) {
        String userId = inUserId;
        try {
            // Encodes the id as UTF-8 URL form, so "a b" becomes "a+b". If encoding throws, the
            // raw id is used.
            userId = URLEncoder.encode(inUserId,"UTF-8"); //utf8로 세팅
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        IgawCommon.setUserId(userId);

		// Only a positive age is set.
		if (inAge > 0)
			IgawCommon.setAge(inAge);

		// Only 1 or 2 is passed on. Any other value leaves the gender unset.
		if ((inGender == 2) || (inGender == 1)) {
			IgawCommon.setGender(inGender);
		}

        IgawLiveOps.initialize(TrainCrasher.this, GCM_SENDER_ID);
		IgawLiveOps.setNotificationIconName(this, "tc_notification");

		// Passes the launch intent through onNewIntent so a deep link that started the app is
		// handled after live-ops initialization.
		onNewIntent(getIntent());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IgawLiveOps.requestPopupResource(TrainCrasher.this, new LiveOpsPopupResourceEventListener() {
					@Override
					public void onReceiveResource(boolean isReceive) {
						// 리소스 다운로드가 성공적으로 이루어진 경우 true, 그렇지 않은 경우 false
						DLog.d("liveops", "isReceivePopupResource? :: " + isReceive);
					}
				});
			}
		});
	}

	@Override
	public void adbrixOpenNanoo() {
		// The callback ignores the result.
		IgawNanoo.openFanPage(this, true, new HttpCallbackListener() {
			@Override
			public void callback(String result) {
			}
		});
	}

	@Override
	public void adbrixFirstTimeExperience(final String inExperience) {
		IgawAdbrix.firstTimeExperience(inExperience);
	}

	@Override
	public void adbrixFirstTimeExperience(final String inExperience, final String inParam) {
		IgawAdbrix.firstTimeExperience(inExperience, inParam);
	}

	@Override
	public void adbrixRetention(final String inRetention) {
		IgawAdbrix.retention(inRetention);
	}

	@Override
	public void adbrixRetention(final String inRetention, final String inParam) {
		IgawAdbrix.retention(inRetention, inParam);
	}

	@Override
	public void adbrixBuy(final String inItemName) {
		IgawAdbrix.buy(inItemName);
	}

	@Override
	public void adbrixBuy(final String inItemName, final String inParam) {
		IgawAdbrix.buy(inItemName, inParam);
	}

	@Override
	public void adbrixSetCustomCohort(final int inCohortVariable, final String inCohort) {
		ADBrixInterface.CohortVariable cohortVariable;

		// Only 1, 2 and 3 map to a cohort. Any other value returns without setting one.
		switch (inCohortVariable) {
		case 1:
			cohortVariable = ADBrixInterface.CohortVariable.COHORT_1;
			break;
		case 2:
			cohortVariable = ADBrixInterface.CohortVariable.COHORT_2;
			break;
		case 3:
			cohortVariable = ADBrixInterface.CohortVariable.COHORT_3;
			break;
		default:
			return;
		}

		IgawAdbrix.setCustomCohort(cohortVariable, inCohort);
	}

	/**
	 * 클라이언트 Push - Normal Type.
	 *
	 * @param inSecs
	 *            발송까지의 시간 (단위 : 초)
	 * @param inMessage
	 *            상태바에 보여질 Message
	 * @param inEventID
	 *            클릭 시 실행될 딥링크 이벤트 ID 값
	 * @param inAlwaysShown
	 *            상태바 Notification 생성 시 이벤트가 수행된 후에도 남아있게 만들려면 true
	 */
	@Override
	public void liveOpsSetNormalClientPushEvent(final int inSecs, final String inMessage, final int inEventID, final boolean inAlwaysShown) {
		IgawLiveOps.setNormalClientPushEvent(this, inSecs, inMessage, inEventID, inAlwaysShown);
	}

	/**
	 * Push Type - Big Text, 상태바에 알림의 Short, Full Message 선택.
	 * inSecs, inEventID, inAlwaysShown 은 setNormalClientPushEvent 와 동일하다.
	 *
	 * @param inTitle
	 *            상태바 Notification 생성시 보여질 Title
	 * @param inShortMsg
	 *            상태바 Notification 생성시 보여질 Short Message
	 * @param inFullMsg
	 *            상태바 아래로 잡아 당겼을 때 보여질 Full Message
	 * @param inSummry
	 *            상태바 Notification 에 표시될 Summary
	 * @param inEventID
	 *            이 외의 변수는 setNormalClientPushEvent 와 동일
	 * @param inAlwaysShown
	 *            이 외의 변수는 setNormalClientPushEvent 와 동일
	 */
	@Override
	public void liveOpsSetBigTextClientPushEvent(final int inSecs, final String inTitle, final String inShortMsg, final String inFullMsg, final String inSummry, final int inEventID,
			final boolean inAlwaysShown) {
		IgawLiveOps.setBigTextClientPushEvent(this, inSecs, inTitle, inShortMsg, inFullMsg, inSummry, inEventID, inAlwaysShown);
	}

	@Override
	public void liveOpsEnableService(final boolean inEnable) {
		IgawLiveOps.enableService(this, inEnable);
	}

	@Override
	public void liveOpsShowPopup(final String inSpaceKey) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When the user follows a popup's deep link, the data goes to native code and then
				// all popups are closed.
				IgawLiveOps.showPopUp(TrainCrasher.this, inSpaceKey, new LiveOpsDeepLinkEventListener() {
					@Override
					public void onReceiveDeeplinkData(String deepLinkDataString) {
						DLog.d(TAG, "LiveOpsPopUp DeepLinkData :::: " + deepLinkDataString);
						nativeOnDeeplinkClicked(deepLinkDataString);

						IgawLiveOps.destroyAllPopups();
					}
				});
			}
		});
	}

	@Override
	public void appsflyerSetAppUserId(String inUserId) {
		// When useAppsFlyerAPI is false, this and every other appsflyer method return without
		// calling the SDK.
		if(!useAppsFlyerAPI) {
			return;
		}

        AppsFlyerLib.setAppUserId(inUserId);
	}

	@Override
	public void appsflyerSetCurrencyCode(String inCurrencyCode) {
		if(!useAppsFlyerAPI) {
			return;
		}

        AppsFlyerLib.setCurrencyCode(inCurrencyCode);
	}

	@Override
	public void appsflyerSetUseHTTPFalback(boolean inUseHTTPFalback) {
        if(!useAppsFlyerAPI) {
            return;
        }

        AppsFlyerLib.setUseHTTPFalback(inUseHTTPFalback);
	}

	@Override
	public void appsflyerSendTrackingWithEvent(String inEventName, String inEventValue) {
        if(!useAppsFlyerAPI) {
            return;
        }

        AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), inEventName, inEventValue);
	}

	@Override
	public void appsflyerSetDeviceTrackingDisabled(boolean isDisabled) {
        if(!useAppsFlyerAPI) {
            return;
        }

        AppsFlyerLib.setDeviceTrackingDisabled(isDisabled);
	}

	@Override
	public void appsflyerTrackEvent(String inEventName, String inJsonEventValues) {
		if(!useAppsFlyerAPI) {
			return;
		}

		Map<String, Object> eventValues = new HashMap<String, Object>();

		try {
            JSONObject jParser = new JSONObject(inJsonEventValues);
            // The input must be a JSON object with a "values" object. If it is missing or the
            // input is not JSON, the exception is logged and the event is not tracked.
            JSONObject jValues = jParser.getJSONObject("values");

            // Everything but digits and the decimal point is stripped before parsing. For
            // example, "1,200.50" becomes "1200.50", which is 1200.5, and "W1,200" becomes
            // 1200.0. A value with no digits leaves "", which fails to parse, so the event is not
            // tracked.
            eventValues.put("af_revenue", Double.parseDouble(jValues.optString("af_revenue", "0").replaceAll("[^0-9.]", "")));
            // Each missing key gets the default shown here. A missing af_revenue becomes "0",
            // which parses to 0.0.
            eventValues.put("af_content_type", jValues.optString("af_content_type", "InApp"));
            eventValues.put("af_content_id", jValues.optString("af_content_id", "(null)"));
            eventValues.put("af_currency", jValues.optString("af_currency", "(nil)"));

			AppsFlyerLib.trackEvent(getApplicationContext(), inEventName, eventValues);
        } catch (Exception ex) {
        	Log.e(TAG, "*****");
        	Log.e(TAG, "appsflyerTrackEvent Exception : " + inEventName + " / " + ex.toString());
        	Log.e(TAG, "*****");
        }


	}

	@Override
	public String osh1() {
		// Returns an empty string when isAndroidEmulator() or any Root check is true. Otherwise it
		// returns "1".
		if (isAndroidEmulator())
			return "";

		Root root = new Root();
		if(root.isDeviceRooted()) {
			return "";
		}

		return "1";
	}

	@Override
	public String osh2() {
		// Returns the os.version system property.
		return System.getProperty("os.version");
	}

    @Override
    public String osh2_1() {
        return android.os.Build.MODEL;
    }

    @Override
    public String osh2_2() {
        return android.os.Build.VERSION.RELEASE;
    }

	@Override
	public String osh3(String k) {
		// Returns an empty string if k occurs anywhere in any installed package name, otherwise k.
		// For example, k "abc" with "com.abc.x" installed gives an empty string.
		final PackageManager pm = getPackageManager();
		//get a list of installed apps.
		List<ApplicationInfo> appList = pm.getInstalledApplications(0);

		int nSize = appList.size();
		for(int i = 0; i < nSize; i ++) {
			if(appList.get(i).packageName.indexOf(k) != -1) {
				return "";
			}
		}

		return k;
	}

	@Override
	public void callgc() {
        // java gc 호출
        System.gc();
        DLog.d("tc", "called callgc");
	}

    @Override
    public String getRegisterationID() {
        return registrationId;
    }

    @Override
    public String getGUID(){
        // Each call creates a new random UUID. Nothing stores it, so two calls return different
        // values.
        String uniqueID = UUID.randomUUID().toString();
        DLog.d("tc", "getGUID: " + uniqueID);
        return uniqueID;
    }

    // QueryInventory 시 결과 리스너
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs after setPayload's billing setup. For every TC_Skus entry with an owned purchase
		// whose payload matches, it starts a consume, which mConsumeFinishedListener then reports
		// to native code.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			DLog.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				// On a failed query, nothing is consumed and native code is not notified.
				complain("Failed to query inventory: " + result);
				return;
			}

			DLog.d(TAG, "Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we check the
			 * developer payload to see if it's correct! See verifyDeveloperPayload().
			 */
			for (int i = 0; i < TC_Skus.length; i++) {
				Purchase itemPurchase = inventory.getPurchase(TC_Skus[i]);
				if (itemPurchase != null) {
					DLog.d("itemPurchase", itemPurchase.toString());
				}

				// A purchase whose payload differs from mPayload is logged and left unconsumed.
				if (itemPurchase != null && verifyDeveloperPayload(itemPurchase)) {
					DLog.d(TAG, "We have " + TC_Skus[i] + ". Consuming it.");
					mHelper.consumeAsync(inventory.getPurchase(TC_Skus[i]), mConsumeFinishedListener);
				}
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Checks in order: failure reports code 1, payload mismatch reports code 2, and otherwise
		// the purchase is consumed. Both error codes are posted to the GL thread.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			DLog.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				final String errorMessage = "Error purchasing: " + result;

				complain(errorMessage);

				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						try {
							nativeIapCallback(1, errorMessage, "");
						} catch (Exception ex) {
							DLog.d(TAG, ex.toString());
						}
					}
				});
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");

				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						try {
							nativeIapCallback(2, "Error purchasing. Authenticity verification failed.", "");
						} catch (Exception ex) {
							DLog.d(TAG, ex.toString());
						}
					}
				});
				return;
			}

			DLog.d(TAG, "Purchase successful.");
			DLog.d(TAG, "Purchase is " + purchase.getSku() + ". Starting consumption.");

			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Success sends code 0 with the data string and the SKU. Failure sends code 3 on the GL
		// thread.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			DLog.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				DLog.d(TAG, "Consumption successful. Provisioning.");

				// The original purchase JSON is Base64 encoded, so quotes inside it cannot break
				// the single-quoted field. The signature is inserted as is.
				String serverData = "{'INAPP_PURCHASE_DATA':'%s', 'INAPP_DATA_SIGNATURE':'%s'}";
				final String data = String.format(serverData, Base64.encode(purchase.getOriginalJson().getBytes()), purchase.getSignature());
				final String skuData = purchase.getSku();

				// The third argument carries the SKU here.
				nativeIapCallback(0, data, skuData);

			} else {
				final String errorMessage = "Error while consuming: " + result;

				complain(errorMessage);

				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						try {
							nativeIapCallback(3, errorMessage, "");
						} catch (Exception ex) {
							DLog.d(TAG, ex.toString());
						}
					}
				});
			}

			DLog.d(TAG, "End consumption flow.");
		}
	};

	/**
	 * Builds one string for all TC_Skus in "sku|title|price" form, without the currency. "^" goes
	 * between entries but not after the last, so 50 SKUs give 49 separators, and a missing entry
	 * leaves an empty slot.
	 */
	IabHelper.QueryInventoryFinishedListener mUpdateDetailsListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			if (result.isSuccess()) {
				if (inv != null) {
					StringBuilder sb = new StringBuilder();

					for (int i = 0; i < TC_Skus.length; i++) {
						SkuDetails details = inv.getSkuDetails(TC_Skus[i]);
						if (details != null) {
							sb.append(String.format("%s|%s|%s", details.getSku(), details.getTitle(), details.getPrice()));
						}
						if (i != TC_Skus.length - 1) {
							sb.append("^");
						}
					}

					nativeIapQueryItemDetail(sb.toString());
				} else {
					DLog.d(TAG, "UpdateDetails inventory is null.");
				}

			} else {
				complain("Error while UpdateDetails: " + result);
			}
		}
	};

    @Override
    public void facebookInvite(String id, String appLinkUrl, String previewImageUrl) {
        DLog.d("facebookInvite", "appLinkUrl:"+ appLinkUrl +"/previewImageUrl:"+ previewImageUrl);

        // If the invite dialog cannot be shown, the call does nothing and native code gets no
        // result.
        if(AppInviteDialog.canShow()){
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();

            AppInviteDialog.show(this, content);
        }
    }

	/**
	 * Finds the main and patch OBB files, passes their paths to native code, and starts the
	 * expansion downloader if the main file is not present at the expected size. If package info
	 * cannot be read, it returns before nativeSetApkExtension is called.
	 */
	public void useApkExpansion() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo =packageManager.getPackageInfo(this.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException  e) {
            Log.e(TAG, "@getAssetFileDescriptor1 : " + e.toString());
            e.printStackTrace();
            return;
        }
        
        // The main OBB name is built from this fixed version, and the patch OBB name from the
        // installed versionCode.
        int mainVersionCode = 300;
		int patchVersionCode = packageInfo.versionCode;
		
		Log.e(TAG, "***");

		String mainApkExtension = "";
		String patchApkExtension = "";

		String mainObbName = Helpers.getExpansionAPKFileName(this, true, mainVersionCode);
		String patchObbName = Helpers.getExpansionAPKFileName(this, false, patchVersionCode);
		
		// check out the OBB files are on the phone
		// 임시로 Obb 파일 크기가 같아야 적용되도록 처리 해 놓았다.
		if (true == Helpers.doesFileExist(this, mainObbName, 190405538, false)) {
			// The main path is set only when a file of exactly this size exists. Otherwise native
			// code gets an empty main path.
			mainApkExtension = Helpers.generateSaveFileName(this, mainObbName);
		}
		
		if (true == Helpers.doesFileExist(this, patchObbName , -1 , false)) {
			patchApkExtension = Helpers.generateSaveFileName(this, patchObbName);
		}
		
		// An empty string for either path means that file was not found.
		nativeSetApkExtension(mainApkExtension, patchApkExtension);

		//for Debug
		Log.e(TAG, "main obb name : " + mainApkExtension);
		Log.e(TAG, "patch obb name : " + patchApkExtension);

		// already done
		boolean expansionFilesDelivered = Helpers.doesFileExist(this, mainObbName, 190405538, false);

        // Uses the same size check as above, so a main file of any other size also starts the
        // download.
        if(!expansionFilesDelivered) {// if not done - start downloading...
        	Intent launcherIntent = getIntent();
            // build PendingIntent that used by the downloader when the UI
            // is invoked again (resulted from notification)
            Intent notificationIntent = new Intent(this, getClass());
            // The notification intent reopens this activity with the launch intent's action and
            // categories, clearing any activities above it.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            notificationIntent.setAction(launcherIntent.getAction());

            if (launcherIntent.getCategories() != null) {
                for (String category : launcherIntent.getCategories()) {
                    notificationIntent.addCategory(category);
                }
            }
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent
            // instead of creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

            // start getting the files downloaded...
            try {
                // The downloader decides for itself whether a download is needed.
                // NO_DOWNLOAD_REQUIRED means the files are already present.
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, ExpansionFileDownloaderService.class);
                if (startResult == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED){
                    // nothing to do here - already have the files
                } else {
					Log.e(TAG, "implement Downloading UI.");
					Log.e(TAG, "implement Downloading UI.");
					Log.e(TAG, "implement Downloading UI.");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("apk-expansion-files", "NameNotFoundException occurred. " + e.getMessage(), e);
            }
        }
        else {
			Log.e(TAG, "we have main obb");
		}
    }

}
