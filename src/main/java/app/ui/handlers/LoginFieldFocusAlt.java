/*
 * Click handler with the same steps as LoginFieldFocus: it focuses the number field, places the
 * cursor at the end of its text and shows the keyboard.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActLoginNew;

import app.util.AppUtils;

public class LoginFieldFocusAlt implements View.OnClickListener {
    public final ActLoginNew login;

    public LoginFieldFocusAlt(ActLoginNew loginNew) {
        this.login = loginNew;
    }

    @Override
    public void onClick(View v) {
        login.numberField.requestFocus();
        login.numberField.setSelection(login.numberField.getText().length());
        AppUtils.showKeyboard(v.getContext(), login.numberField);
    }
}
