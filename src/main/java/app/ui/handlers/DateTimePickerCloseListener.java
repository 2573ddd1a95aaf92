package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;

public class DateTimePickerCloseListener implements View.OnClickListener {
    public final ActDateTimePicker picker;

    public DateTimePickerCloseListener(ActDateTimePicker picker2) {
        picker = picker2;
    }

    @Override
    public final void onClick(View v) {
        // Finishes the picker with false; the open listener passes true.
        ActDateTimePicker.finishWithResult(picker, false);
    }
}
