// Stand-in for the Places FetchPlaceRequest: a place id and the fields wanted.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {
	final String placeId;
	final List<Place.Field> fields;

	private FetchPlaceRequest(String placeId, List<Place.Field> fields) {
		this.placeId = placeId;
		this.fields = fields;
	}

	public static Builder builder(String placeId, List<Place.Field> fields) {
		return new Builder(placeId, fields);
	}

	/**
	 * Lacks the session and cancellation token setters of the library's builder.
	 */
	public static final class Builder {
		private final String placeId;
		private final List<Place.Field> fields;

		private Builder(String placeId, List<Place.Field> fields) {
			this.placeId = placeId;
			this.fields = fields;
		}

		public FetchPlaceRequest build() {
			return new FetchPlaceRequest(placeId, fields);
		}
	}
}
