// Stand-in for an error of the HERE SDK's bundled transit client (minified a.b.b.a.a.f0.o0; a_5 = type, c = routing reason, d = details).
package a.b.b.a.a.f0;

public class o0 {
	public final Type a_5;
	public final Optional<Enum<?>> c = new Optional<>(null);
	public final Detail d;

	public o0(String message) {
		a_5 = Type.UNKNOWN;
		d = new Detail(message);
	}

	/** The error types, in the order the service numbers them. */
	public enum Type {
		INVALID_CREDENTIALS, INVALID_PARAMETERS, NOT_FOUND, ROUTING, UNKNOWN
	}

	public static final class Detail {
		public final Object a;

		Detail(Object text) {
			a = text;
		}
	}
}
