// Stand-in for FirebaseMessagingService: a framework Service that hands the intents it is started with to e (onMessageReceived, action com.google.firebase.MESSAGING_EVENT) and g (onNewToken, action com.google.firebase.messaging.NEW_TOKEN with extra "token").
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessagingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
				String token = intent.getStringExtra("token");
				FirebaseInstanceId.a().setToken(token);
				g(token);
			} else if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
				e(new RemoteMessage(intent.getExtras()));
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/** onMessageReceived */
	public void e(RemoteMessage message) {
	}

	/** onNewToken */
	public void g(String token) {
	}
}
