package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;

public class DateTimePickerOpenListener implements View.OnClickListener {
    public final ActDateTimePicker picker;

    public DateTimePickerOpenListener(ActDateTimePicker picker2) {
        picker = picker2;
    }

    @Override
    public final void onClick(View v) {
        // Finishes the picker with true; the close listener passes false.
        ActDateTimePicker.finishWithResult(picker, true);
    }
}
