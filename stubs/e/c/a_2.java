// Stand-in for the Facebook AccessToken (minified e.c.a): nobody is signed in until a test signs a user in with setCurrentAccessToken.
package e.c;

import org.json.JSONObject;

import java.util.Date;

public final class a_2 {
	private static a_2 current;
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
		current = token;
	}

	/** getCurrentAccessToken */
	public static synchronized a_2 a() {
		return current;
	}

	/** isCurrentAccessTokenActive */
	public static synchronized boolean e() {
		return current != null && !current.f();
	}

	/** isExpired */
	public boolean f() {
		return new Date().after(expires);
	}
}
