/*
 * Key listener for the second PIN field that uses the field's tag as a one-shot flag between key
 * events. A delete while the tag is 0 clears and focuses the first field if this one is empty,
 * then sets the tag to 1. Any later event resets the tag to 0 and, if this field has text, moves
 * focus to the third field.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.View;

import br.com.telletec.taxion.ui.ActCreateAccount;

public class CreateAccountTagKeyListener implements View.OnKeyListener {


    public final ActCreateAccount account;

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // num stays 0, so both later branches reset the tag to 0.
        Integer num = 0;
        // 67 is the delete key; the tag marks whether it was already handled once
        if (keyCode == 67 && ((Integer) this.account.pinDigit2.getTag()).intValue() == 0) {
            if (this.account.pinDigit2.getText().length() == 0) {
                this.account.pinDigit1.setText("");
                this.account.pinDigit1.requestFocus();
            }
            this.account.pinDigit2.setTag(1);
            return false;
        }
        if (this.account.pinDigit2.getText().length() == 0) {
            ActCreateAccount activity = this.account;
            activity.pinDigit2.setTag(Integer.valueOf(num.intValue()));
            return false;
        }
        this.account.pinDigit3.requestFocus();
        this.account.pinDigit2.setTag(Integer.valueOf(num.intValue()));
        return false;
    }

    public CreateAccountTagKeyListener(ActCreateAccount createAccount) {
        this.account = createAccount;
    }
}
