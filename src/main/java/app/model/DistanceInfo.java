package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A ride request as sent to the back end (GET_TAXI_POST): passenger, origin, destination, payment
 * and options. Coordinates are text with a decimal comma.
 */
public class DistanceInfo implements Serializable {

	private static final long serialVersionUID = 7730125L;

	public String passengerName;
	public String cellphone;
	public String email;
	public String address;
	public String number;
	public String complement;
	public String neighborhood;
	public String city;
	public String state;
	public String zipCode;
	public String reference;
	public String fullAddress;
	public String latitude;
	public String longitude;
	public String accuracy;
	public Destination destination;
	public String destinationReference;
	public ArrayList<GeocodeResult2> waypoints;
	public String observation;
	public String notes;
	/** Dates as "dd/MM/yyyy HH:mm:ss". */
	public String requestDate;
	public String requestDateOffset;
	public String scheduledDate;
	public String scheduledDateOffset;
	public String payformCode;
	public int paymentId;
	public String cardUserId;
	public String voucherCode;
	public String voucherPassword;
	public String promotionalCode;
	public String accountCode;
	public int accountId;
	public String accountName;
	public String accountNumber;
	public int discount;
	public int typeCar;
	public String option;
	public String requiredField;
	public int yearVehicle;
	public int driverEvaluation;
	public double estimatedValue;
	/** Route distance and duration as whole numbers, 0 when unknown. */
	public int distance;
	public int duration;
	public int closePrice;
	/** The destination, stored as a recent address when the request is sent. */
	public FavoriteGroup recent = new FavoriteGroup();
}
