// Stand-in for the HERE ApplicationContext: the Android context the engine runs in.
package com.here.android.mpa.common;

import android.content.Context;

public class ApplicationContext {
	private final Context context;

	public ApplicationContext(Context context) {
		this.context = context.getApplicationContext();
	}
}
