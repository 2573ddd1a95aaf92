// Stand-in for TapTargetView (minified e.d.a.d): an overlay that dims the screen around the target and shows its texts; a tap goes to the listener (onTargetClick), dismissing removes it and tells the listener (onTargetDismissed).
package com.getkeepsafe.taptargetview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

public class TapTargetView extends View {
	private final ViewManager parent;
	private final TapTarget target;
	private final Listener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean dismissed;

	public TapTargetView(Context context, ViewManager parent, ViewGroup boundingParent, TapTarget target, Listener listener) {
		super(context);
		this.parent = parent;
		this.target = target;
		this.listener = listener;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TapTargetView.this.listener.onTargetClick(TapTargetView.this);
			}
		});
	}

	private int color(int resource, int fallback) {
		return resource == -1 ? fallback : getContext().getColor(resource);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int outer = color(target.i, Color.BLACK);
		canvas.drawColor(Color.argb((int) (target.c_4 * 255), Color.red(outer), Color.green(outer), Color.blue(outer)));
		int[] bounds = target.bounds();
		float density = getResources().getDisplayMetrics().density;
		float x = bounds == null ? getWidth() / 2f : (bounds[0] + bounds[2]) / 2f;
		float y = bounds == null ? getHeight() / 2f : (bounds[1] + bounds[3]) / 2f;
		paint.setColor(color(target.j, Color.WHITE));
		canvas.drawCircle(x, y, target.d * density, paint);
		float textY = y + (target.d + 24) * density;
		paint.setColor(color(target.k, Color.WHITE));
		paint.setTypeface(target.g);
		paint.setTextSize(target.m * density);
		canvas.drawText(target.title.toString(), 24 * density, textY, paint);
		if (target.description != null) {
			paint.setColor(color(target.l, Color.WHITE));
			paint.setTypeface(target.h);
			paint.setTextSize(target.n * density);
			canvas.drawText(target.description.toString(), 24 * density, textY + (target.m + 8) * density, paint);
		}
	}

	/** The overlay goes away once; tappedTarget tells the listener whether the user tapped the target. */
	public void dismiss(boolean tappedTarget) {
		if (dismissed) {
			return;
		}
		dismissed = true;
		parent.removeView(this);
		listener.onTargetDismissed(this, tappedTarget);
	}

	/** onTargetClick dismisses by default. */
	public static class Listener {
		public void onTargetClick(TapTargetView view) {
			view.dismiss(true);
		}

		public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
		}
	}
}
