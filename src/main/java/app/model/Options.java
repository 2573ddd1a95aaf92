/*
 * Carries the chosen ride options between screens, either as a Parcel or through Java
 * serialization. The Parcel constructor reads restrictions, details, year and evaluation in the
 * same order writeToParcel writes them. Changing one order without the other would mix up the
 * values.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Ride options chosen on the restrictions screen: the selected restrictions ("|"-separated),
 * their details, the minimum vehicle year and the minimum driver rating.
 */
public class Options implements Parcelable, Serializable {

	private static final long serialVersionUID = 7730126L;

	public String restrictions;
	public String details;
	public int year;
	public int evaluation;

	public Options() {
	}

	public Options(String restrictions, String details, int year, int evaluation) {
		this.restrictions = restrictions;
		this.details = details;
		this.year = year;
		this.evaluation = evaluation;
	}

	private Options(Parcel in) {
		this(in.readString(), in.readString(), in.readInt(), in.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(restrictions);
		dest.writeString(details);
		dest.writeInt(year);
		dest.writeInt(evaluation);
	}

	/**
	 * Android looks up CREATOR to rebuild an Options object from a Parcel. newArray only
	 * allocates, with every slot null.
	 */
	public static final Creator<Options> CREATOR = new Creator<Options>() {
		public Options createFromParcel(Parcel in) {
			return new Options(in);
		}

		public Options[] newArray(int size) {
			return new Options[size];
		}
	};
}
