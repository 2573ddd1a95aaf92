// Stand-in for the Facebook GraphRequest (minified e.c.v): the "me" request answers with the signed-in user's fields, or an error when nobody is signed in.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	private final AccessToken token;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
		this.token = token;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
		return new GraphRequest(token, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/** The answer reaches the callback on the main thread. */
	public Object executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || token.isExpired()) {
					callback.onCompleted(null, new GraphResponse(new FacebookException("An active access token must be used to query information about the current user.")));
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
					callback.onCompleted(null, new GraphResponse(new FacebookException(e.getMessage())));
					return;
				}
				callback.onCompleted(answer, new GraphResponse(null));
			}
		});
		return this;
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}
}
