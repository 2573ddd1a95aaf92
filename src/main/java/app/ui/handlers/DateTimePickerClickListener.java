/*
 * Opens a date-time picker from the ride request screen, seeds it with the current scheduled text
 * and gets the choice back through request code 102.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public class DateTimePickerClickListener implements View.OnClickListener {
    public final ActSolicitation solicitation;

    @Override
    public void onClick(View v) {
        // When the session settings lock scheduling, the click is ignored and no picker opens.
        if (!App.session.settings.scheduleLocked) {
            Intent picker = new Intent(this.solicitation, ActDateTimePicker.class);
            // REORDER_TO_FRONT brings an existing picker activity forward instead of stacking a
            // new one.
            picker.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Passes the field's raw text, which may be empty, as the picker's starting value.
            picker.putExtra("dateTime", this.solicitation.scheduledField.getText().toString());
            this.solicitation.startActivityForResult(picker, 102);
        }
    }

    public DateTimePickerClickListener(ActSolicitation solicitation2) {
        this.solicitation = solicitation2;
    }
}
