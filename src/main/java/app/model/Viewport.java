/*
 * Serializable and Parcelable pair of map coordinates with a zoom level. The Parcel constructor
 * reads zoom, origin and target in the same order writeToParcel writes them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Viewport implements Serializable, Parcelable {
	
	public int zoom;
	public LatLng origin;
	public LatLng target;
	
	public Viewport(){};
	
	public Viewport(int zoom, LatLng origin, LatLng target){
		this.zoom = zoom;
		this.origin = origin;
		this.target = target;
	}

	/**
	 * Leaves zoom at 0.
	 */
	public Viewport(LatLng origin, LatLng target){
		this.origin = origin;
		this.target = target;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Viewport(Parcel in){
        zoom = in.readInt();
        // LatLng's class loader is passed so the Parcelable values can be rebuilt; a null that was
        // written reads back as null.
        origin = (LatLng)in.readParcelable(LatLng.class.getClassLoader());
        target = (LatLng)in.readParcelable(LatLng.class.getClassLoader());
    }
	public static final Parcelable.Creator<Viewport> CREATOR = new Parcelable.Creator<Viewport>() {
        public Viewport createFromParcel(Parcel in) {
            return new Viewport(in);
        }

        public Viewport[] newArray(int size) {
            return new Viewport[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(zoom);
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(target, flags);
    }
}
