// Stand-in for TapTargetView's ViewTapTarget (minified e.d.a.g): a TapTarget around a view.
package com.getkeepsafe.taptargetview;

import android.view.View;

public class ViewTapTarget extends TapTarget {
	private final View view;

	public ViewTapTarget(View view, CharSequence title, CharSequence description) {
		super(title, description);
		this.view = view;
	}

	@Override
	int[] bounds() {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new int[] {location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()};
	}
}
