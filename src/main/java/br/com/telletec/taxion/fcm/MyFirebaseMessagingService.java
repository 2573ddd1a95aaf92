/*
 * Turns an incoming push into either an in-app broadcast or a system notification. The data map's
 * action key picks the kind, C, A, P or H, and the App flags updating, retryCount and loggedIn
 * decide whether ActMain gets an ACTION_MAIN broadcast with type and value extras. Anything
 * unmatched becomes a notification built from title and text that opens ActCallApp with the action
 * as typeScreen and, for the four known kinds, the data value as corridaID. A chat push while
 * logged in produces nothing.
 */
package br.com.telletec.taxion.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCallApp;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMain.PushType;
import br.com.telletec.taxion.ui.App;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void e(RemoteMessage remoteMessage) {
		// P pushes that are broadcast carry this OS_FINISHED type, whichever of their two branches
		// handles them.
		PushType typeMsg = PushType.OS_FINISHED;
		if (remoteMessage.getData() != null) {
			String title = remoteMessage.getData().get("title");
			String message = remoteMessage.getData().get("text");
			String type = remoteMessage.getData().get("action");
			String extra = remoteMessage.getData().get("data");
			Intent i;

			// Branches are checked top to bottom, so for one action App.updating wins over
			// App.retryCount == 1.
			if (type.equals("C") && App.updating) { //ride popup
				i = new Intent(ActMain.ACTION_MAIN);
				i.putExtra("type", PushType.REFRESH_RIDE);
				i.putExtra("value", extra);
				// Only the ride refresh also passes the push text, as value2.
				i.putExtra("value2", message);
				sendBroadcast(i);
			} else if (type.equals("C") && App.retryCount == 1) { //relaunch app
				i = new Intent(ActMain.ACTION_MAIN);
				i.putExtra("type", PushType.RIDE);
				i.putExtra("value", extra);
				sendBroadcast(i);
			} else if (type.equals("A") && App.updating) { //rating popup
				i = new Intent(ActMain.ACTION_MAIN);
				i.putExtra("type", PushType.REFRESH_RATING);
				i.putExtra("value", extra);
				sendBroadcast(i);
			} else if (type.equals("A") && App.retryCount == 1) { //relaunch app
				i = new Intent(ActMain.ACTION_MAIN);
				i.putExtra("type", PushType.RATING);
				i.putExtra("value", extra);
				sendBroadcast(i);
			} else if (type.equals("P") && App.updating) {
				i = new Intent(ActMain.ACTION_MAIN);
				i.putExtra("type", typeMsg);
				i.putExtra("value", extra);
				sendBroadcast(i);
			} else if (type.equals("P") && App.retryCount == 1) { //relaunch app
				i = new Intent(ActMain.ACTION_MAIN);
				i.putExtra("type", typeMsg);
				i.putExtra("value", extra);
				sendBroadcast(i);
			} else if (type.equals("H") && App.loggedIn) { //Do nothing
			} else if (type.equals("H") && App.updating) {
				// Reached only when App.loggedIn is false, since a logged-in chat push stops at
				// the empty branch above; two broadcasts go out, the chat update and a bare
				// ALERT_DISPATCH.
				i = new Intent(ActMain.ACTION_MAIN);
				i.putExtra("type", PushType.REFRESH_CHAT);
				i.putExtra("value", extra);
				sendBroadcast(i);
				i = new Intent("ALERT_DISPATCH");
				sendBroadcast(i);
			} else if (type.equals("H") && App.retryCount == 1) {
				i = new Intent(ActMain.ACTION_MAIN);
				i.putExtra("type", PushType.CHAT);
				i.putExtra("value", extra);
				sendBroadcast(i);
				i = new Intent("ALERT_DISPATCH");
				sendBroadcast(i);
			} else {
				// Fallback for unknown actions and for known ones when no flag matched, for
				// example action C with App.updating false and App.retryCount 0.
				Intent notificationIntent = new Intent(App.instance, ActCallApp.class);
				notificationIntent.putExtra("typeScreen", type);
				if (type.equals("C") || type.equals("A") || type.equals("H") || type.equals("P")) {
					notificationIntent.putExtra("corridaID", extra);
				}

				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 1073741824);
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "NOTIF_MAIN_01");

				mBuilder.setAutoCancel(true);
				mBuilder.mNotification.icon = R.drawable.ic_launcher_notifications_white;
				mBuilder.setTicker(title);
				mBuilder.mColor = ContextCompat.getColor(this, R.color.a_hover);
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.bigText(message);
				mBuilder.setStyle(bigTextStyle);
				mBuilder.setContentTitle(title);
				mBuilder.setContentText(message);
				// The sound URI points at a raw resource id inside this package.
				mBuilder.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.newride));
				mBuilder.mContentIntent = pendingIntent;
				// The fixed id makes a new notification replace one that is still showing.
				mNotificationManager.notify(453, mBuilder.build());
			}

		}
	}

}
