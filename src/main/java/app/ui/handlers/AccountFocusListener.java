/*
 * Swaps the name row between a selected and a plain style as its field gains or loses focus,
 * through the create-account activity's setRowStyle.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCreateAccount;

public class AccountFocusListener implements View.OnFocusChangeListener {

    private final ActCreateAccount activity;

    public AccountFocusListener(ActCreateAccount activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        int res, col;

        // Focused: the selected rounded-top drawable with black text; unfocused: the plain
        // drawable with dark gray text. The row ids are fixed, so this listener serves only the
        // name row.
        if (hasFocus) {
            res = R.drawable.mol_top_cornes_select;
            col = R.color.black;
        } else {
            res = R.drawable.mol_top_cornes;
            col = R.color.gray_dark;
        }

        activity.setRowStyle(R.id.lytNome, R.id.txtName, res, col);
    }

}
