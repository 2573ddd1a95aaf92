// Stand-in for the Places AddressComponent: one part of an address with its types.
package com.google.android.libraries.places.api.model;

import java.util.Arrays;
import java.util.List;

public final class AddressComponent {
	private final String shortName;
	private final List<String> types;

	public AddressComponent(String shortName, String... types) {
		this.shortName = shortName;
		this.types = Arrays.asList(types);
	}

	public String getShortName() {
		return shortName;
	}

	public List<String> getTypes() {
		return types;
	}
}
