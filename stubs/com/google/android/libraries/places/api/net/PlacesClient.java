// Stand-in for the Places PlacesClient: searches the directory in Places by the typed text and by place id.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

import e.e.a.b.n.h0;

public class PlacesClient {

	/** Places whose name or address holds every typed word (case and accents aside), in the country asked for; those inside the bias come first. */
	public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
		List<AutocompletePrediction> inside = new ArrayList<>();
		List<AutocompletePrediction> outside = new ArrayList<>();
		String[] words = AutocompletePrediction.fold(request.query == null ? "" : request.query).trim().split("\\s+");
		for (Place place : Places.directory()) {
			String text = AutocompletePrediction.fold(place.getName() + " " + place.getAddress());
			boolean match = words.length > 0 && !words[0].isEmpty();
			for (String word : words) {
				match &= text.contains(word);
			}
			if (match && request.country != null) {
				boolean country = false;
				for (AddressComponent component : place.getAddressComponents().asList()) {
					country |= component.getTypes().contains("country") && component.getShortName().equalsIgnoreCase(request.country);
				}
				match = country;
			}
			if (match) {
				AutocompletePrediction prediction = new AutocompletePrediction(place, request.query);
				if (request.locationBias == null || request.locationBias.contains(place.getLatLng())) {
					inside.add(prediction);
				} else {
					outside.add(prediction);
				}
			}
		}
		inside.addAll(outside);
		h0<FindAutocompletePredictionsResponse> task = new h0<>();
		task.setResult(new FindAutocompletePredictionsResponse(inside));
		return task;
	}

	/** The directory place with the id, with the fields asked for; an unknown id gets no answer. */
	public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
		h0<FetchPlaceResponse> task = new h0<>();
		for (Place place : Places.directory()) {
			if (place.getId().equals(request.placeId)) {
				task.setResult(new FetchPlaceResponse(place.only(request.fields)));
			}
		}
		return task;
	}
}
