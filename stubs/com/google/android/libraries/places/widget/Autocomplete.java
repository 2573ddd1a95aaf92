// Stand-in for the Places Autocomplete screen's intents. The screen itself is a host not rebuilt here: its result carries the picked place's id as the string extra "places/selected_place" (found in the directory of Places) or a message as "places/status".
package com.google.android.libraries.places.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

	/** The picked place with every field, or null if the id is not in the directory. */
	public static Place getPlaceFromIntent(Intent intent) {
		String id = intent.getStringExtra("places/selected_place");
		for (Place place : Places.directory()) {
			if (place.getId().equals(id)) {
				return place;
			}
		}
		return null;
	}

	public static Status getStatusFromIntent(Intent intent) {
		return new Status(intent.getStringExtra("places/status"));
	}

	public static class IntentBuilder {
		private final AutocompleteActivityMode mode;
		private final List<Place.Field> fields;
		private LocationBias locationBias;

		public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
			this.mode = mode;
			this.fields = fields;
		}

		public IntentBuilder setLocationBias(LocationBias locationBias) {
			this.locationBias = locationBias;
			return this;
		}

		/** The intent that opens the autocomplete screen. */
		public Intent build(Context context) {
			ArrayList<String> names = new ArrayList<>();
			for (Place.Field field : fields) {
				names.add(field.name());
			}
			return new Intent().setComponent(new ComponentName(context.getPackageName(), "com.google.android.libraries.places.widget.AutocompleteActivity"))
					.putExtra("places/mode", mode.name()).putStringArrayListExtra("places/fields", names);
		}
	}
}
