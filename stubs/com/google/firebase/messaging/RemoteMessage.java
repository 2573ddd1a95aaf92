// Stand-in for the Firebase RemoteMessage (minified e.e.b.n.b): made from the extras of the message intent.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
	private final Bundle extras;

	public RemoteMessage(Bundle extras) {
		this.extras = extras == null ? new Bundle() : extras;
	}

	/** The message's data: its string extras, without the transport's own keys. */
	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<>();
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
					&& !key.equals("message_type") && !key.equals("collapse_key")) {
				data.put(key, (String) value);
			}
		}
		return data;
	}
}
