/*
 * TextView that, when built from XML, swaps in a typeface loaded from the app's font assets and
 * adds subpixel text rendering; onDraw just defers to the parent.
 */
package br.com.telletec.taxion.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ClsSketchflowTextView extends AppCompatTextView {

	public ClsSketchflowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFont(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setFont(Context context) {
		AssetManager am = context.getAssets();
		Typeface myTypeface = Typeface.createFromAsset(am,
				"fonts/Sketchflow-Print.ttf");
		this.setTypeface(myTypeface);
		// OR-ing keeps the flags already set on the paint.
		this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

}
