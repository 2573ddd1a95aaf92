/*
 * Swaps the card-name field's background when its focus changes: the selected rounded-corner
 * drawable while focused and the plain one otherwise, applied through
 * ActRegisterCard.setFieldBackground.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActRegisterCard;

public class CardNameFocusListener implements View.OnFocusChangeListener {

    public final ActRegisterCard card;

    public CardNameFocusListener(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        int id = b ? R.drawable.mol_middle_cornes_select : R.drawable.mol_middle_cornes;
        card.setFieldBackground(R.id.lytCardName, R.id.txtCardName, id);
    }
}
