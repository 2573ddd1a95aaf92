// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: rows one after another in one orientation.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.o {
	public static final int VERTICAL = LinearLayout.VERTICAL;

	public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(orientation);
	}
}
