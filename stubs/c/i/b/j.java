// Stand-in for androidx.core.app.NotificationCompat.BigTextStyle (minified c.i.b.j).
package c.i.b;

public class j {
	CharSequence bigText;

	/** bigText */
	public j a(CharSequence text) {
		bigText = text;
		return this;
	}
}
