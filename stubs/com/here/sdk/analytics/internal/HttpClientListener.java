// Stand-in for the HERE analytics HttpClientListener.
package com.here.sdk.analytics.internal;

public interface HttpClientListener {
}
