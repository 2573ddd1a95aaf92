/*
 * Tells every listener of the dialog that it opened, passing the task's result and data.
 */
package app.ui.handlers;

import app.model.ActionCallback;

public class TickRunnable implements Runnable{

	public final TickTask task;

	public TickRunnable(final TickTask task) {
		this.task = task;
	}

	public void run() {
		try {
			final InfoDialog spanHost = this.task.spanHost;
			final int result = this.task.result;
			final Object data = this.task.data;
			// An exception from one listener is swallowed and stops the remaining listeners.
			for (ActionCallback callback : spanHost.listeners) {
				callback.onOpened(result, data);
			}
		} catch ( Exception e ) {
		}
	}

}
