// Stand-in for the HERE transit MultiBoardResult: the departure boards of several stations.
package com.here.android.mpa.urbanmobility;

import java.util.List;

public class MultiBoardResult {
	private final List<StationWithDepartureBoard> stations;

	public MultiBoardResult(List<StationWithDepartureBoard> stations) {
		this.stations = stations;
	}
}
