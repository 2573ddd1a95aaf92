/*
 * Timer task that carries four payload values to InfoDialog.notifyFinish; since TimerTask.run
 * executes on the Timer's thread, it posts a ResultRunnable through the dialog's activity to reach
 * the UI thread.
 */
package app.ui.handlers;

import java.util.TimerTask;

public class ResultTask extends TimerTask {

	public final InfoDialog spanHost;
	public final Object data1;
	public final Object data2;
	public final Object data3;
	public final String data4;

	public ResultTask(final InfoDialog spanHost, final Object data1, final Object data2, final Object data3, final String data4) {
		this.spanHost = spanHost;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
		this.data4 = data4;
	}

	public void run() { 
		this.spanHost.activity.runOnUiThread(new ResultRunnable(this)); 
	}

}
