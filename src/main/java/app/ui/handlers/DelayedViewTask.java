/*
 * Timer task that hides the soft keyboard for a given view. Timer tasks run on a background
 * thread, so the work is posted to the main activity's UI thread with runOnUiThread.
 */
package app.ui.handlers;

import android.view.View;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import java.util.TimerTask;

public class DelayedViewTask extends TimerTask {

    public final ActMain mainActivity;
    public final View view;

    public DelayedViewTask(ActMain activity, View focusView){
        mainActivity = activity;
        view = focusView;
    }

    @Override
    public void run() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideKeyboard(App.instance, view);
            }
        });
    }
}
