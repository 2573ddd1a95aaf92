package transit.parser.model;

import transit.parser.ParseUtil;

import java.util.Collection;

/**
 * A link ("Link"): its type (e.g. agency or tariff), address, text and the sections it belongs to.
 */
public class Link {
	public final String type;
	public final String href;
	public final String text;
	public final Collection<String> partIds;

	public Link(String type, String href, String text, Collection<String> partIds) {
		this.type = type;
		this.href = href;
		this.text = text;
		this.partIds = partIds;
	}

	public static Link parse(JsonObject link) {
		return new Link(link.optString("type", null), link.optString("href", null), link.optString("$", null),
				ParseUtil.parsePartIds(link));
	}
}
