/*
 * Handles the keyboard's Done action on the solicitation code field by hiding the keyboard and
 * moving focus to the confirm button.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import br.com.telletec.taxion.ui.ActSolicitation;

import app.util.AppUtils;

public class SolicitationEditorActionListener3 implements TextView.OnEditorActionListener {

    public final ActSolicitation solicitation;

    public SolicitationEditorActionListener3(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        boolean result = false;
        if (id == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideKeyboard(solicitation, solicitation.codeField);
            solicitation.confirmButton.requestFocus();
            // Returning true marks the action as consumed. For any other action id, false is
            // returned so the default editor behaviour runs.
            result = true;
        }
        return result;
    }
}
