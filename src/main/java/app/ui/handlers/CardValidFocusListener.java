/*
 * Swaps the background of the card-valid field when the registered view gains or loses focus,
 * using the selected drawable while focused and the plain one otherwise.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActRegisterCard;

public class CardValidFocusListener implements View.OnFocusChangeListener {

    public final ActRegisterCard card;

    public CardValidFocusListener(ActRegisterCard act) {
        card = act;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        card.setFieldBackground(R.id.lytCardValid, R.id.txtCardValid, hasFocus ? R.drawable.mol_middle_cornes_select : R.drawable.mol_middle_cornes);
    }
}
