/*
 * Timer task that focuses the login screen's numberField and opens the soft keyboard for it.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.App;

import app.util.AppUtils;

import java.util.TimerTask;

public class FocusInputTask extends TimerTask {
    public final ActLoginNew login;

    public FocusInputTask(ActLoginNew login) {
        this.login = login;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        // A TimerTask runs on the timer's thread, so the focus and keyboard calls are posted to
        // the UI thread, where views may be touched.
        this.login.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FocusInputTask.this.login.numberField.requestFocus();
                AppUtils.showKeyboard(App.instance, FocusInputTask.this.login.numberField);
            }
        });
    }
}
