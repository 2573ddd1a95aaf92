/*
 * Watches the solicitation code field and, once it holds exactly six characters, hides the
 * keyboard and moves focus to the confirm button.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationCodeWatcher implements TextWatcher {
    public final ActSolicitation solicitation;

    public SolicitationCodeWatcher(ActSolicitation solicitation2) {
        solicitation = solicitation2;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.equals("")) {
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the field's own text rather than the Editable passed in; for example, typing
        // 123456 triggers this, while 12345 or 1234567 does not.
        if (solicitation.codeField.getText().length() == 6) {
            AppUtils.hideKeyboard(solicitation, solicitation.codeField);
            solicitation.confirmButton.requestFocus();
        }
    }
}
