/*
 * Swaps the CPF field's background on the card registration screen between the selected and the
 * plain middle-corner drawable as the field gains or loses focus.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActRegisterCard;

public class RegisterCardCpfFocusListener implements View.OnFocusChangeListener {
    private final ActRegisterCard card;

    public RegisterCardCpfFocusListener(ActRegisterCard activity) {
        card = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int idBackground;
        if (hasFocus) {
            idBackground = R.drawable.mol_middle_cornes_select;
        } else {
            idBackground = R.drawable.mol_middle_cornes;
        }
        card.setFieldBackground(R.id.lytCPF, R.id.txtCPF, idBackground);
    }
}
