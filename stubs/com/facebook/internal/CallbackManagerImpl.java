// Stand-in for the Facebook CallbackManagerImpl under its real name: the same manager as e.c.m0.d_2.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public class CallbackManagerImpl extends e.c.m0.d_2 implements CallbackManager {
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return a(requestCode, resultCode, data);
	}
}
