// Stand-in for the HERE search Location: an entry of the street list (see Request) with its coordinate, which is also its one access point.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.Collections;
import java.util.List;

import backend.Geo;

public class Location {
	private final Geo.Street street;

	Location(Geo.Street street) {
		this.street = street;
	}

	public Address getAddress() {
		return new Address(street);
	}

	public GeoCoordinate getCoordinate() {
		return new GeoCoordinate(street.lat, street.lng);
	}

	public List<NavigationPosition> getAccessPoints() {
		return Collections.singletonList(new NavigationPosition(getCoordinate()));
	}
}
