// Stand-in for an exception of the HERE SDK's bundled transit client (minified a.b.b.a.a.d): the answer is not what was asked for.
package a.b.b.a.a;

public class d_2 extends Exception {
	public d_2(String message) {
		super(message);
	}
}
