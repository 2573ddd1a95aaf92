// Stand-in for androidx.core.app.NotificationCompat: Builder (minified c.i.b.k) builds a framework
// Notification; BigTextStyle (minified c.i.b.j).
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {

	public static class Builder {
		/** Carries the small icon, sound, ticker and flags. */
		public Notification mNotification = new Notification();
		public int mColor;
		public PendingIntent mContentIntent;
		private final Context context;
		private final String channelId;
		private CharSequence title;
		private CharSequence text;
		private BigTextStyle style;

		public Builder(Context context, String channelId) {
			this.context = context;
			this.channelId = channelId;
			mNotification.when = System.currentTimeMillis();
		}

		public Builder setAutoCancel(boolean autoCancel) {
			if (autoCancel) {
				mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			} else {
				mNotification.flags &= ~Notification.FLAG_AUTO_CANCEL;
			}
			return this;
		}

		public Builder setContentText(CharSequence text) {
			this.text = text;
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setSound(Uri sound) {
			mNotification.sound = sound;
			return this;
		}

		public Builder setStyle(BigTextStyle style) {
			this.style = style;
			return this;
		}

		public Builder setTicker(CharSequence ticker) {
			mNotification.tickerText = ticker;
			return this;
		}

		@SuppressWarnings("deprecation")
		public Notification build() {
			// Only the fields named below reach the framework builder, so other flags or fields
			// set on mNotification are dropped, unlike NotificationCompat, which carries them into
			// the notification it builds.
			Notification.Builder builder = new Notification.Builder(context, channelId)
					.setSmallIcon(mNotification.icon)
					.setWhen(mNotification.when)
					.setContentTitle(title)
					.setContentText(text)
					.setTicker(mNotification.tickerText)
					.setContentIntent(mContentIntent)
					.setAutoCancel((mNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
					.setColor(mColor)
					.setSound(mNotification.sound);
			if (style != null) {
				builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
			}
			return builder.build();
		}
	}

	public static class BigTextStyle {
		CharSequence bigText;

		public BigTextStyle bigText(CharSequence text) {
			bigText = text;
			return this;
		}
	}
}
