/*
 * Works with state shared across calls. startSetup binds the service, and the connection callback
 * fills mService. launchPurchaseFlow and queryInventory refuse to run while mService is null.
 * launchPurchaseFlow stores mRequestCode and mPurchaseListener for the single pending purchase,
 * and handleActivityResult takes them back and clears them, so the activity must forward its
 * results there. verifyPurchase gates every purchase that handleActivityResult and queryInventory
 * accept. The async methods run on new threads and post back through mMainHandler. dispose unbinds
 * and clears the shared fields, so later calls behave as before setup.
 */
package kr.co.ellevia.TrainCrasherFacebook.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Google Play in-app billing (API 3, in-app products) for TrainCrasher. It binds Play's billing
 * service, queries prices and owned purchases, runs the purchase screen and consumes purchases.
 * Every purchase that Play returns is accepted only when its signature verifies against the app's
 * public key (SHA1withRSA). Asynchronous results are delivered on the main thread.
 */
public class IabHelper {
	/**
	 * Log tag for purchases that queryInventory drops and for verifyPurchase's debug output.
	 */
	private static final String TAG = "IabHelper";

	/**
	 * Zero is the only code that IabResult.isSuccess treats as success; other codes from Play are
	 * passed through into IabResult unchanged.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Generic failure, used when setup has not finished and when the purchase screen fails while
	 * its RESPONSE_CODE still reads zero.
	 */
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	// The helper's own result codes.
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	/**
	 * Used for null activity data, unparseable purchase or details JSON, and a missing
	 * DETAILS_LIST that came with a zero response code.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	/**
	 * Reported whenever the purchase activity returns RESULT_CANCELED, whatever RESPONSE_CODE it
	 * carries.
	 */
	public static final int IABHELPER_USER_CANCELLED = -1005;

