// Stand-in for the Firebase instance id Metadata (minified e.e.b.j.q).
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

public class Metadata {
	public static String getDefaultSenderId(FirebaseApp app) {
		return app.getSenderId();
	}
}
