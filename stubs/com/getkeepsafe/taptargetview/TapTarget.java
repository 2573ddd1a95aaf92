// Stand-in for TapTargetView's TapTarget (minified e.d.a.c; its fields keep their minified names): what is highlighted and how (c_4 dim alpha, i outer colour, j target colour, k title colour, l description colour, m title size, n description size, g/h typefaces, d target radius, o..r flags).
package com.getkeepsafe.taptargetview;

import android.graphics.Typeface;

public class TapTarget {
	final CharSequence title;
	final CharSequence description;
	public float c_4 = 0.96f;
	public int d = 44;
	public Typeface g;
	public Typeface h;
	public int i = -1;
	public int j = -1;
	public int k = -1;
	public int l = -1;
	public int m = 20;
	public int n = 18;
	public boolean o;
	public boolean p = true;
	public boolean q = true;
	public boolean r;

	public TapTarget(CharSequence title, CharSequence description) {
		this.title = title;
		this.description = description;
	}

	/** Where the target is on the screen: {left, top, right, bottom}. */
	int[] bounds() {
		return null;
	}
}
