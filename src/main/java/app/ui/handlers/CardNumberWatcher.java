/*
 * Groups the digits of a card number field with spaces as the user types. beforeTextChanged leaves
 * the edit's start plus replaced length in card.nameErrors, and afterTextChanged uses that sum to
 * pick a grouping, then writes the result back. card.cardSaved guards against the second
 * afterTextChanged call that the write-back causes.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.telletec.taxion.ui.ActRegisterCard;

public class CardNumberWatcher implements TextWatcher {
    public final ActRegisterCard card;

    public CardNumberWatcher(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        card.nameErrors = i + i1;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Skip the change caused by our own setText below
        if (card.cardSaved) {
            card.cardSaved = false;
            return;
        }
        // Set before setText, so the nested callback from that call returns at once and resets the
        // flag.
        card.cardSaved = true;
        String number = card.txtCardNumber.getText().toString();
        int n = card.nameErrors;
        try {
            // Dots and spaces are removed first, so regrouping never doubles separators.
            String digits = number.replace(".", "").replace(" ", "");
            int group = digits.length();
            if(n < 19) {
                if(n == -1) {
                    number = digits.substring(0, 4) +" " +digits.substring(4,8)+" "+digits.substring(8,12)+" "+digits.substring(12);
                }
                else if(group<12) {
                    if(group>=8) {
                        // Example: nine digits 123456789 become 1234 5678 9; exactly eight digits
                        // get no trailing space, and fewer than four leave number unchanged.
                        number = digits.substring(0, 4) +" " +digits.substring(4,8)+(group!=8 ? " " : "")+digits.substring(8);
                    }
                    else if(group>=4) {
                        number = digits.substring(0, 4)+(group!=4 ? " " : "")+digits.substring(4);
                    }
                }
                else {
                    number = digits.substring(0, 4)+" "+digits.substring(4,8)+" "+digits.substring(8,12)+(group!=12 ? " " : "")+digits.substring(12);
                }
            }
            else if(n <= 20) {
                if(group>16) {
                    // Seventeen or more digits use a five-digit first group, e.g. 17 digits give
                    // 12345 6789 0123 4567.
                    number = digits.substring(0, 5) +" " +digits.substring(5,9)+" "+digits.substring(9,13)+" "+digits.substring(13);
                }
                else {
                    number = digits.substring(0, 4) +" " +digits.substring(4,8)+" "+digits.substring(8,12)+(group!=12 ? " " : "")+digits.substring(12);
                }
            }
        } catch (Exception ignored) {
        }
        card.txtCardNumber.setText(number);
        // Moves the cursor to the end, since setText puts it back at the start.
        card.txtCardNumber.setSelection(card.txtCardNumber.getText().toString().length());
    }
}
