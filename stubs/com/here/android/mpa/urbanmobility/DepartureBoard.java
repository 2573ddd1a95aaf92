// Stand-in for the HERE transit DepartureBoard.
package com.here.android.mpa.urbanmobility;

import java.util.List;

public abstract class DepartureBoard {
	public abstract List<Departure> getDepartures();
}
