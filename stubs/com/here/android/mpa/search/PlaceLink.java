// Stand-in for the HERE PlaceLink: a place found by the search service.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public abstract class PlaceLink extends DiscoveryResult {
	public abstract String getId();

	public abstract String getTitle();

	public abstract String getVicinity();

	public abstract GeoCoordinate getPosition();
}
