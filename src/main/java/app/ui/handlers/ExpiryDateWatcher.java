/*
 * Formats a card expiry field as "MM/YY" while the user types. beforeTextChanged records start
 * plus before in the screen's numberErrors field, and afterTextChanged uses that value to decide
 * how to rebuild the text.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.telletec.taxion.ui.ActRegisterCard;

public class ExpiryDateWatcher implements TextWatcher {
    private final ActRegisterCard card;

    public ExpiryDateWatcher(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        card.numberErrors = start + before;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // the setText below calls this watcher again; that second call is skipped
        if (card.cardSaved) {
            card.cardSaved = false;
        } else {
            card.cardSaved = true;
            String number = card.txtCardValid.getText().toString();
            try {
                String digits = number.replace(" ", "").replace("/", "");
                int len = digits.length();
                // When the sum is 5 the text is kept as typed. For example, deleting the last
                // character of "12/25" gives 4 + 1, so "12/2" stays.
                if (card.numberErrors != 5) {
                    if (card.numberErrors == -1) {
                        number = digits.substring(0, 2) + "/" + digits.substring(2);
                    } else if (len >= 2) {
                        // The digits are "12" when the sum is 1, which gives "12" with no slash.
                        // The digits "1225" give "12/25".
                        number = digits.substring(0, 2) + (len == 2 ? "" : "/") + digits.substring(2);
                    }
                }
            } catch (Exception e) {
            }
            // If substring throws, number still holds the raw text, so the field is rewritten
            // unchanged and the cursor is moved to the end.
            card.txtCardValid.setText(number);
            card.txtCardValid.setSelection(card.txtCardValid.getText().toString().length());
        }
    }
}
