// Stand-in for the HERE SDK internal TransportTypeConverter: transport types as the transit service names them.
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.TransportType;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class TransportTypeConverter {
	public static Set<String> convert(EnumSet<TransportType> types) {
		Set<String> names = new HashSet<>();
		for (TransportType type : types) {
			names.add(type.name().toLowerCase(Locale.ROOT));
		}
		return names;
	}
}
