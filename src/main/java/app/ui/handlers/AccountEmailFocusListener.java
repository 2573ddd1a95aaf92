/*
 * Restyles the email row of the account-creation screen as its field gains or loses focus, handing
 * the drawing to setRowStyle on the held activity.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCreateAccount;

public class AccountEmailFocusListener implements View.OnFocusChangeListener {
    public final ActCreateAccount account;
    
    public AccountEmailFocusListener(ActCreateAccount account) {
        this.account = account;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus applies the selected background with black text; losing it restores the
        // plain background with dark gray text.
        if (hasFocus) {
            account.setRowStyle(R.id.lytEmail, R.id.txtEmail, R.drawable.mol_middle_cornes_select, R.color.black);
        } else {
            account.setRowStyle(R.id.lytEmail, R.id.txtEmail, R.drawable.mol_middle_cornes, R.color.gray_dark);
        }
    }
}
