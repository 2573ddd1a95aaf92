// Stand-in for the HERE analytics DeviceIdGenerator: a stable id derived from the first device id there is.
package com.here.sdk.analytics.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdGenerator {
	private final DeviceIdRetriever retriever;

	public DeviceIdGenerator(DeviceIdRetriever retriever) {
		this.retriever = retriever;
	}

	/** A name-based UUID of the IMEI, the MEID or the Android id, or null when there is none. */
	public String generate() {
		for (String id : new String[] {retriever.getIMEI(), retriever.getMEID(), retriever.getAndroidId()}) {
			if (id != null && !id.isEmpty()) {
				return UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString();
			}
		}
		return null;
	}
}
