/*
 * Puts the given text into the main activity's locatingText view when run, so it can be posted to
 * the UI thread.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMain;

public class MainTextRunnable implements Runnable {


	public final ActMain activity;
	public final String text;

	public MainTextRunnable(final ActMain activity, final String text) {
		this.activity = activity;
		this.text = text;
	}

	public void run() {
		this.activity.locatingText.setText(this.text);
	}

}
