package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class DateTimePickerClickListener2 implements View.OnClickListener {

    public final ActDateTimePicker picker;

    public DateTimePickerClickListener2(ActDateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {

        Calendar calendar = Calendar.getInstance();

        final Timer t = new Timer();
        final TimerTask updateTask = new DateTimeUpdateTask(picker, calendar);
        // The task runs on the Timer's own thread about 200 ms later, after finishWithResult has
        // already run. calendar holds the click time.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    updateTask.run();
                } finally {
                    t.cancel();
                }
            }
        }, 200L);

        ActDateTimePicker.finishWithResult(picker, true);
    }
}
