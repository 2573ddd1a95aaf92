// Stand-in for the HERE transit RealTimeInfo.
package com.here.android.mpa.urbanmobility;

public abstract class RealTimeInfo {
}
