/*
 * Scheduled on a Timer, it moves to the UI thread by posting a TickRunnable, which calls onOpened
 * on the dialog's listeners.
 */
package app.ui.handlers;

import java.util.TimerTask;

public class TickTask extends TimerTask {

	public final InfoDialog spanHost;
	public final int result;
	public final Object data;

	public TickTask(final InfoDialog spanHost, final int result, final Object data) {
		this.spanHost = spanHost;
		this.result = result;
		this.data = data;
	}

	public void run() {
		this.spanHost.activity.runOnUiThread(new TickRunnable(this));
	}

}
