package transit.parser.model;

import transit.parser.TransportMode;

import java.util.Optional;

/**
 * Where and when a section or connection starts ("Dep"), with the vehicle taken there ("Transport").
 */
public class DepartureEndpoint extends ArrivalEndpoint {
	public final Optional<Product> product;

	/** The line or vehicle; mode from its numeric "mode" code. */
	public static class Product {
		public final String name;
		public final Optional<TransportMode> mode;

		Product(JsonObject transport) {
			this.name = transport.optString("name", null);
			this.mode = Optional.ofNullable(transport.isNull("mode") ? null : TransportMode.fromCode(transport.getInt("mode")));
		}
	}

	DepartureEndpoint(JsonObject endpoint) {
		super(endpoint);
		JsonObject transport = endpoint.optObject("Transport");
		this.product = Optional.ofNullable(transport == null ? null : new Product(transport));
	}

	public static DepartureEndpoint parse(JsonObject endpoint) {
		return new DepartureEndpoint(endpoint);
	}
}
