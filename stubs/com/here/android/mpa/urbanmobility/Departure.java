// Stand-in for the HERE transit Departure.
package com.here.android.mpa.urbanmobility;

public abstract class Departure {
	public abstract RealTimeInfo getRealTimeInfo();
}
