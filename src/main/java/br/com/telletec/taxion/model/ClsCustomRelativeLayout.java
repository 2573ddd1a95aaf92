/*
 * RelativeLayout that tells an optional TouchListener about touch down, move and up and about size
 * changes, while leaving every touch event to normal dispatch.
 */
package br.com.telletec.taxion.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ClsCustomRelativeLayout extends RelativeLayout {

	public interface TouchListener {
		public void onDown();

		public void onMove();

		public void onUp();

		public void onResized();
	}

	public TouchListener listener;

	public ClsCustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (listener == null) {
			return super.dispatchTouchEvent(event);
		}

		// Other actions, such as ACTION_CANCEL, go on to children without a callback.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			listener.onDown();
			break;
		case MotionEvent.ACTION_MOVE:
			listener.onMove();
			break;
		case MotionEvent.ACTION_UP:
			listener.onUp();
			break;
		}

		// Callbacks fire before any child sees the event.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Runs after the parent has handled the size change, so the listener sees the new size.
		if (listener != null) {
			listener.onResized();
		}
	}

	public void setEventChangedListener(TouchListener listener) {
		this.listener = listener;
	}
}
