/*
 * Lets a screen react to the back key before the input method handles it: a listener set through
 * setOnEditTextImeBackListener gets this field and its current text, and the key then goes on to
 * the normal pre-IME handling.
 */
package br.com.telletec.taxion.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView that tells a listener when the back key closes the keyboard.
 */
public class ClsCustomAutoCompleteTextView extends AutoCompleteTextView {
	public AutoCompleteListener imeBackListener;

	public interface AutoCompleteListener {
		/** Called when back is released while the field has the keyboard. */
		default void onImeBack(ClsCustomAutoCompleteTextView view, String text) {
		}
	}

	public ClsCustomAutoCompleteTextView(Context context) {
		super(context);
	}

	public ClsCustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClsCustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnEditTextImeBackListener(AutoCompleteListener listener) {
		this.imeBackListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the release counts, so one back press calls the listener once, not on both down and
		// up; with no listener set nothing is called.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && imeBackListener != null) {
			imeBackListener.onImeBack(this, getText().toString());
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
