// Stand-in for Google Play services' Google+ API: the current person is the client's connected
// account, and its id is that account's name.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Plus {
	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

	public static final class PeopleApi {
		public static Person getCurrentPerson(GoogleApiClient client) {
			return new Person(client.getAccountName());
		}
	}

	public static final class Person {
		private final String id;

		Person(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
