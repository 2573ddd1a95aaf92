/*
 * Ride order passed between components: origin, destination and stop geocodes, an order type
 * defaulting to "IMEDIATO", a comment, a contact name, a payment choice and route texts. As a
 * Parcelable it writes seven fields in a fixed order and reads them back in that same order;
 * title, distance and duration are not included.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class RideRequest implements Parcelable, Serializable
{
    public GeocodeResult2 origin;
    public GeocodeResult2 destination;
    public ArrayList<GeocodeResult2> stops;

    public String type = "IMEDIATO";
    public String comment;
    public String contactName;
    public Place2 payment;
    public String title;
    /** Route distance and duration as the route service returned them. */
    public String distance;
    public String duration;

    /**
     * Each read must mirror the order of writeToParcel exactly. Reading type here replaces the
     * "IMEDIATO" default with whatever was written, which may be null.
     */
    public RideRequest (Parcel in)
    {
        origin = in.readParcelable (GeocodeResult2.class.getClassLoader ());
        destination = in.readParcelable (GeocodeResult2.class.getClassLoader ());
        type = in.readString ();
        comment = in.readString ();
        contactName = in.readString ();
        payment = in.readParcelable (Place2.class.getClassLoader ());
        // Returns a raw list, loaded with the class loader of GeocodeResult2 so that the nested
        // parcelables can be recreated.
        stops = in.readArrayList (GeocodeResult2.class.getClassLoader ());
    }

    public RideRequest ()
    {
    }

    public int describeContents ()
    {
        return 0;
    }

    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeParcelable (origin, flags);
        dest.writeParcelable (destination, flags);
        dest.writeString (type);
        dest.writeString (comment);
        dest.writeString (contactName);
        dest.writeParcelable (payment, flags);
        dest.writeList (stops);
    }

    public static final Creator<RideRequest> CREATOR = new Creator<RideRequest> ()
    {
        public RideRequest createFromParcel (Parcel in)
        {
            return new RideRequest (in);
        }

        public RideRequest[] newArray (int size)
        {
            return new RideRequest[size];
        }
    };
}
