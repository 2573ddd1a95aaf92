// Stand-in for the HERE SearchRequest: a text search around a centre.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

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
}
