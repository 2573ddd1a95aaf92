// Stand-in for the response parser of the HERE SDK's bundled transit client (minified a.b.b.a.a.u).
package a.b.b.a.a;

public interface u<R, Q> {
	a.b.b.a.a.f0.m<R> a(String response, Q request) throws m, d_2;
}
