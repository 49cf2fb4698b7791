// Stand-in for Google Play services' GoogleApiClient: connects with the device's first Google account
// (AccountManager), or fails with sign-in required and the system account chooser as resolution.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> listeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			listeners.add(listener);
			return this;
		}

		/**
		 * This stub ignores the API, whereas in Play services the added APIs decide what the
		 * client connects to.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		/**
		 * This stub ignores the scope, whereas the real client requests it at sign-in.
		 */
		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks, listeners);
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> listeners;
	private String accountName;

	private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> listeners) {
		this.context = context;
		this.callbacks = callbacks;
		this.listeners = listeners;
	}

	public void connect() {
		if (isConnected()) {
			return;
		}
		Handler mainHandler = new Handler(Looper.getMainLooper());
		// This stub only looks for a local Google account and never contacts Google Play services,
		// as the real client does.
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");

		if (accounts.length > 0) {
			accountName = accounts[0].name;
			for (final ConnectionCallbacks callback : callbacks) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onConnected(null);
					}
				});
			}
			return;
		}

		PendingIntent chooser = PendingIntent.getActivity(context, 0, AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, null, null, null, null), PendingIntent.FLAG_IMMUTABLE);
		// 4 is SIGN_IN_REQUIRED.
		final ConnectionResult result = new ConnectionResult(4, chooser);
		for (final OnConnectionFailedListener listener : listeners) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onConnectionFailed(result);
				}
			});
		}
	}

	public void disconnect() {
		accountName = null;
	}

	public boolean isConnected() {
		return accountName != null;
	}

	// The connected account's name, or null when not connected. Read by Plus.PeopleApi.
	public String getAccountName() {
		return accountName;
	}
}
