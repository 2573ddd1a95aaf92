/*
 * Mutable descriptor for one form input, whose public fields hold limits, texts, view and input
 * kinds, timing, visibility flags and an open/close state, all read and written directly by
 * callers. The class is both Serializable and Parcelable, but the Parcel path carries only count.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Timer;

public class FormField implements Serializable, Parcelable
{
    private static final long serialVersionUID = 145122L;

    public enum FormState
    {
        OPEN,
        CLOSE,
        CLOSING
    }

    public enum InputType
    {
        TEXT,
        NUMBER,
        PASSWORD
    }

    public enum ViewType
    {
        TEXTVIEW,
        EDITTEXT,
        PROGRESSBAR
    }

    /**
     * java.util.Timer does not implement Serializable, so pollTimer and timer must be null when a
     * FormField is serialized, as must any non-serializable tag, value or defaultValue.
     */
    public Timer pollTimer;

    public int index = -1;
    public int maxLength;
    public int minLength;
    public Object tag;
    public int priority;
    public long endTime;
    public long startTime;
    public String hint;
    public String label;
    public String placeholder;
    public Object defaultValue;
    public ViewType viewType;
    public InputType inputType;
    public String text;
    public boolean active;
    public int sequence;
    public boolean required;
    public boolean editable;
    public boolean clickable;
    public boolean focusable;
    public Timer timer;
    public long lastUpdate;
    public Object value;
    public boolean visible;
    public boolean dirty = false;

    public FormState state = FormState.CLOSE;

    public int count;

    public FormField ()
    {
    }

    /**
     * Rebuilds an instance from a Parcel by reading the single int that writeToParcel wrote; every
     * other field keeps its default, e.g. index -1 and state CLOSE.
     */
    private FormField (Parcel in)
    {
        count = in.readInt ();
    }

    public int describeContents ()
    {
        return 0;
    }

    /**
     * Writes count only, and the private constructor must stay in step: one readInt for each
     * writeInt, in the same order.
     */
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeInt (count);
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field, which Parcel looks
     * up to recreate instances and arrays.
     */
    public static final Creator<FormField> CREATOR = new Creator<FormField> ()
    {
        public FormField createFromParcel (Parcel in)
        {
            return new FormField (in);
        }

        public FormField[] newArray (int size)
        {
            return new FormField[size];
        }
    };
}
