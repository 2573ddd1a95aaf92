// Stand-in for the Facebook GraphResponse (minified e.c.z; error is null on success).
package com.facebook;

public class GraphResponse {
	public final Object error;

	GraphResponse(Object error) {
		this.error = error;
	}
}
