/*
 * Submits the card form when the keyboard's Done action fires in a field on the card registration
 * screen.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import br.com.telletec.taxion.ui.ActRegisterCard;

public class CardEditorActionListener implements TextView.OnEditorActionListener {

    public final ActRegisterCard card;

    public CardEditorActionListener(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes Done; any other action returns false, so the default editor
        // handling still runs.
        if ((actionId == EditorInfo.IME_ACTION_DONE)) {
            ActRegisterCard.submitCard(card);
            return true;
        }
        return false;
    }
}
