// Stand-in for the HERE RoutingError.
package com.here.android.mpa.routing;

public enum RoutingError {
	NONE, NO_CONNECTIVITY
}
