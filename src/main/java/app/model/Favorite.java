package app.model;

import java.io.Serializable;

/**
 * A saved address (table Favorite and the favorites web service). type 1 is home, 2 is work.
 * Coordinates are text with a comma or dot decimal mark.
 */
public class Favorite implements Serializable {

	private static final long serialVersionUID = 5520417L;

	/** Whether the favorite is on in the favorites list (ON) or marked for removal (OFF). */
	public enum FavoriteStatus {
		ON,
		OFF
	}

	/** Row id (_id). */
	public int id;
	/** Id on the server, 0 while not synchronized. */
	public int favoriteId;
	public String name;
	public String address;
	public String addressNumber;
	public String complement;
	public String neighborhood;
	public String city;
	public String state;
	public String postalCode;
	public String reference;
	public String lat;
	public String lng;
	public int active;
	public int type;
	/** 1 for a recent copied into the list of favorites. */
	public int kind;
	public FavoriteStatus status;
}
