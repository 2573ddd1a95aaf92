// Stand-in for the HERE analytics SegmentDatabaseMigratorImpl.
package com.here.sdk.analytics.internal;

import android.content.Context;

public class SegmentDatabaseMigratorImpl implements SegmentDatabaseMigrator {
	private final Context context;

	public SegmentDatabaseMigratorImpl(Context context) {
		this.context = context;
	}
}
