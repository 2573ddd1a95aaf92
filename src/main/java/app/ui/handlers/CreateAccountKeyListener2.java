/*
 * Handles keys on the fourth PIN digit field, using its Integer tag as a flag: a delete key seen
 * while the tag is 0 sets it to 1, and any other key event sets it back to 0.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import br.com.telletec.taxion.ui.ActCreateAccount;

public class CreateAccountKeyListener2 implements View.OnKeyListener {
    public final ActCreateAccount activity;

    public CreateAccountKeyListener2(ActCreateAccount activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int j, KeyEvent keyEvent) {
        EditText textView;
        Integer newValue;
        // The tag must already hold an Integer; unboxing a null tag throws.
        if (j != KeyEvent.KEYCODE_DEL || (Integer) activity.pinDigit4.getTag() != 0) {
            textView = activity.pinDigit4;
            newValue = 0;
        } else {
            // Backspace on an already empty field moves back to the previous digit
            if (activity.pinDigit4.getText().length() == 0) {
                activity.pinDigit3.setText("");
                activity.pinDigit3.requestFocus();
            }
            textView = activity.pinDigit4;
            newValue = 1;
        }
        textView.setTag(newValue);
        // Returning false leaves the key to the EditText's default handling.
        return false;
    }
}
