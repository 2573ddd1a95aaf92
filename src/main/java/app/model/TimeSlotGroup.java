/*
 * Serializable list of TimeSlot entries that starts empty rather than null, plus an update time.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeSlotGroup implements Serializable
{
    public ArrayList<TimeSlot> slots = new ArrayList<TimeSlot> ();
    public long updatedAt;
}
