// Stand-in for the Places AutocompletePrediction: a directory place offered for the typed text; the style marks the matched text.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.text.Normalizer;
import java.util.Locale;

public final class AutocompletePrediction {
	private final Place place;
	private final String query;

	public AutocompletePrediction(Place place, String query) {
		this.place = place;
		this.query = query;
	}

	public String getPlaceId() {
		return place.getId();
	}

	public SpannableString getPrimaryText(CharacterStyle style) {
		return mark(place.getName(), style);
	}

	public SpannableString getSecondaryText(CharacterStyle style) {
		return mark(place.getAddress(), style);
	}

	public SpannableString getFullText(CharacterStyle style) {
		return mark(place.getName() + ", " + place.getAddress(), style);
	}

	/** Lower case without accents, as the search compares text. */
	public static String fold(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	private SpannableString mark(String text, CharacterStyle style) {
		SpannableString span = new SpannableString(text);
		if (style != null) {
			String folded = fold(text);
			for (String word : fold(query).trim().split("\\s+")) {
				// Styles only the first hit of each folded query word, found locally; the library
				// takes matched ranges from the service.
				int at = word.isEmpty() ? -1 : folded.indexOf(word);
				if (at >= 0) {
					span.setSpan(CharacterStyle.wrap(style), at, at + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return span;
	}
}
