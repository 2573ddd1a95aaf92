// Stand-in for the Facebook InternalAppEventsLogger (minified e.c.k0.s; a = its logger, minified name kept).
package com.facebook.appevents;

public class InternalAppEventsLogger {
	public final AppEventsLoggerImpl a = new AppEventsLoggerImpl();
}
