package app.model;

import java.io.Serializable;

/**
 * One ride of the history list (ActDispatch, HistoryAdapter, ActRating), copied from a stored
 * ride.
 */
public class DispatchOrder implements Serializable {

	private static final long serialVersionUID = 7730122L;

	public String id;
	public String os;
	/** Ride status code; "S" marks a scheduled ride. */
	public String status;
	public String scheduled;
	public String date;
	public String passenger;
	public String address;
	public String addressNumber;
	public String complement;
	public String neighborhood;
	public String city;
	public String state;
	public String reference;
	public String destination;
	public String latitude;
	public String longitude;
	public String paymentMethod;
	public int rating;
	public byte[] photo;
}
