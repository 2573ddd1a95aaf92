// Stand-in for the Facebook GraphRequest (minified e.c.v): the "me" request answers with the signed-in user's fields, or an error when nobody is signed in.
package e.c;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class v {
	private final a_2 token;
	private final d_2 callback;
	private Bundle parameters = new Bundle();

	private v(a_2 token, d_2 callback) {
		this.token = token;
		this.callback = callback;
	}

	/** newMeRequest */
	public static v k(a_2 token, d_2 callback) {
		return new v(token, callback);
	}

	/** setParameters */
	public void m(Bundle parameters) {
		this.parameters = parameters;
	}

	/** executeAsync: the answer reaches the callback on the main thread. */
	public Object d() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.f()) {
					callback.a(null, new z(new n("An active access token must be used to query information about the current user.")));
					return;
				}
				JSONObject answer = new JSONObject();
				String fields = parameters.getString("fields");
				try {
					for (String field : fields == null ? new String[] {"id", "name"} : fields.split(",")) {
						if (token.user.has(field.trim())) {
							answer.put(field.trim(), token.user.get(field.trim()));
						}
					}
				} catch (JSONException e) {
					callback.a(null, new z(new n(e.getMessage())));
					return;
				}
				callback.a(answer, new z(null));
			}
		});
		return this;
	}

	/** GraphJSONObjectCallback: a = onCompleted */
	public interface d_2 {
		void a(JSONObject object, z response);
	}
}
