/*
 * UI-thread step of a DismissTask: hides a showing dialog, then notifies with the dialog's
 * state.sequence and the task data.
 */
package app.ui.handlers;

public class DismissRunnable implements Runnable {

	public final DismissTask task;

	public DismissRunnable(final DismissTask task) {
		this.task = task;
	}

	public void run() {
		// Any exception, including one from dismiss, skips the notification.
		try {
			if (task.spanHost.isShowing()) {
				task.spanHost.dismiss();
			}
			if (task.result != -1) {
				task.spanHost.notifyResult(task.spanHost.state.sequence, task.data);
			}
		} catch (Exception e) {
		}
	}

}
