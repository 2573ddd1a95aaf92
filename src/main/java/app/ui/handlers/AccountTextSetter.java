/*
 * Runnable that copies a fixed string into the activity's stage-three title when run; both values
 * are captured at construction and never change.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActCreateAccount;

public class AccountTextSetter implements Runnable {
    public final ActCreateAccount activity;
    public final String text;

    public AccountTextSetter(ActCreateAccount activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        this.activity.titleStage3.setText(this.text);
    }
}
