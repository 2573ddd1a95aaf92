/*
 * Serializable and Parcelable bundle of a place's title, address, rating and location with the
 * chosen card, payment and options. writeToParcel and the Parcel constructor must keep the same
 * order: type, title, count, rating, address, active, options, payment, verified, location, then
 * card.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Place2 implements Parcelable, Serializable {
	public int type;
	public String title;
	public int count;
	public double rating;
	public String address;
	public boolean active;
	public CreditCard card;
	public PaymentInfo payment;
	public boolean verified;
	public LatLng location;
	public Options options = new Options();
	/** The passenger chose to use the discount. */
	public boolean useDiscount;
	
	public Place2(Parcel in){
        type = in.readInt();
        title = in.readString();
        count = in.readInt();
        rating = in.readDouble();
        address = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false, and any other value reads as false.
        active = in.readInt() == 1? true: false;
        // Whatever was written replaces the default new Options, so a null written here reads back
        // as null.
        options = (Options)in.readParcelable(Options.class.getClassLoader());
        payment = (PaymentInfo)in.readParcelable(PaymentInfo.class.getClassLoader());
        verified = in.readInt() == 1? true: false;
        location = (LatLng)in.readParcelable(LatLng.class.getClassLoader());
        // CreditCard is only Serializable, so it goes through writeSerializable and
        // readSerializable rather than as a Parcelable.
        card = (CreditCard)in.readSerializable();
    }

	public Place2(){};
	
	@Override
	public int describeContents() {
		return 0;
	}
	 
	public static final Parcelable.Creator<Place2> CREATOR = new Parcelable.Creator<Place2>() {
        public Place2 createFromParcel(Parcel in) {
            return new Place2(in);
        }

        public Place2[] newArray(int size) {
            return new Place2[size];
        }
    };
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);                       
        dest.writeString(title);                       
        dest.writeInt(count);
        dest.writeDouble(rating);
        dest.writeString(address);
        dest.writeInt(active? 1:0);
        dest.writeParcelable(options, flags);   
        dest.writeParcelable(payment, flags);
        dest.writeInt(verified? 1:0);
        dest.writeParcelable(location, flags);
        dest.writeSerializable(card);
    }
}
