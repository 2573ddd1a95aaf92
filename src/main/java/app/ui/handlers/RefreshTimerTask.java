/*
 * TimerTask that hides the keyboard for the main dialog's value field; SendRequestRunnable shows
 * that same keyboard.
 */
package app.ui.handlers;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {
    private final ActMainNew activity;

    public RefreshTimerTask(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs on the Timer's thread, not on the UI thread.
        AppUtils.hideKeyboard(App.instance, activity.mainDialog.valueText);
    }
}
