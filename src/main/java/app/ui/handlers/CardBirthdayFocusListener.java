/*
 * Toggles the birthday field's rounded-bottom background between its selected and plain drawables
 * as focus changes.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActRegisterCard;

public class CardBirthdayFocusListener implements View.OnFocusChangeListener {

    private final ActRegisterCard card;

    public CardBirthdayFocusListener(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int back;
        if (hasFocus) {
            back = R.drawable.mol_bottom_cornes_select;
        } else {
            back = R.drawable.mol_bottom_cornes;
        }

        // Unlike the other focus listeners, only the background changes here; no text color is
        // passed.
        card.setFieldBackground(R.id.lytBirthday, R.id.txtBirthday, back);
    }

}
