/*
 * Restyles the login screen's password block when focus changes: gaining focus applies the
 * selected corner drawable with black text, and losing it applies the plain corner drawable with
 * dark gray, both through setViewStyle on lytPassword and txtPassword.
 */
package app.client.core.base.ui;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLogin;

public class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    private final ActLogin login;

    
    public LoginPasswordFocusListener(ActLogin activity) {
        this.login = activity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        int i;
        int i2;
        if (z) {
            i = R.drawable.mol_login_pass_cornes_select;
            i2 = R.color.black;
        } else {
            i = R.drawable.mol_login_pass_cornes;
            i2 = R.color.gray_dark;
        }
        login.setViewStyle(R.id.lytPassword, R.id.txtPassword, i, i2);
    }

}
