// Stand-in for the HERE NavigationPosition.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public abstract class NavigationPosition {
	public abstract GeoCoordinate getCoordinate();
}
