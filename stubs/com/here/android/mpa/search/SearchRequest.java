// Stand-in for the HERE SearchRequest: a text search over the street list (see Request), best match first; the centre it is given is kept.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

import backend.Geo;

public class SearchRequest extends DiscoveryRequest {
	private final String query;
	private GeoCoordinate center;

	public SearchRequest(String query) {
		this.query = query;
	}

	public SearchRequest setSearchCenter(GeoCoordinate center) {
		this.center = center;
		return this;
	}

	@Override
	DiscoveryResultPage answer(Geo geo) {
		List<DiscoveryResult> items = new ArrayList<>();
		for (Geo.Street street : geo.search(query)) {
			if (collectionSize == 0 || items.size() < collectionSize) {
				items.add(new PlaceLink(street));
			}
		}
		return new DiscoveryResultPage(items);
	}
}
