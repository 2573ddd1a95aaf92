// Stand-in for androidx.multidex.MultiDexApplication (minified c.t.f): a framework Application.
package c.t;

import android.app.Application;
import android.content.Context;

public class f_2 extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		e_2.e(this);
	}
}
