// Stand-in for androidx.core.app.NotificationCompat.Builder (minified c.i.b.k): builds a framework Notification.
package c.i.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class k {
	/** mNotification: carries the small icon, sound, ticker and flags. */
	public Notification o = new Notification();
	/** mColor */
	public int l;
	/** mContentIntent */
	public PendingIntent f;
	private final Context context;
	private final String channelId;
	private CharSequence title;
	private CharSequence text;
	private j style;

	public k(Context context, String channelId) {
		this.context = context;
		this.channelId = channelId;
		o.when = System.currentTimeMillis();
	}

	/** setAutoCancel */
	public k c(boolean autoCancel) {
		if (autoCancel) {
			o.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			o.flags &= ~Notification.FLAG_AUTO_CANCEL;
		}
		return this;
	}

	/** setContentText */
	public k d(CharSequence text) {
		this.text = text;
		return this;
	}

	/** setContentTitle */
	public k e(CharSequence title) {
		this.title = title;
		return this;
	}

	/** setSound */
	public k f(Uri sound) {
		o.sound = sound;
		return this;
	}

	/** setStyle */
	public k g(j style) {
		this.style = style;
		return this;
	}

	/** setTicker */
	public k h(CharSequence ticker) {
		o.tickerText = ticker;
		return this;
	}

	/** build */
	@SuppressWarnings("deprecation")
	public Notification a() {
		Notification.Builder builder = new Notification.Builder(context, channelId)
				.setSmallIcon(o.icon)
				.setWhen(o.when)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(o.tickerText)
				.setContentIntent(f)
				.setAutoCancel((o.flags & Notification.FLAG_AUTO_CANCEL) != 0)
				.setColor(l)
				.setSound(o.sound);
		if (style != null) {
			builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
		}
		return builder.build();
	}
}
