/*
 * Restyles the login ID field on focus change: gaining focus picks the selected background
 * drawable with black text, losing it picks the plain drawable with dark gray text, and both go to
 * the login activity's setViewStyle.
 */
package app.client.core.base.ui;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLogin;

public class LoginIdFocusListener implements View.OnFocusChangeListener {
    private final ActLogin login;

    
    public LoginIdFocusListener(ActLogin activity) {
        this.login = activity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        int i;
        int i2;
        if (z) {
            i = R.drawable.mol_login_id_cornes_select;
            i2 = R.color.black;
        } else {
            i = R.drawable.mol_login_id_cornes;
            i2 = R.color.gray_dark;
        }
        login.setViewStyle(R.id.lytID, R.id.txtID, i, i2);
    }

}
