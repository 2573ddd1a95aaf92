// Stand-in for the Facebook InternalAppEventsLogger (minified e.c.k0.s; a = its logger).
package e.c.k0;

import com.facebook.appevents.AppEventsLoggerImpl;

public class s {
	public final AppEventsLoggerImpl a = new AppEventsLoggerImpl();
}
