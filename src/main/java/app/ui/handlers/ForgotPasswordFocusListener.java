package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActForgotPassword;

/**
 * Restyles the email field on focus changes through the static setViewStyle, always with lytEmail
 * and txtEmail. Focus gets the selected login drawable with black text; losing focus restores the
 * plain drawable with gray_dark text.
 */
public class ForgotPasswordFocusListener implements View.OnFocusChangeListener {

    private final ActForgotPassword password;

    public ForgotPasswordFocusListener(ActForgotPassword password) {
        this.password = password;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ActForgotPassword.setViewStyle(this.password, R.id.lytEmail, R.id.txtEmail, R.drawable.mol_login_select, R.color.black);
        } else {
            ActForgotPassword.setViewStyle(this.password, R.id.lytEmail, R.id.txtEmail, R.drawable.mol_login, R.color.gray_dark);
        }
    }
}
