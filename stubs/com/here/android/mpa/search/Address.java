// Stand-in for the HERE search Address: the fields of an entry of the street list (see Request).
package com.here.android.mpa.search;

import backend.Geo;

public class Address {
	private final Geo.Street street;

	Address(Geo.Street street) {
		this.street = street;
	}

	public String getStreet() {
		return street.street;
	}

	public String getHouseNumber() {
		return street.number;
	}

	public String getDistrict() {
		return street.district;
	}

	public String getCity() {
		return street.city;
	}

	public String getState() {
		return street.state;
	}
}
