// Stand-in for the Play services GoogleApiAvailability under its minified name e.e.a.b.e.e.
package e.e.a.b.e;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class e_2 {
	/** getInstance */
	public static final e_2 d = new e_2();

	/** isGooglePlayServicesAvailable: the services the app uses are the stand-ins built with it, so they are there (SUCCESS). */
	public int c(Context context, int minVersion) {
		return 0;
	}

	/** isUserResolvableError: missing, outdated, disabled or invalid services. */
	public boolean d(int errorCode) {
		return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
	}

	/** getErrorDialog */
	public Dialog e(Activity activity, int errorCode, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
	}
}
