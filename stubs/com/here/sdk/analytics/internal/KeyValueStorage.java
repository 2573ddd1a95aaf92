// Stand-in for the HERE analytics KeyValueStorage.
package com.here.sdk.analytics.internal;

public interface KeyValueStorage {
}
