// Stand-in for an exception of the HERE SDK's bundled transit client (minified a.b.b.a.a.m): the answer could not be read.
package a.b.b.a.a;

public class m extends Exception {
	public m(String message) {
		super(message);
	}
}
