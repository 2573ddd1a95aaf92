// Stand-in for the HERE analytics HttpClient.
package com.here.sdk.analytics.internal;

public interface HttpClient {
}
