// Stand-in for the shaded MemoizingSupplier (minified e.e.a.b.h.h.v2): asks its serializable delegate once.
package e.e.a.b.h.h;

import java.io.Serializable;

public class v2<T> implements t2<T>, Serializable {
	private final t2<T> delegate;
	private transient boolean initialized;
	private transient T value;

	public v2(t2<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public synchronized T a() {
		if (!initialized) {
			value = delegate.a();
			initialized = true;
		}
		return value;
	}
}
