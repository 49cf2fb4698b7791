/*
 * Wraps android.util.Log at each level, with one overload that takes its tag from a Context's
 * simple class name and one that takes an explicit tag. Every call first checks LOG, which is
 * copied from BuildConfig.DEBUG and is false, so as built these methods write nothing.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import android.content.Context;
import android.util.Log;

public class DLog {	
	private static final boolean LOG = BuildConfig.DEBUG;
	
	/**
	 * ctx is only dereferenced when LOG is true, so a null Context passes without error while
	 * logging is off.
	 */
	public static final void e(final Context ctx, final String msg ) {
		if(LOG) {
			Log.e(ctx.getClass().getSimpleName(), msg);
		}
	}

	public static final void w(final Context ctx, final String msg ) {
		if(LOG) {
			Log.w(ctx.getClass().getSimpleName(), msg);
		}
	}

	public static final void i(final Context ctx, final String msg ) {
		if(LOG) {
			Log.i(ctx.getClass().getSimpleName(), msg);
		}
	}
	
	public static final void d(final Context ctx, final String msg) {
		if(LOG) {
			Log.d(ctx.getClass().getSimpleName(), msg);
		}
	}

	public static final void v(final Context ctx, final String msg) {
		if(LOG) {
			Log.v(ctx.getClass().getSimpleName(), msg);
		}
	}
	
	public static final void e(final String TAG, final String msg ) {
		if(LOG) {
			Log.e(TAG, msg);
		}
	}

	public static final void w(final String TAG, final String msg ) {
		if(LOG) {
			Log.w(TAG, msg);
		}
	}

	public static final void i(final String TAG, final String msg ) {
		if(LOG) {
			Log.i(TAG, msg);
		}
	}

	public static final void d(final String TAG, final String msg) {
		if(LOG) {
			Log.d(TAG, msg);
		}
	}

	public static final void v(final String TAG, final String msg) {
		if(LOG) {
			Log.v(TAG, msg);
		}
	}
}
