// Stand-in for the HERE analytics EventData: the fields of one analytics event.
package com.here.sdk.analytics.internal;

import java.util.HashMap;

public abstract class EventData {
	public abstract EventType getType();

	public abstract String getTypeDescription();

	public abstract HashMap<String, Variant> getRoot();

	public abstract HashMap<String, Variant> getProperties();

	public abstract HashMap<String, Variant> getOptions();

	public abstract HashMap<String, Variant> getTraits();
}
