/*
 * Sets the login screen's subtitle3 text when run; wrapping it in a Runnable lets the view update
 * be posted to the UI thread.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActLoginNew;

public class LoginTextRunnable implements Runnable {

	public final ActLoginNew activity;
	public final String text;

	public LoginTextRunnable(final ActLoginNew activity, final String text) {
		this.activity = activity;
		this.text = text;
	}

	public void run() {
		this.activity.subtitle3.setText(this.text);
	}

}
