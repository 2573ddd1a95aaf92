// Stand-in for the Facebook AppEventsLoggerImpl: keeps each logged event instead of sending it.
package com.facebook.appevents;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLoggerImpl {
	/** The events logged so far; "_eventName" holds each event's name. */
	public final List<Bundle> events = new ArrayList<>();

	public void logEvent(String eventName, Double valueToSum, Bundle parameters) {
		Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
		event.putString("_eventName", eventName);
		if (valueToSum != null) {
			event.putDouble("_valueToSum", valueToSum);
		}
		events.add(event);
	}
}
