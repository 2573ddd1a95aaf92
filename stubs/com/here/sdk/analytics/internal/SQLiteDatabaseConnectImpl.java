// Stand-in for the HERE analytics SQLiteDatabaseConnectImpl: the event database at a path.
package com.here.sdk.analytics.internal;

import android.app.Application;

public class SQLiteDatabaseConnectImpl implements SQLiteDatabaseConnect {
	private final Application app;
	private final String path;
	private final SQLiteDatabaseConnectListener listener;

	public SQLiteDatabaseConnectImpl(Application app, String path, SQLiteDatabaseConnectListener listener) {
		this.app = app;
		this.path = path;
		this.listener = listener;
	}
}
