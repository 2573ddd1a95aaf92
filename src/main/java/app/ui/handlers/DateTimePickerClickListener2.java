/*
 * On click, schedules a one-off DateTimeUpdateTask with a delay argument of 200, then at once
 * finishes the picker with a true result.
 */
package app.ui.handlers;

import android.view.View;

import app.util.AppUtils;

import br.com.telletec.taxion.ui.ActDateTimePicker;

import java.util.Calendar;

public class DateTimePickerClickListener2 implements View.OnClickListener {

    public final ActDateTimePicker picker;

    public DateTimePickerClickListener2(ActDateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {

        // The Calendar is taken at click time and handed to the task, not read when the task runs.
        Calendar calendar = Calendar.getInstance();

        AppUtils.runOnce(new DateTimeUpdateTask(picker, calendar), 200L);

        ActDateTimePicker.finishWithResult(picker, true);
    }
}
