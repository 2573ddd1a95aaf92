/*
 * Swaps the card number field's background between a selected and a plain drawable as it gains and
 * loses focus, through ActRegisterCard.setFieldBackground with the lytCardNumber and txtCardNumber
 * ids.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActRegisterCard;

public class CardNumberFocusListener implements View.OnFocusChangeListener {
    private final ActRegisterCard card;

    public CardNumberFocusListener(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            card.setFieldBackground(R.id.lytCardNumber, R.id.txtCardNumber, R.drawable.mol_top_cornes_select);
        } else {
            card.setFieldBackground(R.id.lytCardNumber, R.id.txtCardNumber, R.drawable.mol_top_cornes);
        }
    }
}
