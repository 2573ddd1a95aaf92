// Stand-in for the HERE analytics LocationRequest.
package com.here.sdk.analytics.internal;

public interface LocationRequest {
}
