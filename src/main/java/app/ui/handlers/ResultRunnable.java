/*
 * On the UI thread, hides the dialog if it is showing and hands all four ResultTask values to
 * notifyFinish; no exception is caught here.
 */
package app.ui.handlers;

public class ResultRunnable implements Runnable {

	public final ResultTask task;

	public ResultRunnable(final ResultTask task){
		this.task = task;
	}
	
	public void run() {
		if (this.task.spanHost.isShowing()) {
			this.task.spanHost.dismiss();
		}
		this.task.spanHost.notifyFinish(this.task.data1, this.task.data2, this.task.data3,this.task.data4);
	}

}
