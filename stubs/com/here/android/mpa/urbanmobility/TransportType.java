// Stand-in for the HERE transit TransportType.
package com.here.android.mpa.urbanmobility;

public enum TransportType {
	BUS, RAIL, SUBWAY, TRAM, FERRY
}
