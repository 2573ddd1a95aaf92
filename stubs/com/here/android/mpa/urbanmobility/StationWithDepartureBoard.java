// Stand-in for the HERE transit StationWithDepartureBoard.
package com.here.android.mpa.urbanmobility;

public abstract class StationWithDepartureBoard {
	public abstract DepartureBoard getDepartureBoard();
}
