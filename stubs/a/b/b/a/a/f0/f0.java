// Stand-in for a coordinate of the HERE SDK's bundled transit client (minified a.b.b.a.a.f0.f0).
package a.b.b.a.a.f0;

public class f0 {
	private final double latitude;
	private final double longitude;

	public f0(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
