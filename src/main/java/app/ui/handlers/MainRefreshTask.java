/*
 * Hides the soft keyboard for a given view when a timer fires.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import app.util.AppUtils;

import java.util.TimerTask;

public class MainRefreshTask extends TimerTask{

	public final ActMain main;
	public final View view;

	public MainRefreshTask(ActMain main, View view) {
		this.main = main;
		this.view = view;
	}

	@Override
	public void run() {
		// TimerTask.run executes on the Timer's background thread, so the keyboard call is posted
		// to the activity's UI thread.
		main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.hideKeyboard(App.instance, view);
			}
		});
	}

}
