// Stand-in for the Facebook CallbackManager (minified e.c.j).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
