package kr.co.ellevia.TrainCrasherFacebook.util;

/**
 * Thrown by the blocking IabHelper calls; carries the failed IabResult.
 */
public class IabException extends Exception {
	private final IabResult mResult;

	public IabException(int response, String message) {
		super(message);
		mResult = new IabResult(response, message);
	}

	public IabResult getResult() {
		return mResult;
	}
}
