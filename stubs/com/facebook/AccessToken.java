// Stand-in for the Facebook AccessToken (minified e.c.a): nobody is signed in until a test signs a user in with setCurrentAccessToken.
package com.facebook;

import android.app.ActivityThread;
import android.app.Application;

import org.json.JSONObject;

import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

public final class AccessToken {
	/** The signed-in token of each running application (the SDK keeps it in the app's own storage). */
	private static final Map<Application, AccessToken> current = new WeakHashMap<>();
	private final String token;
	/** The user's Graph fields (id, name, email, ...). */
	final JSONObject user;
	private final Date expires;

	public AccessToken(String token, JSONObject user, Date expires) {
		this.token = token;
		this.user = user;
		this.expires = expires;
	}

	/** Signs the user of the token in, or signs out with null. */
	public static synchronized void setCurrentAccessToken(AccessToken token) {
		current.put(ActivityThread.currentApplication(), token);
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return current.get(ActivityThread.currentApplication());
	}

	public static synchronized boolean isCurrentAccessTokenActive() {
		AccessToken token = getCurrentAccessToken();
		return token != null && !token.isExpired();
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}
}
