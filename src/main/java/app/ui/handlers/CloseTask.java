/*
 * Timer task that closes an InfoDialog later; because TimerTask.run executes on the Timer's own
 * thread, it posts a CloseRunnable through the dialog's activity to do the work on the UI thread.
 */
package app.ui.handlers;

import java.util.TimerTask;

public class CloseTask extends TimerTask {

	public final InfoDialog spanHost;
	public final int result;
	public final Object data;

	public CloseTask(final InfoDialog spanHost, final int result, final Object data) {
		this.spanHost = spanHost;
		this.result = result;
		this.data = data;
	}

	public void run() {
		this.spanHost.activity.runOnUiThread(new CloseRunnable(this));
	}

}
