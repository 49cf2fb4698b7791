package kr.co.ellevia.TrainCrasherFacebook.util;

/**
 * Base64 on one line, with padding.
 */
public class Base64 {
	public static String encode(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
