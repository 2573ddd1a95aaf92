// Stand-in for the Facebook CallbackManager: the same interface as e.c.j under its real name.
package com.facebook;

import android.content.Intent;

public interface CallbackManager extends e.c.j {
	default boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return a(requestCode, resultCode, data);
	}
}
