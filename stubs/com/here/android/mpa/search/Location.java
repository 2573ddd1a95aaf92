// Stand-in for the HERE search Location: an address with its coordinate and access points.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.List;

public abstract class Location {
	public abstract Address getAddress();

	public abstract GeoCoordinate getCoordinate();

	public abstract List<NavigationPosition> getAccessPoints();
}
