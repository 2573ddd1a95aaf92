package transit.parser.model;

import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A ticket price for the sections named in partIds; a fixed price has lowerPrice == upperPrice.
 */
public class Fare {
	/** A price range "min-max", e.g. "2.10-3.40" or "2.10 - 3.40". */
	public static final Pattern PRICE_RANGE_PATTERN = Pattern.compile("\\s*(\\d+(?:[.,]\\d+)?)\\s*-\\s*(\\d+(?:[.,]\\d+)?)\\s*");
	public static final int MIN_PRICE_GROUP = 1;
	public static final int MAX_PRICE_GROUP = 2;

	public final String name;
	public final Collection<String> partIds;
	public final String currency;
	public final double lowerPrice;
	public final double upperPrice;
	public final FareType type;
	public final Boolean estimated;
	public final String reason;
	public final List<Link> links;

	public Fare(String name, Collection<String> partIds, String currency, double lowerPrice, double upperPrice, FareType type,
			Boolean estimated, String reason, List<Link> links) {
		this.name = name;
		this.partIds = partIds;
		this.currency = currency;
		this.lowerPrice = lowerPrice;
		this.upperPrice = upperPrice;
		this.type = type;
		this.estimated = estimated;
		this.reason = reason;
		this.links = links;
	}

	/** The price as a number ("2.10" or "2,10"), or null when it is not one. */
	public static Double parsePrice(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Double.valueOf(text.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
