package transit.parser.model;

import java.util.Date;

/**
 * A stop of a journey with its arrival and departure times (either may be null).
 */
public class StopTime {
	public final Station station;
	public final Date arrival;
	public final Date departure;
	public final StopDetails details;

	public StopTime(Station station, Date arrival, Date departure, StopDetails details) {
		this.station = station;
		this.arrival = arrival;
		this.departure = departure;
		this.details = details;
	}
}
