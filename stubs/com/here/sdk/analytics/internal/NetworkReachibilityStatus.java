// Stand-in for the HERE analytics NetworkReachibilityStatus.
package com.here.sdk.analytics.internal;

public enum NetworkReachibilityStatus {
	NOT_REACHABLE, REACHABLE_VIA_WIFI, REACHABLE_VIA_WWAN
}
