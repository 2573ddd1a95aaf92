// Stand-in for the Play services GooglePlayServicesUtilLight under its minified name e.e.a.b.e.f (a = GOOGLE_PLAY_SERVICES_VERSION_CODE).
package e.e.a.b.e;

public class f_2 {
	public static final int a = 12451000;
}
