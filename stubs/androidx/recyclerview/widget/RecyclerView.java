// Stand-in for androidx.recyclerview.widget.RecyclerView: a LinearLayout that shows one row per adapter item once it has an adapter and a layout manager.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
	private Adapter adapter;
	private o layoutManager;
	private final List<ItemDecoration> decorations = new ArrayList<>();

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/**
	 * Rows are built only here and in setLayoutManager, since this Adapter has no change
	 * notifications to rebuild them.
	 */
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		populate();
	}

	public void setLayoutManager(o layoutManager) {
		this.layoutManager = layoutManager;
		setOrientation(layoutManager.orientation);
		populate();
	}

	public void addItemDecoration(ItemDecoration decoration) {
		decorations.add(decoration);
		invalidate();
	}

	/** Without an adapter or a layout manager no row is laid out. */
	@SuppressWarnings("unchecked")
	private void populate() {
		removeAllViews();
		if (adapter == null || layoutManager == null) {
			return;
		}
		for (int position = 0; position < adapter.getItemCount(); position++) {
			// Every item gets a holder of its own at once, with view type always 0, and nothing is
			// recycled, unlike RecyclerView.
			ViewHolder holder = adapter.onCreateViewHolder(this, 0);
			adapter.onBindViewHolder(holder, position);
			addView(holder.itemView);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		for (ItemDecoration decoration : decorations) {
			decoration.onDraw(canvas, this);
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();
	}

	public abstract static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	/** LayoutManager */
	public abstract static class o {
		final int orientation;

		o(int orientation) {
			this.orientation = orientation;
		}
	}

	public abstract static class ItemDecoration {
		public void onDraw(Canvas canvas, RecyclerView parent) {
		}
	}
}
