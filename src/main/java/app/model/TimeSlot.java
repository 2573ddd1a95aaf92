/*
 * Serializable time slot with start and end times as longs, a note, a Date and a count.
 */
package app.model;

import java.io.Serializable;
import java.util.Date;

public class TimeSlot implements Serializable
{
    public long startTime;
    public long endTime;
    public String note;
    public int count;
    public Date date;

    public TimeSlot ()
    {
    }

    /**
     * Each argument goes to the field of the same name; note that the Date comes before count in
     * this parameter order.
     */
    public TimeSlot (long startTime, long endTime, String note, Date date, int count)
    {
        this.startTime = startTime;
        this.endTime =  endTime;
        this.note = note;
        this.date = date;
        this.count = count;
    }
}
