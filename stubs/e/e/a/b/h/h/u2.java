// Stand-in for the shaded NonSerializableMemoizingSupplier (minified e.e.a.b.h.h.u2): asks its delegate once.
package e.e.a.b.h.h;

public class u2<T> implements t2<T> {
	private t2<T> delegate;
	private T value;

	public u2(t2<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public synchronized T a() {
		if (delegate != null) {
			value = delegate.a();
			delegate = null;
		}
		return value;
	}
}
