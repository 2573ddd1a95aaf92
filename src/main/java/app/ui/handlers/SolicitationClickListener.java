/*
 * Click listener that hands every tap to the activity's static validateAndConfirm with fixed
 * arguments true and 10, keeping no state of its own.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;

/**
 * Click handler for the dispatch button.
 *
 * @see ActSolicitation
 */
public class SolicitationClickListener implements View.OnClickListener {
    public final ActSolicitation activity;

    public SolicitationClickListener(ActSolicitation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActSolicitation.validateAndConfirm(activity, true, 10);
    }
}
