/*
 * Parses one entry of the DETAILS_LIST that queryInventory reads, keeping the product id, title,
 * price text and currency code.
 */
package kr.co.ellevia.TrainCrasherFacebook.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product's details as Play reports them in DETAILS_LIST.
 */
public class SkuDetails {
	private final String mSku;
	private final String mTitle;
	private final String mPrice;
	private final String mPriceCurrencyCode;

	/**
	 * optString turns missing fields into empty strings, so no getter returns null; only malformed
	 * JSON throws.
	 */
	public SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		// Inventory.addSkuDetails keys the map by this productId, so entries with the same id
		// overwrite each other.
		mSku = o.optString("productId");
		mTitle = o.optString("title");
		mPrice = o.optString("price");
		mPriceCurrencyCode = o.optString("price_currency_code");
	}

	public String getSku() {
		return mSku;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getPriceCurrencyCode() {
		return mPriceCurrencyCode;
	}
}
