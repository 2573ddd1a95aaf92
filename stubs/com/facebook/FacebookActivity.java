// Stand-in for the Facebook login screen, a host not rebuilt here: it signs nobody in, so it ends at once as a cancelled sign-in (RESULT_CANCELED to the screen that started it).
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
