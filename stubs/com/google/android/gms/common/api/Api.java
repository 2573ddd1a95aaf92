// Stand-in for the Play services Api: names a service a GoogleApiClient connects to.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
	private final String name;

	public Api(String name) {
		this.name = name;
	}

	public interface ApiOptions {
		final class NoOptions implements ApiOptions {
		}
	}
}
