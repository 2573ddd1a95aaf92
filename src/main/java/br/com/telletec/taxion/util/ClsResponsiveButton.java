/*
 * Lowers the button's opacity to 0.6 while pressed and restores full opacity on release.
 */
package br.com.telletec.taxion.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that dims while pressed, so a touch shows at once.
 */
public class ClsResponsiveButton extends Button {
	public ClsResponsiveButton(Context context) {
		super(context);
	}

	public ClsResponsiveButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClsResponsiveButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setPressed(boolean pressed) {
		// The superclass call keeps the normal pressed state; the alpha change only follows it.
		super.setPressed(pressed);
		setAlpha(pressed ? 0.6f : 1f);
	}
}
