/*
 * On click, opens the date-time picker for a result, seeding its dateTime extra with the current
 * ride's type value, unless scheduling is locked in the session settings.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

public class MainDateClickListener implements View.OnClickListener {
    public final ActMainNew main;

    public MainDateClickListener(ActMainNew main2) {
        main = main2;
    }

    @Override
    public final void onClick(View v) {
        if (!App.session.settings.scheduleLocked) {
            String dateTime = main.ride.type;
            Intent intent = new Intent(main, ActDateTimePicker.class);
            // PREVIOUS_IS_TOP with REORDER_TO_FRONT brings an existing picker instance in the task
            // forward instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("dateTime", dateTime);
            // The picker's reply returns to the main activity under request code 2004.
            main.startActivityForResult(intent, 2004);
        }
    }
}
