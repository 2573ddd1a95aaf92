/*
 * Holds one service alert as immutable public fields that the constructor assigns once, with no
 * checks or copies. partIds holds the ids of the sections the alert applies to, which can be
 * compared with Section.id.
 */
package transit.parser.model;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * A service alert of an operator, tied to the sections named in partIds.
 */
public class ServiceAlert {
	public final String id;
	public final Operator operator;
	public final String text;
	public final String description;
	public final List<AlertText> texts;
	public final String severity;
	public final Link url;
	/**
	 * Neither bound is required here, so either may be null.
	 */
	public final Date validFrom;
	public final Date validTo;
	public final Branding branding;
	public final Collection<String> partIds;

	public ServiceAlert(String id, Operator operator, String text, String description, List<AlertText> texts, String severity,
			Link url, Date validFrom, Date validTo, Branding branding, Collection<String> partIds) {
		this.id = id;
		this.operator = operator;
		this.text = text;
		this.description = description;
		this.texts = texts;
		this.severity = severity;
		this.url = url;
		this.validFrom = validFrom;
		this.validTo = validTo;
		this.branding = branding;
		this.partIds = partIds;
	}
}
