package app.model;

import java.io.Serializable;

/**
 * A ride's destination (or a stop): the text the passenger entered and, when known, its
 * coordinates as text.
 */
public class Destination implements Serializable {

	private static final long serialVersionUID = 8812093L;

	public String name;
	public String latitude = "";
	public String longitude = "";

	public Destination() {
	}

	public Destination(String name) {
		this.name = name;
	}

	public Destination(String name, String latitude, String longitude) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
