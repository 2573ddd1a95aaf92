// Stand-in for the Places Place: a place of the directory, with only the fields a request asked for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class Place {
	private final String id;
	private final String name;
	private final String address;
	private final LatLng latLng;
	private final AddressComponents addressComponents;

	public Place(String id, String name, String address, LatLng latLng, AddressComponents addressComponents) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.latLng = latLng;
		this.addressComponents = addressComponents;
	}

	/** This place with only the given fields filled in. */
	public Place only(List<Field> fields) {
		return new Place(fields.contains(Field.ID) ? id : null, fields.contains(Field.NAME) ? name : null,
				fields.contains(Field.ADDRESS) ? address : null, fields.contains(Field.LAT_LNG) ? latLng : null,
				fields.contains(Field.ADDRESS_COMPONENTS) ? addressComponents : null);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public AddressComponents getAddressComponents() {
		return addressComponents;
	}

	public enum Field {
		ADDRESS, ADDRESS_COMPONENTS, ID, LAT_LNG, NAME
	}
}
