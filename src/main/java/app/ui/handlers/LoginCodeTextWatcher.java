/*
 * Spreads the login code typed into numberField across four single-character boxes, one character
 * per box. Boxes past the current length are cleared, and the keyboard closes once four characters
 * are present.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.App;

import app.util.AppUtils;

public class LoginCodeTextWatcher implements TextWatcher {

    public final ActLoginNew loginNew;

    public LoginCodeTextWatcher(final ActLoginNew loginNew) {

        this.loginNew = loginNew;

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        // The method reads numberField rather than s. The result is the same only while this
        // watcher is attached to that field.
        final String result = this.loginNew.numberField.getText().toString();

        // An empty field clears all four boxes. The loop below would not run at all in that case.
        if (result.length() == 0) {
            this.loginNew.nOneText.setText("");
            this.loginNew.nTwoText.setText("");
            this.loginNew.nThreeText.setText("");
            this.loginNew.nFourText.setText("");
        } else {

            // Each pass fills the box matching position i. The box for the last character also
            // clears the boxes after it. For example, "12" sets boxes 1 and 2 to "1" and "2" and
            // blanks boxes 3 and 4. Characters past the fourth match no case and are ignored.
            for (int i = 0; i < result.length(); i++) {
                switch (i) {
                    case 0:

                        this.loginNew.nOneText.setText(result.subSequence(0, 1));

                        if (result.length() == 1) {
                            this.loginNew.nTwoText.setText("");
                            this.loginNew.nThreeText.setText("");
                            this.loginNew.nFourText.setText("");
                        }

                        break;
                    case 1:
                        this.loginNew.nTwoText.setText(result.substring(1, 2));

                        if (result.length() == 2) {
                            this.loginNew.nThreeText.setText("");
                            this.loginNew.nFourText.setText("");
                        }

                        break;
                    case 2:
                        this.loginNew.nThreeText.setText(result.substring(2, 3));

                        if (result.length() == 3)
                            this.loginNew.nFourText.setText("");

                        break;
                    case 3:
                        this.loginNew.nFourText.setText(result.substring(3, 4));
                        break;
                }
            }
        }

        // Fecha o teclado se campo ficou preenchido
        if (this.loginNew.numberField.getText().length() == 4)
            AppUtils.hideKeyboard(App.instance, this.loginNew.numberField);

    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

}
