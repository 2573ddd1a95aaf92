// Stand-in for the Facebook login screen; it is a host not rebuilt here (not declared in the manifest, so login cannot start it).
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}
