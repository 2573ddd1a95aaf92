// Stand-in for the Facebook AccessToken (minified e.c.a): nobody is signed in until a test signs a user in with setCurrentAccessToken.
package e.c;

import android.app.ActivityThread;
import android.app.Application;

import org.json.JSONObject;

import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

public final class a_2 {
	/** The signed-in token of each running application (the SDK keeps it in the app's own storage). */
	private static final Map<Application, a_2> current = new WeakHashMap<>();
	private final String token;
	/** The user's Graph fields (id, name, email, ...). */
	final JSONObject user;
	private final Date expires;

	public a_2(String token, JSONObject user, Date expires) {
		this.token = token;
		this.user = user;
		this.expires = expires;
	}

	/** Signs the user of the token in, or signs out with null. */
	public static synchronized void setCurrentAccessToken(a_2 token) {
		current.put(ActivityThread.currentApplication(), token);
	}

	/** getCurrentAccessToken */
	public static synchronized a_2 a() {
		return current.get(ActivityThread.currentApplication());
	}

	/** isCurrentAccessTokenActive */
	public static synchronized boolean e() {
		a_2 token = a();
		return token != null && !token.f();
	}

	/** isExpired */
	public boolean f() {
		return new Date().after(expires);
	}
}
