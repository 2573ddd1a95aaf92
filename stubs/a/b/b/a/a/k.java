// Stand-in for the base request of the HERE SDK's bundled transit client (minified a.b.b.a.a.k; d query, e_4 filter, f language, g offline content, f() = URL).
package a.b.b.a.a;

import android.net.Uri;

public class k {
	private final String urlPrefix;
	private final String authenticator;
	private final String origin;
	private final String path;
	public String d;
	public String e_4;
	public String f;
	public String g;

	public k(String urlPrefix, String authenticator, String origin, String path) {
		this.urlPrefix = urlPrefix;
		this.authenticator = authenticator;
		this.origin = origin;
		this.path = path;
	}

	/** The request's URL. */
	public String f() {
		Uri.Builder url = Uri.parse(urlPrefix + path).buildUpon().appendQueryParameter("app", origin).appendQueryParameter("auth", authenticator);
		if (d != null) {
			url.appendQueryParameter("q", d);
		}
		if (e_4 != null) {
			url.appendQueryParameter("filter", e_4);
		}
		if (f != null) {
			url.appendQueryParameter("lang", f);
		}
		return url.build().toString();
	}
}
