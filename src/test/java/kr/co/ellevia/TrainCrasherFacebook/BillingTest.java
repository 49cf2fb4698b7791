/*
 * Drives purchases and price queries through an installed PlayStore and checks the native calls
 * that are recorded in CALLS. It covers batched price delivery, the handling of owned purchases
 * whose signature does not verify, retrying setup when a later payload arrives, and how each
 * failed purchase is reported.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.PlayStore;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BillingTest extends TrainCrasherTestBase {
	/**
	 * The list of recorded native calls; each test clears it before the phase it checks.
	 */
	private static final List<String> CALLS = ShadowTrainCrasher.CALLS;

	/**
	 * Each call installs a store with the same two products; the last test shows product
	 * tc_item_unknown being refused.
	 */
	private PlayStore playStoreWithTwoProducts() throws Exception {
		PlayStore store = PlayStore.install();
		store.addProduct("tc_item_01", "Coins", "1.00", "USD");
		store.addProduct("tc_item_pkg_growth_02", "Growth", "9.99", "USD");
		return store;
	}

	/**
	 * Counts the ^ characters in a call; for example, "^a^^b^" gives 4.
	 */
	private static int records(String call) {
		return call.length() - call.replace("^", "").length();
	}

	@Test
	public void setPayloadSendsPricesInThreeBatchesAndKeepsUnverifiedPurchases() throws Exception {
		PlayStore store = playStoreWithTwoProducts();
		store.addOwnedPurchase("tc_item_02", "payload-1");
		CALLS.clear();
		activity.setPayload("payload-1");
		idle();
		// One clearing call followed by three detail batches, carrying 20, 20 and 10 carets.
		assertEquals(4, CALLS.size());
		assertEquals("nativeIapItemsClear()", CALLS.get(0));
		assertTrue(CALLS.get(1), CALLS.get(1).startsWith("nativeIapQueryItemDetail(^tc_item_01|Coins|1.00|USD^^"));
		assertTrue(CALLS.get(3), CALLS.get(3).endsWith("^tc_item_pkg_growth_02|Growth|9.99|USD^)"));
		assertEquals(Arrays.asList(20, 20, 10), Arrays.asList(records(CALLS.get(1)), records(CALLS.get(2)), records(CALLS.get(3))));

		// The owned purchase is not signed with the app's key: it is neither consumed nor delivered.
		waitFor(() -> !logs("IabHelper").isEmpty());
		// idle runs again after the log entry appears, so any delivery posted to the main thread
		// would have shown up in CALLS.
		idle();
		assertEquals(4, CALLS.size());
		assertTrue(store.consumed.isEmpty());

		activity.setPayload("payload-2");
		idle();
		// A second payload adds no native calls once setup has succeeded.
		assertEquals(4, CALLS.size());
	}

	@Test
	public void withoutPlayStoreSetupFailsAndALaterPayloadRetries() throws Exception {
		CALLS.clear();
		activity.setPayload("payload-1");
		idle();
		activity.iapBuyItem("tc_item_01");
		idle();
		// Without a store, buying reports code 4 with the empty-payload message, and no purchase
		// screen is started.
		assertEquals(Arrays.asList("nativeIapCallback(4, Error purchasing : mPayload is empty., )"), CALLS);
		assertEquals(null, shadowOf(activity).getLastIntentSenderRequest());

		playStoreWithTwoProducts();
		activity.setPayload("payload-2");
		idle();
		// Installing the store and sending a new payload runs setup again; the second call is the
		// clear, and there are five calls in total.
		assertEquals("nativeIapItemsClear()", CALLS.get(1));
		assertEquals(5, CALLS.size());
	}

	@Test
	public void purchasesThatFailTheChecksReachNativeAsCode1() throws Exception {
		PlayStore store = playStoreWithTwoProducts();
		activity.setPayload("payload-1");
		idle();

		CALLS.clear();
		activity.iapBuyItem("tc_item_01");
		assertEquals(TrainCrasher.RC_REQUEST, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// The store's purchase result is not signed with the app's key, so the purchase fails with
		// -1003, reaches native as code 1 and is not consumed.
		shadowOf(activity).callOnActivityResult(TrainCrasher.RC_REQUEST, Activity.RESULT_OK, store.purchaseResult());
		idle();
		assertEquals(Arrays.asList("nativeIapCallback(1, Error purchasing: IabResult: Signature verification failed. (response: -1003), )"), CALLS);
		assertTrue(store.consumed.isEmpty());

		CALLS.clear();
		activity.iapBuyItem("tc_item_01");
		// A cancel is reported as -1005 even though the data carries RESPONSE_CODE 1.
		shadowOf(activity).callOnActivityResult(TrainCrasher.RC_REQUEST, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		idle();
		assertEquals(Arrays.asList("nativeIapCallback(1, Error purchasing: IabResult: User canceled. (response: -1005), )"), CALLS);

		CALLS.clear();
		// An unknown SKU is refused when the buy intent is requested, so response 4 arrives
		// without a screen or an activity result.
		activity.iapBuyItem("tc_item_unknown");
		idle();
		assertEquals(Arrays.asList("nativeIapCallback(1, Error purchasing: IabResult: Unable to buy item tc_item_unknown (response: 4), )"), CALLS);
	}
}
