// Stand-in for the Firebase instance id Metadata under its minified name e.e.b.j.q (a = getDefaultSenderId).
package e.e.b.j;

import com.google.firebase.FirebaseApp;

public class q {
	public static String a(FirebaseApp app) {
		return app.getSenderId();
	}
}
