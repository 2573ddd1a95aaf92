/*
 * Click handler that clears the chosen destination on the ride request screen. A fresh Destination
 * replaces the old one, both destination inputs are emptied, the close price box is unchecked and
 * the distance display is hidden.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import app.model.Destination;

public class SolicitationClearListener implements View.OnClickListener {
    public final ActSolicitation activity;

    @Override
    public void onClick(View view) {
        this.activity.address.destination = new Destination();
        this.activity.destinationField.setText("");
        this.activity.destinationAutoComplete.setText("");
        // The tag is reset to 0, and focus goes to whichever destination input matches the
        // autocomplete setting.
        this.activity.destinationField.setTag(0);
        this.activity.closePriceCheck.setChecked(false);
        if (App.session.settings.useAutocompleteField) {
            this.activity.destinationAutoComplete.requestFocus();
        } else {
            this.activity.destinationField.requestFocus();
        }
        this.activity.setDistanceVisibility(false, false);
    }

    public SolicitationClearListener(ActSolicitation activity) {
        this.activity = activity;
    }
}
