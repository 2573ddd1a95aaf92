// Stand-in for FirebaseApp: the app's Firebase project, known by the sender id in its gcm_defaultSenderId string (if any).
package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;

public final class FirebaseApp {
	private static FirebaseApp instance;
	private final String senderId;

	private FirebaseApp(String senderId) {
		this.senderId = senderId;
	}

	public static synchronized FirebaseApp getInstance() {
		if (instance == null) {
			Application app = ActivityThread.currentApplication();
			int id = app.getResources().getIdentifier("gcm_defaultSenderId", "string", app.getPackageName());
			instance = new FirebaseApp(id == 0 ? null : app.getString(id));
		}
		return instance;
	}

	public String getSenderId() {
		return senderId;
	}
}
