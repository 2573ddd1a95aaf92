// Stand-in for the Places FindAutocompletePredictionsRequest: the typed text, a country and a preferred area.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationBias;

public final class FindAutocompletePredictionsRequest {
	final String query;
	final String country;
	final LocationBias locationBias;

	private FindAutocompletePredictionsRequest(String query, String country, LocationBias locationBias) {
		this.query = query;
		this.country = country;
		this.locationBias = locationBias;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private String query;
		private String country;
		private LocationBias locationBias;
		private AutocompleteSessionToken sessionToken;

		public Builder setQuery(String query) {
			this.query = query;
			return this;
		}

		public Builder setCountry(String country) {
			this.country = country;
			return this;
		}

		public Builder setLocationBias(LocationBias locationBias) {
			this.locationBias = locationBias;
			return this;
		}

		public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
			this.sessionToken = sessionToken;
			return this;
		}

		public FindAutocompletePredictionsRequest build() {
			// The session token is dropped, so requests carry none, unlike the library's request,
			// which keeps it.
			return new FindAutocompletePredictionsRequest(query, country, locationBias);
		}
	}
}
