/*
 * Immutable holder: every field is final and set once by the constructor, which stores its
 * arguments without checks, so any may be null.
 */
package transit.parser.model;

import java.util.Date;

/**
 * The social-media post an alert was published as.
 */
public class Branding {
	public final String message;
	public final Date time;
	public final String displayName;
	public final String user;
	public final String avatar;

	public Branding(String message, Date time, String displayName, String user, String avatar) {
		this.message = message;
		this.time = time;
		this.displayName = displayName;
		this.user = user;
		this.avatar = avatar;
	}
}
