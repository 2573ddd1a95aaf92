package br.com.telletec.taxion.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that tells a listener when the back key closes the keyboard.
 */
public class ClsCustomEditText extends EditText {
	public ImeBackListener imeBackListener;

	public interface ImeBackListener {
		/** Called when back is released while the field has the keyboard. */
		default void onImeBack(ClsCustomEditText view, String text) {
		}
	}

	public ClsCustomEditText(Context context) {
		super(context);
	}

	public ClsCustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClsCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnEditTextImeBackListener(ImeBackListener listener) {
		this.imeBackListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && imeBackListener != null) {
			imeBackListener.onImeBack(this, getText().toString());
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
