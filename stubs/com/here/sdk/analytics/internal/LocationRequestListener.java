// Stand-in for the HERE analytics LocationRequestListener.
package com.here.sdk.analytics.internal;

public interface LocationRequestListener {
}
