package taxi.client.app.core.ui;

import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;

public class DateTimePickerCancelListener implements View.OnClickListener {
    public final ActDateTimePicker picker;

    public DateTimePickerCancelListener(ActDateTimePicker picker2) {
        picker = picker2;
    }

    @Override
    public final void onClick(View v) {
        // Finishes the picker with false; the OK listener passes true.
        ActDateTimePicker.finishWithResult(picker, false);
    }
}
