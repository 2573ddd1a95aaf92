// Stand-in for androidx.drawerlayout.widget.DrawerLayout: a FrameLayout whose child placed at the start edge is the drawer, shown only while open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
	private final List<DrawerListener> listeners = new ArrayList<>();

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View drawer = findDrawer(Gravity.START);
		if (drawer != null) {
			drawer.setVisibility(View.GONE);
		}
	}

	/** The child whose layout_gravity is the given edge (start/left or end/right). */
	private View findDrawer(int gravity) {
		int edge = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if (childGravity != LayoutParams.UNSPECIFIED_GRAVITY
					&& (Gravity.getAbsoluteGravity(childGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == edge) {
				return child;
			}
		}
		return null;
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && drawer.getVisibility() == View.VISIBLE;
	}

	/**
	 * When no drawer sits at that edge this stub does nothing, whereas DrawerLayout throws
	 * IllegalArgumentException; opening here is instant, with no slide or scrim.
	 */
	public void openDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null && drawer.getVisibility() != View.VISIBLE) {
			drawer.setVisibility(View.VISIBLE);
			drawer.bringToFront();
			for (DrawerListener listener : new ArrayList<>(listeners)) {
				listener.onDrawerOpened(drawer);
			}
		}
	}

	public void closeDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null && drawer.getVisibility() == View.VISIBLE) {
			drawer.setVisibility(View.GONE);
			for (DrawerListener listener : new ArrayList<>(listeners)) {
				listener.onDrawerClosed(drawer);
			}
		}
	}

	public void addDrawerListener(DrawerListener listener) {
		listeners.add(listener);
	}

	/**
	 * This listener lacks the real interface's slide and state-change callbacks.
	 */
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}
}
