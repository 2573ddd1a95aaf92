// Stand-in for the Places AutocompleteSessionToken: groups the requests of one search.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
	private final String token = UUID.randomUUID().toString();

	public static AutocompleteSessionToken newInstance() {
		return new AutocompleteSessionToken();
	}
}
