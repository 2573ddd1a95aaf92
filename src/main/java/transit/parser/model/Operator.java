package transit.parser.model;

/**
 * The transit operator an alert comes from.
 */
public class Operator {
	public final String name;

	public Operator(String name) {
		this.name = name;
	}
}
