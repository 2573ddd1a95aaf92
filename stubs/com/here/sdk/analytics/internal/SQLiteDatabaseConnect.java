// Stand-in for the HERE analytics SQLiteDatabaseConnect.
package com.here.sdk.analytics.internal;

public interface SQLiteDatabaseConnect {
}
