package transit.parser.model;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * The maneuvers of one walk, found by id ("maneuvers_id" of a walk) or by the sections in partIds.
 */
public class ManeuverGroup {
	public final List<Maneuver> maneuvers;
	public final Optional<String> id;
	public final Collection<String> partIds;

	public ManeuverGroup(List<Maneuver> maneuvers, String id, Collection<String> partIds) {
		this.maneuvers = maneuvers;
		this.id = Optional.ofNullable(id);
		this.partIds = partIds;
	}
}
