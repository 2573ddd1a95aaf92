/*
 * Restyles the password row of the account creation screen as focus moves. Gaining focus applies
 * the selected bottom-corner background with black text, and losing it restores the plain
 * background with dark gray text.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCreateAccount;

public class CreateAccountFocusListener implements View.OnFocusChangeListener {
    public final ActCreateAccount createAccountActivity;

    public CreateAccountFocusListener(ActCreateAccount activity){
        createAccountActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            createAccountActivity.setRowStyle(R.id.lytPassword, R.id.txtPassword,
                    R.drawable.mol_bottom_cornes_select, R.color.black);
        } else {
            createAccountActivity.setRowStyle(R.id.lytPassword, R.id.txtPassword,
                    R.drawable.mol_bottom_cornes, R.color.gray_dark);
        }
    }
}
