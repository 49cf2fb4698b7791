// Stand-in for the game's C++ library (libtraincrasherfacebook): a Robolectric shadow of
// TrainCrasher that records every native* call as text, e.g. "nativeOnKeyDown(4)", in CALLS and
// prints it to standard output.
package kr.co.ellevia.TrainCrasherFacebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(TrainCrasher.class)
public class ShadowTrainCrasher extends ShadowActivity {
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String name, Object... args) {
		// No game logic runs for any call, and each argument goes through String.valueOf without
		// quotes, so a call with 0, null and "s" is recorded as "nativeIapCallback(0, null, s)".
		String call = name + "(" + String.join(", ", Arrays.stream(args).map(String::valueOf).toArray(String[]::new)) + ")";
		CALLS.add(call);
		System.out.println("native: " + call);
	}

	@Implementation
	protected static void nativeOnSignInCallback(int responseCode, String playerId) {
		record("nativeOnSignInCallback", responseCode, playerId);
	}

	@Implementation
	protected static void nativeIapQueryItemDetail(String stringList) {
		record("nativeIapQueryItemDetail", stringList);
	}

	@Implementation
	protected static void nativeIapCallback(int responseCode, String data, String signature) {
		record("nativeIapCallback", responseCode, data, signature);
	}

	@Implementation
	protected static void nativeOnBackKeyClicked() {
		record("nativeOnBackKeyClicked");
	}

	@Implementation
	protected static void nativeOnMenuKeyClicked() {
		record("nativeOnMenuKeyClicked");
	}

	@Implementation
	protected static void nativeOnSignOutCallback() {
		record("nativeOnSignOutCallback");
	}

	@Implementation
	protected static void nativeOnKeyDown(int keyCode) {
		record("nativeOnKeyDown", keyCode);
	}

	@Implementation
	protected static void nativeOnKeyUp(int keyCode) {
		record("nativeOnKeyUp", keyCode);
	}

	@Implementation
	protected static void nativeOnDeeplinkClicked(String deeplinkData) {
		record("nativeOnDeeplinkClicked", deeplinkData);
	}

	@Implementation
	protected static void nativeMessageBoxCallback(int responseCode) {
		record("nativeMessageBoxCallback", responseCode);
	}

	@Implementation
	protected static void nativeSetRegistrationId(String registrationId) {
		record("nativeSetRegistrationId", registrationId);
	}

	@Implementation
	protected static void nativeIapItemsClear() {
		record("nativeIapItemsClear");
	}

	@Implementation
	protected static void nativeSetApkExtension(String mainObbFilePath, String patchObbFilePath) {
		record("nativeSetApkExtension", mainObbFilePath, patchObbFilePath);
	}
}
