// Stand-in for the Places AddressComponents.
package com.google.android.libraries.places.api.model;

import java.util.List;

public final class AddressComponents {
	private final List<AddressComponent> components;

	/**
	 * The library builds these with newInstance instead.
	 */
	public AddressComponents(List<AddressComponent> components) {
		this.components = components;
	}

	public List<AddressComponent> asList() {
		return components;
	}
}
