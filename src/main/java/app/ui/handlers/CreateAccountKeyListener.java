/*
 * Key listener that moves focus to the second PIN field on any key other than delete. It returns
 * false every time, so the field still handles the key itself.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.View;

import br.com.telletec.taxion.ui.ActCreateAccount;

public class CreateAccountKeyListener implements View.OnKeyListener {

    public final ActCreateAccount account;


    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // 67 is the delete key
        if (keyCode != 67) {
            this.account.pinDigit2.requestFocus();
            return false;
        } else {
            return false;
        }
    }

    public CreateAccountKeyListener(ActCreateAccount createAccount) {
        this.account = createAccount;
    }
}
