// Stand-in for a response of the HERE SDK's bundled transit client (minified a.b.b.a.a.f0.m; b = result, a_5 = error, a() = has an error).
package a.b.b.a.a.f0;

public class m<T> {
	public final Optional<T> b;
	public final Optional<o0> a_5;

	public m(T result, o0 error) {
		b = new Optional<>(result);
		a_5 = new Optional<>(error);
	}

	public boolean a() {
		return a_5.c();
	}
}
