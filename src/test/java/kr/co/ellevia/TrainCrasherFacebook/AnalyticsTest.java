/*
 * Calls the activity's analytics bridge methods, then compares the entries that logs returns for
 * each tag with the expected calls. It covers which user info and cohorts go through, how purchase
 * revenue is rewritten, and what the invite dialog receives.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends TrainCrasherTestBase {
	@Test
	public void adbrixKeepsOnlyValidAgeGenderAndCohorts() {
		ShadowLog.clear();
		// Age 0 and gender 3 give no entries, while age 27 and gender 2 do; the space in "player
		// one" is expected to appear as a plus.
		activity.adbrixUserInfo("player one", 0, 3);
		activity.adbrixUserInfo("player2", 27, 2);
		assertEquals(Arrays.asList("setUserId player+one", "setUserId player2", "setAge 27", "setGender 2"), logs("IgawCommon"));
		assertEquals("initialize YOUR_GCM_SENDER_ID", logs("IgawLiveOps").get(0));

		// Slots 0 to 4 are tried, but only slots 1 to 3 are expected to produce setCustomCohort
		// entries.
		for (int slot = 0; slot <= 4; slot++) {
			activity.adbrixSetCustomCohort(slot, "c" + slot);
		}
		activity.adbrixFirstTimeExperience("tutorial");
		activity.adbrixRetention("stage", "3");
		activity.adbrixBuy("coins");
		activity.adbrixOpenNanoo();
		assertEquals(Arrays.asList("setCustomCohort COHORT_1 c1", "setCustomCohort COHORT_2 c2", "setCustomCohort COHORT_3 c3",
				"firstTimeExperience tutorial", "retention stage 3", "buy coins"), logs("IgawAdbrix"));
		assertEquals(Arrays.asList("openFanPage true"), logs("IgawNanoo"));
	}

	@Test
	public void appsflyerTrackEventStripsRevenueAndSkipsBadValues() {
		ShadowLog.clear();
		activity.appsflyerSetAppUserId("player1");
		activity.appsflyerSetCurrencyCode("KRW");
		// "1,200.50" is expected to come out as af_revenue=1200.5, with the comma stripped.
		activity.appsflyerTrackEvent("af_purchase", "{\"values\":{\"af_revenue\":\"1,200.50\"}}");
		activity.appsflyerTrackEvent("no_values", "{}");
		activity.appsflyerTrackEvent("no_digits", "{\"values\":{\"af_revenue\":\"free\"}}");
		// Three entries in all, with the af_purchase event third, means the event without values
		// and the event whose revenue has no digits log nothing.
		assertEquals(3, logs("AppsFlyerLib").size());
		String event = logs("AppsFlyerLib").get(2);
		assertTrue(event, event.startsWith("trackEvent af_purchase {"));
		// Besides the revenue, the event is expected to carry the InApp content type, with the
		// content id and currency printed as the null markers shown.
		for (String value : new String[] { "af_revenue=1200.5", "af_content_type=InApp", "af_content_id=(null)", "af_currency=(nil)" }) {
			assertTrue(event, event.contains(value));
		}
	}

	@Test
	public void facebookInviteShowsBothUrls() {
		activity.facebookInvite("id", "https://fb.me/app", "https://example.com/preview.png");
		assertEquals(Arrays.asList("show https://fb.me/app https://example.com/preview.png"), logs("AppInviteDialog"));
	}
}
