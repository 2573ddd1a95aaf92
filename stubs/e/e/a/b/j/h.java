// Stand-in for the Google Maps UiSettings under its minified name e.e.a.b.j.h.
package e.e.a.b.j;

import com.google.android.gms.maps.UiSettings;

public class h extends UiSettings {
}
