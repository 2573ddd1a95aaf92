/*
 * Runs on the UI thread for a CloseTask: hides the dialog if it is showing, then reports the
 * task's result and data.
 */
package app.ui.handlers;

public class CloseRunnable implements Runnable {

	public final CloseTask task;

	public CloseRunnable(final CloseTask task) {
		this.task = task;
	}

	public void run() {
		// A failure while dismissing is swallowed, so the result below is still reported.
		try {
			if (this.task.spanHost.isShowing()) {
				this.task.spanHost.dismiss();
			}
		} catch (Exception e) {
		}
		// -1 means there is no result to report.
		if (this.task.result != -1) {
			this.task.spanHost.notifyResult(this.task.result, this.task.data);
		}
	}

}
