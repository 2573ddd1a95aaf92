// Stand-in for the HERE SDK internal MultiBoardResultImpl: the stations of a parsed multi-board answer.
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.MultiBoardResult;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;

import java.util.List;

public class MultiBoardResultImpl {
	private final List<StationWithDepartureBoard> stations;

	public MultiBoardResultImpl(a.b.b.a.a.f0.q0 result) {
		stations = result.a;
	}

	public List<StationWithDepartureBoard> getStations() {
		return stations;
	}

	public static MultiBoardResult create(MultiBoardResultImpl impl) {
		return new MultiBoardResult(impl.stations);
	}
}
