/*
 * Formats the date typed into the card screen's txtBirthday field by inserting slashes as digits
 * arrive. beforeTextChanged records where the edit ended. afterTextChanged rewrites the text, and
 * the cardSaved flag skips the second callback that its own setText triggers.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.telletec.taxion.ui.ActRegisterCard;

public class CardExpiryTextWatcher implements TextWatcher {

    public final ActRegisterCard card;

    public CardExpiryTextWatcher(final ActRegisterCard card) {

        this.card = card;

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        // start + count is the offset just past the replaced span in the old text. A value of 10
        // means the edit ended at offset 10.
        this.card.dateErrors = start + count;

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {

        // setText below fires this watcher again. The flag alternates so that each user edit is
        // formatted once and the echoed call only resets the flag.
        if (this.card.cardSaved)
            this.card.cardSaved = false;

        else {
            this.card.cardSaved = true;

            String ss = card.txtBirthday.getText().toString();

            try {

                final String semBarras = ss.replace(" ", "").replace("/", "");

                int tamanhoSemBarras = semBarras.length();

                // With an end offset of 10 no slashes are added, and the text is set back
                // unchanged. For example, "12345" otherwise becomes "12/34/5", "123" becomes
                // "12/3", "12" stays "12", and "1" is left as typed.
                if (card.dateErrors != 10) {
                    if (card.dateErrors == -1) {
                            ss = semBarras.substring(0, 2) + "/" + semBarras.substring(2, 4) + "/" + semBarras.substring(4);
                    } else {
                        if (tamanhoSemBarras >= 4) {
                            ss = semBarras.substring(0, 2) + "/" + semBarras.substring(2, 4) + (tamanhoSemBarras != 4 ? "/" : "") + semBarras.substring(4);
                        } else if (tamanhoSemBarras >= 2) {
                            ss = semBarras.substring(0, 2) + (tamanhoSemBarras != 2 ? "/" : "") + semBarras.substring(2);
                        }
                    }
                }

            } catch (Exception e) {
            }

            this.card.txtBirthday.setText(ss);
            // Moves the cursor to the end, because setText would otherwise leave it at the start.
            this.card.txtBirthday.setSelection(this.card.txtBirthday.getText().toString().length());
        }

    }
}
