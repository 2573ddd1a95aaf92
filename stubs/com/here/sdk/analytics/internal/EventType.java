// Stand-in for the HERE analytics EventType.
package com.here.sdk.analytics.internal;

public enum EventType {
	SDK, IDENTIFY, TRACK, PAGE, SCREEN
}
