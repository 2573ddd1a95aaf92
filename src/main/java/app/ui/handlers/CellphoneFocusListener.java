/*
 * Focus listener for the cellphone row on the account creation screen. While the field has focus
 * the row gets the selected drawable and black text. When focus leaves, it gets the plain drawable
 * and dark gray text. ActCreateAccount.setRowStyle applies both.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCreateAccount;

public class CellphoneFocusListener implements View.OnFocusChangeListener {

    public final ActCreateAccount account;

    public CellphoneFocusListener(final ActCreateAccount account) {

        this.account = account;

    }

    @Override
    public void onFocusChange(final View view, final boolean b) {

        final int resBack;
        final int colorFore;

        if (b) {

            resBack = R.drawable.mol_middle_cornes_select;
            colorFore = R.color.black;

        } else {

            resBack = R.drawable.mol_middle_cornes;
            colorFore = R.color.gray_dark;

        }

        this.account.setRowStyle(R.id.lytCellphone, R.id.txtCellphone, resBack, colorFore);

    }

}
