// Stand-in for the HERE Image: a marker image from a drawable resource.
package com.here.android.mpa.common;

import java.io.IOException;

public class Image {
	private int resourceId;

	public void setImageResource(int resourceId) throws IOException {
		this.resourceId = resourceId;
	}
}
