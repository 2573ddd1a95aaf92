/*
 * Lets the user pick a date and time and returns it as a "dateTime" extra: either dd/MM/yyyy HH:mm
 * text or a language-specific immediate marker when the pick is at most 20 minutes ahead. onCreate
 * parses the incoming "dateTime" unless it is one of the three markers, then schedules a
 * DateTimeUpdateTask with that Calendar 200 ms later on a Timer, which onDestroy cancels.
 * finishWithResult reads the pickers through formatDateTime.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import taxi.client.app.core.ui.DateTimePickerCancelListener;
import app.ui.handlers.DateTimePickerClickListener2;
import taxi.client.app.core.ui.DateTimePickerOkListener;
import app.ui.handlers.DateTimeUpdateTask;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class ActDateTimePicker extends AppCompatActivity
{
    public Button okButton;
    public Button cancelButton;
    public Button todayButton;
    public DatePicker datePicker;
    public TimePicker timePicker;
    public String dateTimeValue;
    public static final int zero = 0;
    private Timer updateTimer;

    /**
     * diffTime is the number of whole minutes from now, truncated by integer division. For
     * example, 25 minutes ahead gives 1500000 / 1000 / 60 = 25, which is over 20, so the formatted
     * text is returned. A time 15 minutes ahead, or any past time (a negative value), returns the
     * marker instead: ordinal 1 gives IMMEDIATE, 2 gives INMEDIATO, and any other gives IMEDIATO.
     */
    public static void finishWithResult(ActDateTimePicker form, boolean ok)
    {
        String date;
        if (ok)
        {
            String value = form.formatDateTime();
            Date metTime = AppUtils.parseDate(value, "dd/MM/yyyy HH:mm");
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            long diffTime = (metTime.getTime() - System.currentTimeMillis()) / 1000L / 60L;
            // up to 20 minutes ahead is returned as the localized "immediate" value
            if (diffTime > 20L) {
                date = form.formatDateTime();
            } else {
                int ordinal = App.session.config.language.ordinal();
                date = ordinal != 1 ? ordinal != 2 ? "IMEDIATO" : "INMEDIATO" : "IMMEDIATE";
            }
            bundle.putString("dateTime", date);
            it.putExtras(bundle);
            form.setResult(-1, it);
        }
        else
        {
            form.setResult(0);
        }
        form.finish();
        form.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            requestWindowFeature(1);
            getWindow().setFlags(1024, 1024);
        }
        catch (Exception localException1) {}
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_sus_date_time_picker);
        datePicker = ((DatePicker)findViewById(R.id.dpDate));
        timePicker = ((TimePicker)findViewById(R.id.tpTime));
        todayButton = ((Button)findViewById(R.id.btnToday));
        cancelButton = ((Button)findViewById(R.id.btnCancel));
        okButton = ((Button)findViewById(R.id.btnOk));
        try
        {
            todayButton.setOnClickListener(new DateTimePickerClickListener2(this));
            cancelButton.setOnClickListener(new DateTimePickerCancelListener(this));
            okButton.setOnClickListener(new DateTimePickerOkListener(this));
        }
        catch (Exception e1)
        {
            System.out.println("");
        }
        if (savedInstanceState == null)
        {
            // The extra must be present on first creation. A marker value leaves the Calendar at
            // the current time.
            dateTimeValue = getIntent().getExtras().getString("dateTime");
            Calendar date = Calendar.getInstance();
            if ((!dateTimeValue.equals("IMEDIATO")) && (!dateTimeValue.equals("IMMEDIATE")) && (!dateTimeValue.equals("INMEDIATO")))
            {
                Date dt = AppUtils.parseDate(dateTimeValue, "dd/MM/yyyy HH:mm");
                date.setTime(dt);
            }
            // The update is scheduled only on first creation and runs 200 ms later on the Timer's
            // thread; after recreation no task is scheduled.
            updateTimer = new Timer();
            updateTimer.schedule(new DateTimeUpdateTask(this, date), 200L);
        }
        // The 24-hour view matches the HH field of the output format.
        timePicker.setIs24HourView(Boolean.valueOf(true));
    }

    /**
     * The month gets 1 added because DatePicker months are zero-based. For example, day 5, month
     * index 2, year Y and 9:07 give "05/03/Y 09:07". The year is not padded.
     */
    public final String formatDateTime()
    {
        DecimalFormat nf = new DecimalFormat("00");
        timePicker.clearFocus();
        return nf.format(datePicker.getDayOfMonth()) + "/" + nf.format(datePicker.getMonth() + 1) + "/" + String.valueOf(datePicker.getYear()) + " " + nf.format(timePicker.getCurrentHour()) + ":" + nf.format(timePicker.getCurrentMinute());
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * The Timer is cancelled before super.onDestroy so that a pending DateTimeUpdateTask does not
     * run afterwards.
     */
    @Override
    public void onDestroy()
    {
        if (updateTimer != null)
        {
            updateTimer.cancel();
            updateTimer = null;
        }
        super.onDestroy();
    }
}
