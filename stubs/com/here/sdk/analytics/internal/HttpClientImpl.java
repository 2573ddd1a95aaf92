// Stand-in for the HERE analytics HttpClientImpl: the upload of events to a URL.
package com.here.sdk.analytics.internal;

public class HttpClientImpl implements HttpClient {
	private final String url;
	private final HttpClientListener listener;
	private final String userAgent;

	public HttpClientImpl(String url, HttpClientListener listener, String userAgent) {
		this.url = url;
		this.listener = listener;
		this.userAgent = userAgent;
	}
}
