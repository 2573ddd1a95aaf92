package transit.parser.model;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The fares of one ticket option of a connection, in document order.
 */
public class FareGroup implements Iterable<Fare> {
	public final List<Fare> fares;

	public FareGroup(List<Fare> fares) {
		this.fares = fares;
	}

	@Override
	public Iterator<Fare> iterator() {
		return Collections.unmodifiableList(fares).iterator();
	}
}
