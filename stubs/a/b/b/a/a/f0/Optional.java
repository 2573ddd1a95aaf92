// Stand-in for the optional value of the HERE SDK's bundled transit client (an unnamed type in the tree; c = isPresent, a = get).
package a.b.b.a.a.f0;

public final class Optional<T> {
	private final T value;

	public Optional(T value) {
		this.value = value;
	}

	public boolean c() {
		return value != null;
	}

	public T a() {
		if (value == null) {
			throw new IllegalStateException("no value");
		}
		return value;
	}
}
