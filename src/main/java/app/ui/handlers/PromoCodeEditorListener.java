/*
 * Handles the Done key of the promotion code field by calling setDistanceVisibilityFor on the
 * activity for txtPromotionalCode with true.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

/**
 * Editor action listener for the promotion code input field.
 *
 * @see ActSolicitation
 */
public class PromoCodeEditorListener implements TextView.OnEditorActionListener {
    public final ActSolicitation activity;

    public PromoCodeEditorListener(ActSolicitation activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so the framework's default handling still runs; returning
        // true for Done marks it consumed.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        activity.setDistanceVisibilityFor(R.id.txtPromotionalCode, true);
        return true;
    }
}
