package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The business or voucher behind a payment: its code and name, the e-voucher or e-ticket number
 * (document) with its password (department), and the business picked in the search.
 */
public class PaymentInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 7730127L;

	public String code;
	/** Name shown for the code. */
	public String message;
	public String document;
	public String department;
	public int businessId;
	public String businessName;
	public String businessSector;

	public PaymentInfo(String code, String message, String document, String department) {
		this.code = code;
		this.message = message;
		this.document = document;
		this.department = department;
	}

	private PaymentInfo(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readString());
		businessId = in.readInt();
		businessName = in.readString();
		businessSector = in.readString();
	}

	public String getCode() {
		return code;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(message);
		dest.writeString(document);
		dest.writeString(department);
		dest.writeInt(businessId);
		dest.writeString(businessName);
		dest.writeString(businessSector);
	}

	public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
		public PaymentInfo createFromParcel(Parcel in) {
			return new PaymentInfo(in);
		}

		public PaymentInfo[] newArray(int size) {
			return new PaymentInfo[size];
		}
	};
}
