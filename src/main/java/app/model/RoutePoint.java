package app.model;

import java.io.Serializable;

/** A point of a ride's route. */
public class RoutePoint implements Serializable {

	private static final long serialVersionUID = 7730123L;

	public double latitude;
	public double longitude;
}
