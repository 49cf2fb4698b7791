// Stand-in for the Play Store's billing service on the Robolectric device. Its catalogue is filled by
// the caller; it answers unpaid (nothing is owned unless a test adds it) and signs with a throwaway
// key of its own, never the app's, so the app's signature check refuses what it returns.
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

public class PlayStore extends IInAppBillingService.Stub {
	private final Map<String, String> catalogue = new LinkedHashMap<String, String>();
	private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
	private final KeyPair key;
	private String buySku;
	private String buyPayload;
	public final ArrayList<String> consumed = new ArrayList<String>();

	private PlayStore() throws GeneralSecurityException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		key = generator.generateKeyPair();
	}

	/** Puts a Play Store with an empty catalogue on the Robolectric device. */
	public static PlayStore install() throws GeneralSecurityException {
		PlayStore store = new PlayStore();
		Context app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "InAppBillingService";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		return store;
	}

	public void addProduct(String sku, String title, String price, String currency) throws JSONException {
		catalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
				.put("price_currency_code", currency).put("title", title).put("description", title).toString());
	}

	/** A test's own call: marks sku as owned, bought with payload. */
	public void addOwnedPurchase(String sku, String payload) throws GeneralSecurityException, JSONException {
		String json = purchaseJson(sku, payload);
		owned.put(sku, new String[] { json, sign(json) });
	}

	/** What the purchase screen returns when the user completes the last requested purchase. */
	public Intent purchaseResult() throws GeneralSecurityException, JSONException {
		// Unlike the Play Store, completing a purchase here does not make the item owned, so
		// getPurchases and consumePurchase do not see it unless addOwnedPurchase is also called.
		String json = purchaseJson(buySku, buyPayload);
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", sign(json));
	}

	private String purchaseJson(String sku, String payload) throws JSONException {
		return new JSONObject().put("orderId", "order." + sku).put("packageName", RuntimeEnvironment.getApplication().getPackageName())
				.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", payload).put("purchaseToken", "token." + sku).toString();
	}

	private String sign(String data) throws GeneralSecurityException {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key.getPrivate());
		signature.update(data.getBytes());
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Any other API version, and any type but in-app, gets 3 (billing unavailable), while the
		// real service also supports subscriptions.
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (catalogue.containsKey(sku)) {
				details.add(catalogue.get(sku));
			}
		}
		Bundle bundle = response(0);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!catalogue.containsKey(sku)) {
			return response(4);
		}
		if (owned.containsKey(sku)) {
			return response(7);
		}
		buySku = sku;
		buyPayload = developerPayload;
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
		Bundle bundle = response(0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		// The continuation token and package name are ignored, and every owned purchase comes back
		// in one page with no continuation token, whereas the Play Store may split a long list
		// across pages.
		ArrayList<String> skus = new ArrayList<String>(owned.keySet());
		for (String[] purchase : owned.values()) {
			data.add(purchase[0]);
			signatures.add(purchase[1]);
		}
		Bundle bundle = response(0);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (String sku : owned.keySet()) {
			if (purchaseToken.equals("token." + sku)) {
				owned.remove(sku);
				consumed.add(sku);
				return 0;
			}
		}
		return 8;
	}
}
