// Stand-in for the HERE analytics SQLiteDatabaseConnectListener.
package com.here.sdk.analytics.internal;

public interface SQLiteDatabaseConnectListener {
}
