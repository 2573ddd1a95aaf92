/*
 * Timer task that dismisses an InfoDialog later by posting a DismissRunnable to the dialog's
 * activity, since Timer callbacks do not run on the UI thread.
 */
package app.ui.handlers;

import java.util.TimerTask;

public class DismissTask extends TimerTask {

	public final InfoDialog spanHost;
	public final int result;
	public final Object data;

	public DismissTask(final InfoDialog spanHost, final int result, final Object data) {
		this.spanHost = spanHost;
		this.result = result;
		this.data = data;
	}

	public void run() {
		this.spanHost.activity.runOnUiThread(new DismissRunnable(this));
	}

}
