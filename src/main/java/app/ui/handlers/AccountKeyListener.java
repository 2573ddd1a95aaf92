/*
 * Implements backspace handling for a PIN split across separate digit fields. An Integer tag on
 * pinDigit3 acts as a one-bit flag that carries state from one key event to the next.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import br.com.telletec.taxion.ui.ActCreateAccount;

public class AccountKeyListener implements View.OnKeyListener {

    private final ActCreateAccount account;

    public AccountKeyListener(ActCreateAccount account) {
        this.account = account;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int intValue = 0;
        EditText nextField;
        // The tag is only read for DEL, and it must then be a non-null Integer. While the tag is
        // 0, DEL sets it to 1, and if pinDigit3 is empty it also clears pinDigit2 and moves focus
        // there.
        if (keyCode == KeyEvent.KEYCODE_DEL && ((Integer) this.account.pinDigit3.getTag()).intValue() == 0) {
            if (this.account.pinDigit3.getText().length() == 0) {
                this.account.pinDigit2.setText("");
                this.account.pinDigit2.requestFocus();
            }
            nextField = this.account.pinDigit3;
            intValue = 1;
        } else if (this.account.pinDigit3.getText().length() == 0) {
            nextField = this.account.pinDigit4;
        } else {
            this.account.pinDigit4.requestFocus();
            nextField = this.account.pinDigit3;
        }
        nextField.setTag(Integer.valueOf(intValue));
        // Returning false leaves the key to the field's own handling, so the character is still
        // typed or deleted.
        return false;
    }
}
