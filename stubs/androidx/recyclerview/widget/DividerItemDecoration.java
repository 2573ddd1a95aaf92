// Stand-in for androidx.recyclerview.widget.DividerItemDecoration (minified c.u.c.d): draws the divider between rows.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	public Drawable mDivider;

	/**
	 * Orientation is ignored here, so dividers are only horizontal lines.
	 */
	public DividerItemDecoration(Context context, int orientation) {
		TypedArray attrs = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
		mDivider = attrs.getDrawable(0);
		attrs.recycle();
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent) {
		if (mDivider == null) {
			return;
		}
		// No divider is drawn after the last row, unlike the real decoration.
		for (int index = 0; index < parent.getChildCount() - 1; index++) {
			View child = parent.getChildAt(index);
			mDivider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mDivider.getIntrinsicHeight());
			mDivider.draw(canvas);
		}
	}
}
