// Stand-in for the HERE PlaceLink: an entry of the street list found by a SearchRequest; its title is street and number, its vicinity district, city and state.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import backend.Geo;

public class PlaceLink extends DiscoveryResult {
	private final Geo.Street street;

	PlaceLink(Geo.Street street) {
		this.street = street;
	}

	@Override
	public ResultType getResultType() {
		return ResultType.PLACE;
	}

	public String getId() {
		return street.lat + "," + street.lng;
	}

	public String getTitle() {
		return street.street + ", " + street.number;
	}

	public String getVicinity() {
		return street.district + "<br/>" + street.city + " - " + street.state;
	}

	public GeoCoordinate getPosition() {
		return new GeoCoordinate(street.lat, street.lng);
	}
}
