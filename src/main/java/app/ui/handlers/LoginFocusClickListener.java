/*
 * Click handler that focuses the login number field, puts the cursor at its end and shows the
 * keyboard.
 */
package app.ui.handlers;

import android.view.View;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActLoginNew;

public class LoginFocusClickListener implements View.OnClickListener {

    private final ActLoginNew loginNew;

    public LoginFocusClickListener(ActLoginNew loginNew) {
        this.loginNew = loginNew;
    }

    @Override
    public void onClick(View v) {
        loginNew.numberField.requestFocus();
        // With the cursor after the last character, new input is appended rather than inserted at
        // the start.
        loginNew.numberField.setSelection(loginNew.numberField.getText().length());
        AppUtils.showKeyboard(v.getContext(), loginNew.numberField);
    }

}
