// Stand-in for FirebaseApp: the app's Firebase project, known by the sender id in its gcm_defaultSenderId string (if any).
package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;

public final class FirebaseApp {
	private final String senderId;

	private FirebaseApp(String senderId) {
		this.senderId = senderId;
	}

	/** The project of the running application. */
	public static FirebaseApp getInstance() {
		Application app = ActivityThread.currentApplication();
		int id = app.getResources().getIdentifier("gcm_defaultSenderId", "string", app.getPackageName());
		return new FirebaseApp(id == 0 ? null : app.getString(id));
	}

	public String getSenderId() {
		return senderId;
	}
}
