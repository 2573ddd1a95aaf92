// Stand-in for the multi-board request of the HERE SDK's bundled transit client (minified a.b.b.a.a.g; j time, k_2 transport types, l radius, m max departures, n max stations, o real time).
package a.b.b.a.a;

import java.util.Date;
import java.util.Set;

public class g_2 extends k {
	private final Set<String> stationIds;
	private final a.b.b.a.a.f0.f0 center;
	public Date j;
	public Set<String> k_2;
	public Integer l;
	public Integer m;
	public Integer n;
	public boolean o;

	public g_2(String urlPrefix, String authenticator, String origin, Set<String> stationIds) {
		super(urlPrefix, authenticator, origin, "board.json");
		this.stationIds = stationIds;
		this.center = null;
	}

	public g_2(String urlPrefix, String authenticator, String origin, a.b.b.a.a.f0.f0 center) {
		super(urlPrefix, authenticator, origin, "board.json");
		this.stationIds = null;
		this.center = center;
	}
}
