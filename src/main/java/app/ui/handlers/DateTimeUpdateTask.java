/*
 * A TimerTask that copies the date and time held in a shared Calendar into the picker screen's
 * date and time widgets. The Calendar is read when each posted block runs, so later edits to it
 * are picked up.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActDateTimePicker;

import java.util.Calendar;
import java.util.TimerTask;

public class DateTimeUpdateTask extends TimerTask {
    private final ActDateTimePicker picker;
    private final Calendar calendar;

    public DateTimeUpdateTask(ActDateTimePicker picker, Calendar calendar) {
        this.picker = picker;
        this.calendar = calendar;
    }

    @Override
    public void run() {
        // run() executes on the Timer's thread, so each widget change is posted to that view's UI
        // thread and not applied directly.
        picker.datePicker.post(new Runnable() {
            @Override
            public void run() {
                // The three Calendar fields read here go into updateDate as year, month and day.
                picker.datePicker.updateDate(calendar.get(1), calendar.get(2), calendar.get(5));
            }
        });
        picker.timePicker.post(new Runnable() {
            @Override
            public void run() {
                picker.timePicker.setCurrentHour(calendar.get(11));
                picker.timePicker.setCurrentMinute(calendar.get(12));
            }
        });
    }
}
