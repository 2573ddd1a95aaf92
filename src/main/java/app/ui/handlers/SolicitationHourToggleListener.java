/*
 * Switches the destination field between entering a number of hours and entering a destination,
 * depending on the service hours checkbox. Nothing changes while hoursLocked is set. Hours mode
 * allows only two digits and clears the text. Destination mode takes away the length limit and
 * restores normal text input, and its hint depends on addressMode. Both modes then focus the field
 * and show the keyboard.
 */
package app.ui.handlers;

import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;
import app.util.AppUtils;

public class SolicitationHourToggleListener implements View.OnClickListener {

    public final ActSolicitation solicitationActivity;

    public SolicitationHourToggleListener(ActSolicitation solicitationActivity) {
        this.solicitationActivity = solicitationActivity;
    }

    @Override
    public void onClick(View view) {
        // While hours are locked, a click leaves the field exactly as it was.
        if (!App.session.settings.hoursLocked) {
            if (solicitationActivity.serviceHoursCheck.isChecked()) {
                // Two characters at most. For example, after "12" a third digit is rejected.
                solicitationActivity.destinationField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                solicitationActivity.destinationField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                // The digits key listener makes sure only 0 to 9 are accepted, whatever keyboard
                // is shown.
                DigitsKeyListener keyListener = DigitsKeyListener.getInstance("1234567890");
                solicitationActivity.destinationField.setKeyListener(keyListener);
                TextView lblSourceOrDestination = solicitationActivity.findViewById(R.id.lblDestination);
                lblSourceOrDestination.setText(solicitationActivity.getString(R.string.lbl_hint_hours));
                solicitationActivity.destinationField.setHint(solicitationActivity.getString(R.string.lbl_hint_hour));
                // Clears the earlier destination text, which would not suit a two-digit numeric
                // field.
                solicitationActivity.destinationField.setText("");

            } else {
                TextView lblSourceOrDestination = solicitationActivity.findViewById(R.id.lblDestination);
                lblSourceOrDestination.setText(solicitationActivity.getString(R.string.lbl_hint_destination));
                // Full address hint when addressMode is set. Otherwise the neighborhood hint is
                // shown.
                if (App.session.settings != null && App.session.settings.addressMode) {
                    solicitationActivity.destinationField.setHint(solicitationActivity.getString(R.string.lbl_hint_address2));

                } else {
                    solicitationActivity.destinationField.setHint(solicitationActivity.getString(R.string.lbl_hint_neighborhood2));

                }
                // An empty filter array takes away the two-character limit set in hours mode.
                solicitationActivity.destinationField.setFilters(new InputFilter[0]);
                solicitationActivity.destinationField.setRawInputType(InputType.TYPE_CLASS_TEXT);
                // A new EditText is made only to borrow its default key listener, which replaces
                // the digits-only listener.
                EditText editText = new EditText(solicitationActivity.getApplicationContext());
                KeyListener keyListener = editText.getKeyListener();
                solicitationActivity.destinationField.setKeyListener(keyListener);
            }
            // Focus comes first, so the keyboard opens for the destination field.
            solicitationActivity.destinationField.requestFocus();
            AppUtils.showKeyboard(solicitationActivity, solicitationActivity.destinationField);
        }
    }
}
