// Stand-in for FirebaseInstanceId (a = getInstance, b = app, c = getToken): the device has a token only once one is handed to the messaging service (onNewToken); until then token requests wait.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import e.e.a.b.n.h0;

public class FirebaseInstanceId {
	/** One instance per running application. */
	private static final Map<Application, FirebaseInstanceId> instances = new WeakHashMap<>();
	/** app */
	public final FirebaseApp b;
	private String token;
	private final List<h0<InstanceIdResult>> waiting = new ArrayList<>();

	private FirebaseInstanceId(FirebaseApp app) {
		b = app;
	}

	public static synchronized FirebaseInstanceId a() {
		Application app = ActivityThread.currentApplication();
		FirebaseInstanceId instance = instances.get(app);
		if (instance == null) {
			instances.put(app, instance = new FirebaseInstanceId(FirebaseApp.getInstance()));
		}
		return instance;
	}

	/** getToken(senderId, scope) */
	public synchronized Task<InstanceIdResult> c(String senderId, String scope) {
		h0<InstanceIdResult> task = new h0<>();
		if (token != null) {
			task.setResult(new InstanceIdResult(token));
		} else {
			waiting.add(task);
		}
		return task;
	}

	/** The device's new token; requests waiting for one get it. */
	public void setToken(String newToken) {
		List<h0<InstanceIdResult>> answer;
		synchronized (this) {
			token = newToken;
			answer = new ArrayList<>(waiting);
			waiting.clear();
		}
		for (h0<InstanceIdResult> task : answer) {
			task.setResult(new InstanceIdResult(newToken));
		}
	}
}
