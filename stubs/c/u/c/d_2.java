// Stand-in for androidx.recyclerview.widget.DividerItemDecoration (minified c.u.c.d): draws the divider between rows.
package c.u.c;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class d_2 extends RecyclerView.ItemDecoration {
	/** mDivider */
	public Drawable a;

	public d_2(Context context, int orientation) {
		TypedArray attrs = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
		a = attrs.getDrawable(0);
		attrs.recycle();
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent) {
		if (a == null) {
			return;
		}
		for (int index = 0; index < parent.getChildCount() - 1; index++) {
			View child = parent.getChildAt(index);
			a.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + a.getIntrinsicHeight());
			a.draw(canvas);
		}
	}
}
