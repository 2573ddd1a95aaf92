/*
 * TimerTask that shows the soft keyboard for the value field of the main screen's message dialog
 * when the timer fires.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import java.util.TimerTask;

import app.util.AppUtils;

public class MainTimerTask extends TimerTask {

    public final ActMain main;

    public MainTimerTask(final ActMain main) {

        super();
        this.main = main;

    }

    public void run() {

        // TimerTask.run runs on the Timer's own thread, not the UI thread.
        AppUtils.showKeyboard(App.instance, this.main.messageDialog.valueText);

    }

}
