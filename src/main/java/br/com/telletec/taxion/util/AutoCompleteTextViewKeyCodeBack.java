package br.com.telletec.taxion.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The layouts' name for the search field: a ClsCustomAutoCompleteTextView.
 */
public class AutoCompleteTextViewKeyCodeBack extends ClsCustomAutoCompleteTextView {
	public AutoCompleteTextViewKeyCodeBack(Context context) {
		super(context);
	}

	public AutoCompleteTextViewKeyCodeBack(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
