/*
 * Reacts only to the keyboard's done action on the solicitation screen.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public class SolicitationEditorActionListener implements TextView.OnEditorActionListener {
    private final ActSolicitation activity;

    public SolicitationEditorActionListener(ActSolicitation activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = true;
        // 6 is EditorInfo.IME_ACTION_DONE; returning true consumes it after
        // setDistanceVisibilityFor runs for the promotional code view.
        if (actionId == 6) {
            activity.setDistanceVisibilityFor(R.id.txtPromotionalCode, true);
        } else {
            // Other actions return false, leaving their default handling to the system.
            handled = false;
        }
        return handled;
    }
}
