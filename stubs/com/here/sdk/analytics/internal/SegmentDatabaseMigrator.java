// Stand-in for the HERE analytics SegmentDatabaseMigrator.
package com.here.sdk.analytics.internal;

public interface SegmentDatabaseMigrator {
}
