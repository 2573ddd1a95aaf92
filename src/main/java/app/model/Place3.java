/*
 * Place record with a name, an address, a LatLng, a rating, a type and an untyped extra, usable as
 * Serializable or Parcelable. Through a Parcel only rating travels, so the other fields come back
 * null or zero.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Place3 implements Serializable, Parcelable
{
    private static final long serialVersionUID = 24197811L;

    public String name;
    public String address;
    public LatLng location;
    public int rating;
    public int type;

    public Object extra;

    public int describeContents ()
    {
        return 0;
    }

    /**
     * Must match the private constructor exactly: one int is written here and one int is read
     * there.
     */
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeInt (rating);
    }

    public static final Creator<Place3> CREATOR = new Creator<Place3> ()
    {
        public Place3 createFromParcel (Parcel in)
        {
            return new Place3 (in);
        }

        public Place3[] newArray (int size)
        {
            return new Place3[size];
        }
    };

    public Place3 ()
    {
    }

    private Place3 (Parcel in)
    {
        rating = in.readInt ();
    }
}
