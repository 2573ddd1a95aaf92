// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: rows one after another in one orientation.
package androidx.recyclerview.widget;

import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.o {
	public static final int VERTICAL = LinearLayout.VERTICAL;

	public LinearLayoutManager(int orientation, boolean reverseLayout) {
		super(orientation);
	}
}
