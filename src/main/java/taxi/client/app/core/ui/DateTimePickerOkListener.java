package taxi.client.app.core.ui;

import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;

public class DateTimePickerOkListener implements View.OnClickListener {
    public final ActDateTimePicker picker;

    public DateTimePickerOkListener(ActDateTimePicker picker2) {
        picker = picker2;
    }

    @Override
    public final void onClick(View v) {
        // Finishes the picker with true; the cancel listener passes false.
        ActDateTimePicker.finishWithResult(picker, true);
    }
}
