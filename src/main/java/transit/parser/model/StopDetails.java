package transit.parser.model;

/**
 * What a stop entry says besides station and times: the platform, when given.
 */
public class StopDetails {
	public final String platform;

	public StopDetails(String platform) {
		this.platform = platform;
	}

	public static StopDetails parse(JsonObject stop) {
		return new StopDetails(stop.optString("platform", null));
	}
}
