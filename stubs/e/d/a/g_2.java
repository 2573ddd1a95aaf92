// Stand-in for TapTargetView's ViewTapTarget (minified e.d.a.g): a TapTarget around a view.
package e.d.a;

import android.view.View;

public class g_2 extends c_2 {
	private final View view;

	public g_2(View view, CharSequence title, CharSequence description) {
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
