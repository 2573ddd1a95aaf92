/*
 * Gathers one leg of a connection into immutable public fields that the constructor stores as
 * given, without checks. The five per-leg lists are kept by reference. A null list means that data
 * was not looked up, so readers must tell null apart from an empty list.
 */
package transit.parser.model;

import transit.parser.TransportMode;

import java.util.List;

/**
 * One leg of a connection: a walk or a ride, with what belongs to it. Null lists were not looked up.
 */
public class Section {
	/**
	 * Boxed, so it may be null, unlike distance and duration, which are primitives and always hold
	 * a value.
	 */
	public final Integer uncertainty;
	public final String id;
	public final TransportMode mode;
	public final DepartureEndpoint departure;
	public final ArrivalEndpoint arrival;
	public final Geometry geometry;
	/** Metres. */
	public final int distance;
	/** Seconds. */
	public final long duration;
	public final List<StopTime> stopTimes;
	public final List<Fare> fares;
	public final List<Maneuver> maneuvers;
	public final List<Link> links;
	public final List<ServiceAlert> alerts;

	public Section(Integer uncertainty, String id, TransportMode mode, DepartureEndpoint departure, ArrivalEndpoint arrival,
			Geometry geometry, int distance, long duration, List<StopTime> stopTimes, List<Fare> fares, List<Maneuver> maneuvers,
			List<Link> links, List<ServiceAlert> alerts) {
		this.uncertainty = uncertainty;
		this.id = id;
		this.mode = mode;
		this.departure = departure;
		this.arrival = arrival;
		this.geometry = geometry;
		this.distance = distance;
		this.duration = duration;
		this.stopTimes = stopTimes;
		this.fares = fares;
		this.maneuvers = maneuvers;
		this.links = links;
		this.alerts = alerts;
	}
}
