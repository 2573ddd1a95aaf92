package app.ui.handlers;

import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.App;

import app.util.AppUtils;

import java.util.TimerTask;

public class FocusDelayTask extends TimerTask {
    public final ActLoginNew login;

    public FocusDelayTask(ActLoginNew login) {
        this.login = login;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.login.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FocusDelayTask.this.login.numberField.requestFocus();
                AppUtils.showKeyboard(App.instance, FocusDelayTask.this.login.numberField);
            }
        });
    }
}
