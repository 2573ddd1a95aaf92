/*
 * Masks the txtCPF field as ddd.ddd.ddd-dd while the user types. beforeTextChanged records in
 * dateErrors where the edit ends. afterTextChanged strips the dots, slashes and dashes, masks the
 * digits by their count and writes the text back with the cursor at the end. cardSaved acts as a
 * flag that alternates on each call.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.telletec.taxion.ui.ActRegisterCard;

public class TaxIdTextWatcher implements TextWatcher {

    private final ActRegisterCard card;

    public TaxIdTextWatcher(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // start + count is where the span about to be replaced ends; 14 is the length of a full
        // mask such as "123.456.789-01".
        card.dateErrors = start + count;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // setText below triggers this watcher again; that call is skipped
        if (card.cardSaved) {
            card.cardSaved = false;
            return;
        } else {
            // Reached on the outer call. The nested call then finds true, resets it to false and
            // returns, so each user edit flips the flag twice.
            card.cardSaved = true;
        }

        EditText txt = card.txtCPF;
        String content = txt.getText().toString();
        String result = content;

        try {
            content = content.replace(".", "").replace("/", "").replace("-", "");
            int size = content.length();

            // An edit ending at position 14 is not reformatted; a backspace at the end of a full
            // mask leaves "123.456.789-0" as it is.
            if (card.dateErrors != 14) {
                if (card.dateErrors != -1) {
                    if (size >= 9) {
                        // Nine digits or more: "12345678901" becomes "123.456.789-01". Exactly
                        // nine give "123.456.789", with no trailing dash.
                        result = content.substring(0, 3) + "." + content.substring(3, 6) + "." + content.substring(6, 9) + (content.length() == 9 ? "" : "-") + content.substring(9);
                    } else if (size >= 6) {
                        result = content.substring(0, 3) + "." + content.substring(3, 6) + (content.length() == 6 ? "" : ".") + content.substring(6);
                    } else if (size >= 3) {
                        // Three to five digits: "1234" becomes "123.4". Fewer than three digits
                        // stay unchanged.
                        result = content.substring(0, 3) + (content.length() == 3 ? "" : ".") + content.substring(3);
                    }
                } else {
                    // Applies the full mask with no size check; with fewer than nine digits
                    // substring throws and the catch leaves the text as typed.
                    result = content.substring(0, 3) + "." + content.substring(3, 6) + "." + content.substring(6, 9) + "-" + content.substring(9);
                }
            }

        } catch (Exception e) {
            // too few digits for the mask: the text stays as typed
        }

        // Written back even when unchanged, so the nested call always comes and the flag is always
        // reset.
        txt.setText(result);
        txt = card.txtCPF;
        // Puts the cursor at the end, so typing continues after the mask characters.
        txt.setSelection(txt.getText().toString().length());
    }

}