	/**
	 * Passed as the API version on every service call; setup fails unless the service supports
	 * this version for ITEM_TYPE_INAPP.
	 */
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/**
	 * The purchase comes before the result here, the reverse of the other listeners.
	 */
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Every bind, unbind and package-name lookup goes through this one context, so unbindService
	 * matches the earlier bindService.
	 */
	private final Context mContext;
	/**
	 * Base64 X.509 public key, decoded again on every verifyPurchase call.
	 */
	private final String mSignatureBase64;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	/**
	 * Null before the connection callback, after onServiceDisconnected and after dispose.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Request code and listener of the single pending purchase; a second launch overwrites both,
	 * so only the latest purchase is ever reported.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context is kept, not ctx itself, so the helper and its binding do not
		// hold the caller's activity.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds Play's billing service and checks that it supports in-app products at API 3. Where no
	 * service answers the bind intent, the listener gets a failed result at once.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Restricting the intent to the Play package means no other app's service can answer the
		// bind.
		serviceIntent.setPackage("com.android.vending");
		// With no matching service the listener gets code 3 synchronously, and nothing is bound,
		// so mService stays null.
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			return;
		}

		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The connection callback arrives on the main thread, so the setup listener also
				// runs there.
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					// Any nonzero answer, for example 3 for billing unavailable, reaches the
					// listener as a failure, but mService stays set either way.
					int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Error checking for billing v3 support.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Later calls see null and fail with "not set up"; the setup listener is not
				// called again.
				mService = null;
			}
		};

		mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	public void dispose() {
		// Unbinding is skipped when setup never got past the availability check.
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		// With the listener cleared, a purchase result that arrives after dispose makes
		// handleActivityResult return false.
		mPurchaseListener = null;
	}

	/**
	 * Starts Play's purchase screen for sku with payload as the developer payload. The outcome comes
	 * through handleActivityResult, which the activity must call from onActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
		if (mService == null) {
			// Reported synchronously; no purchase screen is shown.
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "In-app billing is not set up."), null);
			return;
		}
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
			// A failure from Play is reported without starting any screen; an unknown SKU, for
			// example, reaches the listener with response 4.
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Both fields are stored before the screen starts, so handleActivityResult can match
			// the result that comes back.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// The listener is cleared so that no later activity result is reported against a
			// screen that never opened.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Returns false for a result that is not the pending purchase's. Otherwise it reports the purchase
	 * to the purchase listener: only a successful result whose signature verifies is a success.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or with no purchase pending, are left for the
		// activity to handle.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The pending listener is cleared before it is called, so each purchase is reported at
		// most once, even if the listener starts a new purchase.
		mPurchaseListener = null;

		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A missing RESPONSE_CODE counts as OK, which leaves resultCode to decide the branch.
		int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			// Success needs both codes OK and purchase data whose signature verifies; anything
			// less gives -1003 and no Purchase.
			if (purchaseData == null || !verifyPurchase(purchaseData, signature)) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
				return true;
			}
			try {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData, signature));
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			// Any other resultCode, for example RESULT_OK with response 7, keeps response 7; one
			// that carries response 0 becomes 6, so it can never look like success.
			listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : response, "Purchase failed."), null);
		}
		return true;
	}

	/**
	 * Blocking: the owned purchases whose signature verifies and, when querySkuDetails is set, the
	 * details of moreSkus.
	 */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
		if (mService == null) {
			// This runs synchronously on the calling thread, so it throws instead of calling a
			// listener.
			throw new IabException(BILLING_RESPONSE_RESULT_ERROR, "In-app billing is not set up.");
		}
		Inventory inv = new Inventory();
		try {
			String continuationToken = null;
			// The first request passes a null token; each page returns the token for the next
			// page.
			do {
				Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
				int response = owned.getInt("RESPONSE_CODE");
				if (response != BILLING_RESPONSE_RESULT_OK) {
					throw new IabException(response, "Error refreshing inventory (querying owned items).");
				}
				ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The two lists are parallel, so signature i belongs to purchase i.
				for (int i = 0; i < purchases.size(); i++) {
					if (verifyPurchase(purchases.get(i), signatures.get(i))) {
						// Inventory keys purchases by SKU, so a later purchase of the same SKU
						// replaces an earlier one.
						inv.addPurchase(new Purchase(purchases.get(i), signatures.get(i)));
					} else {
						// Unverified purchases are only logged: they are left out of the inventory
						// and are never consumed here.
						Log.w(TAG, "Purchase signature verification failed; not added: " + purchases.get(i));
					}
				}
				// A missing or empty token ends paging.
				continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(continuationToken));

			// Details are fetched only when asked for and when there is at least one SKU, so
			// queryInventoryAsync returns purchases only.
			if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
				Bundle query = new Bundle();
				// The list is copied because the bundle takes an ArrayList.
				query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
				Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
				ArrayList<String> detailsList = details.getStringArrayList("DETAILS_LIST");
				if (detailsList == null) {
					int response = details.getInt("RESPONSE_CODE");
					// Play's own code is kept when it is nonzero; a zero code with no list becomes
					// -1002, so the result never reads as success.
					throw new IabException(response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE, "Error refreshing inventory (querying prices of items).");
				}
				for (String json : detailsList) {
					inv.addSkuDetails(new SkuDetails(json));
				}
			}
		} catch (RemoteException e) {
			throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		return inv;
	}

	/**
	 * queryInventory(false, null) on a worker thread; the listener runs on the main thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				// This stays the result unless queryInventory throws, in which case the
				// exception's IabResult replaces it and inv stays null.
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				Inventory inv = null;
				try {
					inv = queryInventory(false, null);
				} catch (IabException e) {
					result = e.getResult();
				}
				final IabResult fResult = result;
				final Inventory fInv = inv;
				// The listener always runs on the main thread, with a null Inventory on failure.
				mMainHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(fResult, fInv);
					}
				});
			}
		}).start();
	}

	/**
	 * Consumes purchase on a worker thread, so it can be bought again; the listener runs on the main
	 * thread.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Each call starts its own thread, so two consumes can finish in either order.
		new Thread(new Runnable() {
			public void run() {
				IabResult result;
				try {
					// The purchase token comes from the package-private field that Purchase parsed
					// from purchaseToken.
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
					// A nonzero response gives a failed result, so the listener must check it
					// before treating the item as consumed.
					result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
				}
				final IabResult fResult = result;
				mMainHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, fResult);
					}
				});
			}
		}).start();
	}

	/**
	 * Returns false instead of throwing for an empty signature, malformed Base64, a bad key or a
	 * failed check.
	 */
	boolean verifyPurchase(String signedData, String signature) {
		if (TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			byte[] keyBytes = android.util.Base64.decode(mSignatureBase64, android.util.Base64.DEFAULT);
			// The stored key is parsed as an X.509 RSA public key on each call.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The signature covers the purchase JSON exactly as received, which is why Purchase
			// keeps the original string.
			sig.update(signedData.getBytes());
			return sig.verify(android.util.Base64.decode(signature, android.util.Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			if (mDebugLog) {
				Log.d(TAG, "Signature check failed: " + e);
			}
			return false;
		}
	}
}
