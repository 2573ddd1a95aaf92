/*
 * Turns one route-planning JSON response into a TripResult with connections, walking guidance,
 * service alerts, notes, links and the paging context. All of the work happens in one pass through
 * parse. Maneuver groups, document-level links and alerts are read first, because each section
 * later picks out the fares, links, alerts and maneuvers whose part ids contain the section's own
 * id. Connections are then built from their fare groups and sections, and the result-context
 * fields of the Connections object are read last. Optional blocks that are absent or empty come
 * back as null rather than as empty lists, so callers must check for null before iterating.
 */
package transit.parser;

import transit.parser.model.AlertText;
import transit.parser.model.AlertTextParser;
import transit.parser.model.ArrivalEndpoint;
import transit.parser.model.Branding;
import transit.parser.model.Connection;
import transit.parser.model.DepartureEndpoint;
import transit.parser.model.Fare;
import transit.parser.model.FareGroup;
import transit.parser.model.FareType;
import transit.parser.model.GeoPoint;
import transit.parser.model.Geometry;
import transit.parser.model.JsonArray;
import transit.parser.model.JsonObject;
import transit.parser.model.Link;
import transit.parser.model.Maneuver;
import transit.parser.model.ManeuverGroup;
import transit.parser.model.Note;
import transit.parser.model.Operator;
import transit.parser.model.Section;
import transit.parser.model.ServiceAlert;
import transit.parser.model.Station;
import transit.parser.model.StopDetails;
import transit.parser.model.StopTime;
import transit.parser.model.TripResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declares no fields of its own; everything parse derives lives in local variables, so the values
 * built for one response never leak into the next call.
 */
public final class JourneyParser extends ResponseParser {

    /**
     * Reads the response in a fixed order: guidance, links, alerts, connections with their fares
     * and sections, notes, then context flags. The order matters because sections look up fares,
     * links, alerts and maneuver groups that must already be parsed.
     */
    @Override
    public Object parse(final JsonObject document, final ParseContext context) {
        // The cast throws ClassCastException for any ParseContext that is not a RouteRequest.
        final RouteRequest req = (RouteRequest) context;
        // Connections is fetched with getObject, while Guidance below uses optObject, so the
        // connections block is treated as mandatory and guidance as optional.
        final JsonObject jConnections = document.getObject("Connections");
        final JsonObject jGuidance = document.optObject("Guidance");
        final JsonArray jGuidances;

        final List<ManeuverGroup> maneuverGroups;
        // The assignment inside the condition sets jGuidances only when Guidance exists.
        // maneuverGroups ends up null when Guidance is absent, when it has no Maneuvers array, or
        // when that array is empty.
        if (jGuidance != null && (jGuidances = jGuidance.optArray("Maneuvers")) != null && jGuidances.length() > 0) {
            maneuverGroups = new ArrayList<ManeuverGroup>(jGuidances.length());
            // Groups and the maneuvers inside them keep response order. The order matters, because
            // a section without its own geometry stitches its shape together from these maneuvers
            // in exactly this order.
            for (final JsonObject jMnvrGrp: jGuidances) {
                final JsonArray jMnvrs = jMnvrGrp.getArray("Maneuver");
                final List<Maneuver> maneuvers = new ArrayList<Maneuver>(jMnvrs.length());

                for (final JsonObject tmpMnvr: jMnvrs) {
                    final JsonFields jMnvr = new JsonFields(tmpMnvr);
                    final String actionStr = jMnvr.getString("action");
                    final String directionStr = jMnvr.getString("direction");
                    // Each test compares the whole string ignoring case, so "LEFTTURN" gives
                    // LEFT_TURN but "leftTurn2" matches nothing. No two literals are equal
                    // ignoring case, so the order of the tests never changes which one matches.
                    // Any unlisted value gives UNDEFINED instead of aborting the parse.
                    final Maneuver.TurnAction action =
                            "depart".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.DEPART
                            : "departAirport".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.DEPART_AIRPORT
                                    : "arrive".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.ARRIVE
                                            : "arriveAirport".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.ARRIVE_AIRPORT
                                                    : "arriveLeft".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.ARRIVE_LEFT
                                                            : "arriveRight".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.ARRIVE_RIGHT
                                                                    : "leftLoop".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_LOOP
                                                                            : "leftUTurn".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_UTURN
                                                                                    : "sharpLeftTurn".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.SHARP_LEFT_TURN
                                                                                            : "leftTurn".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_TURN
                                                                                                    : "slightLeftTurn".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.SLIGHT_LEFT_TURN
                                                                                                            : "continue".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.CONTINUE
                                                                                                                    : "slightRightTurn".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.SLIGHT_RIGHT_TURN
                                                                                                                            : "rightTurn".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_TURN
                                                                                                                                    : "sharpRightTurn".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.SHARP_RIGHT_TURN
                                                                                                                                            : "rightUTurn".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_UTURN
                                                                                                                                                    : "rightLoop".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_LOOP
                                                                                                                                                            : "leftExit".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_EXIT
                                                                                                                                                                    : "rightExit".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_EXIT
                                                                                                                                                                            : "leftRamp".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_RAMP
                                                                                                                                                                                    : "rightRamp".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_RAMP
                                                                                                                                                                                            : "leftFork".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_FORK
                                                                                                                                                                                                    : "middleFork".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.MIDDLE_FORK
                                                                                                                                                                                                            : "rightFork".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_FORK
                                                                                                                                                                                                                    : "leftMerge".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_MERGE
                                                                                                                                                                                                                            : "rightMerge".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_MERGE
                                                                                                                                                                                                                                    : "nameChange".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.NAME_CHANGE
                                                                                                                                                                                                                                            : "trafficCircle".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.TRAFFIC_CIRCLE
                                                                                                                                                                                                                                                    : "ferry".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.FERRY
                                                                                                                                                                                                                                                            : "leftRoundaboutExit1".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_1
                                                                                                                                                                                                                                                                    : "leftRoundaboutExit2".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_2
                                                                                                                                                                                                                                                                            : "leftRoundaboutExit3".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_3
                                                                                                                                                                                                                                                                                    : "leftRoundaboutExit4".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_4
                                                                                                                                                                                                                                                                                            : "leftRoundaboutExit5".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_5
                                                                                                                                                                                                                                                                                                    : "leftRoundaboutExit6".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_6
                                                                                                                                                                                                                                                                                                            : "leftRoundaboutExit7".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_7
                                                                                                                                                                                                                                                                                                                    : "leftRoundaboutExit8".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_8
                                                                                                                                                                                                                                                                                                                            : "leftRoundaboutExit9".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_9
                                                                                                                                                                                                                                                                                                                                    : "leftRoundaboutExit10".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_10
                                                                                                                                                                                                                                                                                                                                            : "leftRoundaboutExit11".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_11
                                                                                                                                                                                                                                                                                                                                                    : "leftRoundaboutExit12".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEFT_ROUNDABOUT_EXIT_12
                                                                                                                                                                                                                                                                                                                                                            : "rightRoundaboutExit1".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_1
                                                                                                                                                                                                                                                                                                                                                                    : "rightRoundaboutExit2".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_2
                                                                                                                                                                                                                                                                                                                                                                            : "rightRoundaboutExit3".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_3
                                                                                                                                                                                                                                                                                                                                                                                    : "rightRoundaboutExit4".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_4
                                                                                                                                                                                                                                                                                                                                                                                            : "rightRoundaboutExit5".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_5
                                                                                                                                                                                                                                                                                                                                                                                                    : "rightRoundaboutExit6".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_6
                                                                                                                                                                                                                                                                                                                                                                                                            : "rightRoundaboutExit7".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_7
                                                                                                                                                                                                                                                                                                                                                                                                                    : "rightRoundaboutExit8".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_8
                                                                                                                                                                                                                                                                                                                                                                                                                            : "rightRoundaboutExit9".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_9
                                                                                                                                                                                                                                                                                                                                                                                                                                    : "rightRoundaboutExit10".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_10
                                                                                                                                                                                                                                                                                                                                                                                                                                            : "rightRoundaboutExit11".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_11
                                                                                                                                                                                                                                                                                                                                                                                                                                                    : "rightRoundaboutExit12".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.RIGHT_ROUNDABOUT_EXIT_12
                                                                                                                                                                                                                                                                                                                                                                                                                                                            : "enter".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.ENTER
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    : "change".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.CHANGE
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            : "leave".equalsIgnoreCase(actionStr) ? Maneuver.TurnAction.LEAVE
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    : Maneuver.TurnAction.UNDEFINED;

                    // Direction uses the same whole-string, case-insensitive scheme: "bearright"
                    // gives BEAR_RIGHT, and any unlisted value gives UNDEFINED.
                    final Maneuver.TurnDirection direction =
                            "forward".equalsIgnoreCase(directionStr) ? Maneuver.TurnDirection.FORWARD
                            : "right".equalsIgnoreCase(directionStr) ? Maneuver.TurnDirection.RIGHT
                                    : "left".equalsIgnoreCase(directionStr) ? Maneuver.TurnDirection.LEFT
                                            : "bearRight".equalsIgnoreCase(directionStr) ? Maneuver.TurnDirection.BEAR_RIGHT
                                                    : "lightRight".equalsIgnoreCase(directionStr) ? Maneuver.TurnDirection.LIGHT_RIGHT
                                                            : "hardRight".equalsIgnoreCase(directionStr) ? Maneuver.TurnDirection.HARD_RIGHT
                                                                    : "uTurnRight".equalsIgnoreCase(directionStr) ? Maneuver.TurnDirection.UTURN_RIGHT
                                                                            : "uTurnLeft".equalsIgnoreCase(directionStr) ? Maneuver.TurnDirection.UTURN_LEFT
                                                                                    : "hardLeft".equalsIgnoreCase(directionStr) ? Maneuver.TurnDirection.HARD_LEFT
                                                                                            : "lightLeft".equalsIgnoreCase(directionStr) ? Maneuver.TurnDirection.LIGHT_LEFT
                                                                                                    : "bearLeft".equalsIgnoreCase(directionStr) ? Maneuver.TurnDirection.BEAR_LEFT
                                                                                                            : Maneuver.TurnDirection.UNDEFINED;

                    // The duration arrives as a string and is converted by
                    // ParseUtil.parseDuration, the same helper used later for walk and journey
                    // section durations.
                    final long duration = ParseUtil.parseDuration(jMnvr.getString("duration"));
                    final String instruction = jMnvr.getString("instruction");
                    // The graph string is read with getString, so each maneuver carries a
                    // geometry. Its points are what the section-geometry fallback further down
                    // concatenates.
                    final Geometry geom = Geometry.parse(jMnvr.getString("graph"));
                    // next_number, next_road and distance are optional. The boxed Integer lets an
                    // absent distance be told apart from a distance of zero.
                    final String nextNr = jMnvr.optString("next_number");
                    final String nextRoad = jMnvr.optString("next_road");
                    final Integer distance = jMnvr.optInteger("distance");

                    maneuvers.add(new Maneuver(action, direction, duration, instruction, geom, nextNr, nextRoad, distance));
                }

                JsonFields.checkKey("id");
                // The group id is optional. A group without an id can still reach sections through
                // its part ids, but it can never match a walk's maneuvers_id.
                String maneuverId = jMnvrGrp.optString("id", null);
                if (maneuverId == null) {
                    maneuverId = jMnvrGrp.optString("id", null);
                }

                // These part ids link the group to sections. A section whose id appears here
                // receives the group's maneuvers when no maneuvers_id match has already supplied
                // them.
                final Collection<String> partIds = ParseUtil.parsePartIds(jMnvrGrp);

                maneuverGroups.add(new ManeuverGroup(maneuvers, maneuverId, partIds));
            }
        } else {
            // This is null rather than an empty list; every later use guards with a null-and-empty
            // check.
            maneuverGroups = null;
        }

        // Links are read from the Connections object before any section is built, so each section
        // can filter them by its part id.
        final Collection<Link> links = TripResult.parseLinks(jConnections);

        // Alerts are nested two levels deep: each entry of "Alerts" carries its own "Alert" array.
        // All inner alerts are flattened into one list in response order.
        final JsonArray jMessages = document.optArray("Alerts");
        final Collection<ServiceAlert> alerts;
        // alerts is null only when "Alerts" is absent or empty. If it is present but every inner
        // array is missing or empty, the result is an empty list, not null.
        if (jMessages != null && jMessages.length() > 0) {
            alerts = new ArrayList<ServiceAlert>();

            for (int i = 0; i < jMessages.length(); i++) {
                // An outer entry without an "Alert" array, or with an empty one, is skipped
                // without error.
                final JsonArray jMessages2 = jMessages.getObject(i).optArray("Alert");
                if (jMessages2 != null && jMessages2.length() > 0) {
                    for (int j = 0; j < jMessages2.length(); j++) {
                        final JsonObject jMsg = jMessages2.getObject(j);
                        final JsonFields jemsg = new JsonFields(jMsg);
                        final String id = jemsg.getString("id");
                        // The operator is wrapped from its plain name string. "origin" becomes the
                        // alert text and "info" the description.
                        final Operator operator = new Operator(jemsg.getString("operator"));
                        final String text = jemsg.getString("origin");
                        final String description = jemsg.getString("info");
                        // AlertTextParser receives the raw alert object, not the JsonFields
                        // wrapper.
                        final List<AlertText> alertTexts2 = AlertTextParser.parse(jMsg);
                        final String severity = jemsg.optString("severity");

                        final Link url;
                        // Only the first entry of the alert's Link array is kept; any further
                        // links are ignored.
                        final JsonArray jLink = jMsg.optArray("Link");
                        if (jLink != null && jLink.length() > 0) {
                            url = Link.parse(jLink.getObject(0));
                        } else {
                            url = null;
                        }

                        // valid_from and valid_till are read independently, so either bound may be
                        // null while the other is set.
                        final Date validFrom2 = jemsg.optDate("valid_from");
                        final Date validTo2 = jemsg.optDate("valid_till");

                        final Branding branding;
                        // A non-null Branding always yields a Branding object, even when its "At"
                        // object is missing; in that case all five values are null. A null
                        // Branding yields a null branding.
                        if (!jMsg.isNull("Branding")) {
                            final JsonObject jAt = jMsg.getObject("Branding").optObject("At");
                            final String message;
                            final Date time;
                            final String user;
                            final String displayName;
                            final String avatar;

                            if (jAt != null) {
                                final JsonFields jAt2 = new JsonFields(jAt);
                                // The message slot is filled from the id field of the "At" object,
                                // and time, display name, user and avatar come from the matching
                                // prefixed fields.
                                message = jAt2.optString("tweetId");
                                time = jAt2.optDate("tweetTime");
                                displayName = jAt2.optString("tweetFullName");
                                user = jAt2.optString("tweetUser");
                                avatar = jAt2.optString("tweetAvatar");
                            } else {
                                message = null;
                                time = null;
                                displayName = null;
                                user = null;
                                avatar = null;
                            }

                            // The constructor takes displayName before user, which is a different
                            // order from the local declarations above; keep this order when
                            // editing.
                            branding = new Branding(message, time, displayName, user, avatar);
                        } else {
                            branding = null;
                        }

                        // Part ids attach the alert to sections. A section whose id appears here
                        // lists this alert among its partAlerts.
                        final Collection<String> partIds = ParseUtil.parsePartIds(jMsg);

                        // One ServiceAlert is added per inner entry. Duplicates across outer
                        // entries are kept as they are.
                        alerts.add(new ServiceAlert(id, operator, text,
                                description, alertTexts2,
                                severity, url, validFrom2, validTo2,
                                branding, partIds));

                    }
                }
            }
        } else {
            // This is null rather than an empty list, matching the guard used when sections look
            // up their alerts.
            alerts = null;
        }

        final List<Connection> connections;
        final JsonArray jCnctns;
        // connections is null when "Connection" is null or its array is empty, and otherwise has
        // one entry per element in response order.
        if (!jConnections.isNull("Connection") && (jCnctns = jConnections.getArray("Connection")).length() > 0) {
            connections = new ArrayList<Connection>(jCnctns.length());
            // Fare groups are parsed before sections, because each section filters this
            // connection's fares by its part id.
            for (final JsonObject jCnctn: jCnctns) {
                final List<FareGroup> fareGroups;
                final JsonObject jTariff;
                // "Tickets" takes precedence over "Fares". If "Tickets" is present but empty,
                // "Fares" is never consulted and fareGroups is null. fareGroups is also null when
                // Tariff is null or neither array exists.
                JsonArray jFrGrs;

                // older responses carry "Tickets", newer ones "Fares"
                if (!jCnctn.isNull("Tariff") && ((jFrGrs = (jTariff = jCnctn.getObject("Tariff")).optArray("Tickets")) != null || (jFrGrs = jTariff.optArray("Fares")) != null) && jFrGrs.length() > 0) {
                    fareGroups = new ArrayList<FareGroup>(jFrGrs.length());
                    for (final JsonObject jFrGr: jFrGrs) {
                        // Each fare group reads "Ticket" first and falls back to "Fare". The
                        // fallback uses getArray, not optArray, so one of the two arrays is
                        // expected.
                        JsonArray jFars = jFrGr.optArray("Ticket");
                        if (jFars == null) {
                            jFars = jFrGr.getArray("Fare");
                        }

                        final List<Fare> fares = new ArrayList<Fare>(jFars.length());
                        for (final JsonObject jFar: jFars) {
                            final Pattern pricePattern = Fare.PRICE_RANGE_PATTERN;
                            final List<Link> links2;
                            final JsonArray jLnks;

                            // A fare's links list is null when Link is absent or empty; otherwise
                            // it holds every link in order.
                            if ((jLnks = jFar.optArray("Link")) != null && jLnks.length() > 0) {
                                links2 = new ArrayList<Link>(jLnks.length());
                                for (final JsonObject tmpLnks: jLnks) {
                                    links2.add(Link.parse(tmpLnks));
                                }
                            } else {
                                links2 = null;
                            }

                            final JsonFields jFar2 = new JsonFields(jFar);
                            // price is read as optional but enforced by hand. When it is missing,
                            // the exception message includes the whole fare object to aid
                            // diagnosis.
                            final String priceStr = jFar2.optString("price");
                            if (priceStr == null) {
                                throw new IllegalArgumentException(
                                        "price is a required attribute that seems to be missing from the Fare object: " + jFar);
                            }

                            final double[] prices;
                            final Matcher pricesMatcher;
                            final Double lowerPrice, upperPrice;
                            // The range path requires the whole string to match
                            // PRICE_RANGE_PATTERN and both captured bounds to parse. If either
                            // bound fails to parse, control falls through to parsing the whole
                            // string as a single price.
                            if ((pricesMatcher = Fare.PRICE_RANGE_PATTERN.matcher(priceStr)).matches()
                                    && (lowerPrice = Fare.parsePrice(pricesMatcher.group(Fare.MIN_PRICE_GROUP))) != null
                                    && (upperPrice = Fare.parsePrice(pricesMatcher.group(Fare.MAX_PRICE_GROUP))) != null) {
                                prices = new double[]{lowerPrice, upperPrice};
                            } else {
                                final Double singlePrice;
                                // A single price is copied into both bounds. A price that parses
                                // as 2.5 gives {2.5, 2.5}, so lower equal to upper marks a fixed
                                // fare.
                                if ((singlePrice = Fare.parsePrice(priceStr)) != null) {
                                    prices = new double[]{singlePrice, singlePrice};
                                } else {
                                    // When neither a range nor a single price can be parsed, the
                                    // IllegalArgumentException aborts the whole parse, not just
                                    // this fare.
                                    final String exMsg = String.format("Price is a required attribute, not present in the string '%s'", priceStr);
                                    throw new IllegalArgumentException(exMsg);
                                }
                            }

                            // name and currency are required through getString, unlike type,
                            // estimated and reason, which are optional.
                            final String name = jFar2.getString("name");
                            final Collection<String> partIds = ParseUtil.parsePartIds(jFar);
                            final String currency = jFar2.getString("currency");
                            final double lowerPrice2 = prices[0];
                            final double upperPrice2 = prices[1];
                            final String type = jFar2.optString("type");
                            final FareType type2;
                            // type is compared case-sensitively and exactly against each FareType
                            // code, and the first hit wins. A type that is present but unknown
                            // becomes UNRECOGNIZED; an absent type stays null, so the two cases
                            // remain distinguishable.
                            if (type != null) {
                                FareType matchedType = FareType.UNRECOGNIZED;
                                for (final FareType tmpType2: FareType.values()) {
                                    if (type.equals(tmpType2.code)) {
                                        matchedType = tmpType2;
                                        break;
                                    }
                                }
                                type2 = matchedType;
                            } else {
                                type2 = null;
                            }
                            // estimated is a Boolean that stays null when absent, separate from an
                            // explicit false.
                            final Boolean estimated = jFar2.optBoolean("estimated");
                            final String reason = jFar2.optString("reason");

                            fares.add(new Fare(name, partIds, currency,
                                    lowerPrice2, upperPrice2, type2,
                                    estimated, reason, links2));
                        }
                        // Each FareGroup holds its fares in response order. Sections later iterate
                        // the groups and the fares inside them to collect fares by part id.
                        fareGroups.add(new FareGroup(fares));
                    }
                } else {
                    // This is null rather than empty, matching the guard in the per-section fare
                    // lookup.
                    fareGroups = null;
                }

                // Sections and their "Sec" array are fetched with getObject and getArray, so every
                // connection is expected to carry them.
                final JsonArray jSecs = jCnctn.getObject("Sections").getArray("Sec");
                final List<Section> sections = new ArrayList<Section>(jSecs.length());
                // For each section: read the endpoints and optional geometry, take the walk or
                // journey branch to set distance, duration, mode, stop times and maneuvers, then
                // collect part-linked fares, links, alerts and maneuvers.
                for (final JsonObject jSec: jSecs) {
                    final DepartureEndpoint departureEndpoint = DepartureEndpoint.parse(jSec.getObject("Dep"));
                    final ArrivalEndpoint arrivalEndpoint = ArrivalEndpoint.parse(jSec.getObject("Arr"));
                    // geom is not final because, when the section has no graph, it may be rebuilt
                    // from the maneuvers further down.
                    Geometry geom = jSec.isNull("graph") ? null : Geometry.parse(jSec.getString("graph"));
                    final JsonFields jSec2 = new JsonFields(jSec);
                    final JsonObject jWalk;
                    final List<StopTime> times;
                    final long duration;
                    final int distance;
                    final TransportMode transportMode;
                    // maneuvers is not final: it is set by the walk lookup and may later be
                    // replaced by the part-id fallback.
                    List<Maneuver> maneuvers;

                    // The presence of Walk decides the branch. A section that carries Walk is
                    // treated as walking, and any Journey object on it is not read.
                    if ((jWalk = jSec.optObject("Walk")) != null) {
                        final String maneuverGroupId = jWalk.optString("maneuvers_id", null);
                        maneuvers = null;
                        // Walk maneuvers are found by id: the first group whose present id equals
                        // maneuvers_id (case-sensitive) wins, and groups without an id are
                        // skipped. With no match, maneuvers stays null for the part-id fallback.
                        if (maneuverGroupId != null && maneuverGroups != null && !maneuverGroups.isEmpty()) {
                            for (final ManeuverGroup mnvrGrp: maneuverGroups) {
                                if (!mnvrGrp.id.isPresent()
                                        || !maneuverGroupId.equals(mnvrGrp.id.get())) {
                                    continue;
                                }
                                // unmodifiableList returns a read-only view that shares the
                                // group's list, so the section and the group expose the same
                                // maneuvers without either being able to change them through this
                                // view.
                                maneuvers = Collections.unmodifiableList(mnvrGrp.maneuvers);
                                break;
                            }
                        }

                        JsonFields.checkKey("distance");
                        jWalk.isNull("distance");
                        // Walk distance is read as a required int; walk sections never compute a
                        // distance from coordinates.
                        distance = jWalk.getInt("distance");
                        JsonFields.checkKey("duration");
                        String walkDuration = jWalk.optString("duration", null);
                        if (walkDuration == null) {
                            walkDuration = jWalk.getString("duration");
                        }
                        // The walk duration goes through the same parseDuration helper as maneuver
                        // durations.
                        duration = ParseUtil.parseDuration(walkDuration);

                        // Walk sections always get WALK mode and never have stop times.
                        transportMode = TransportMode.WALK;
                        times = null;
                    } else {
                        // Sections without Walk must carry a Journey object; its stops, distance
                        // and duration are read from it.
                        final JsonObject jPrdt = jSec.getObject("Journey");
                        final JsonArray jStopTmes;
                        // Stop times are null when Stop is absent or empty. Otherwise each stop
                        // keeps its station, optional arrival and departure dates, and its
                        // details, in response order.
                        if ((jStopTmes = jPrdt.optArray("Stop")) != null && jStopTmes.length() > 0) {
                            times = new ArrayList<StopTime>(jStopTmes.length());
                            for (final JsonObject jStopTme: jStopTmes) {
                                final JsonFields jStopTme2 = new JsonFields(jStopTme);
                                times.add(new StopTime(Station.parse(jStopTme.getObject("Stn")),
                                        jStopTme2.optDate("arr"),
                                        jStopTme2.optDate("dep"),
                                        StopDetails.parse(jStopTme)));
                            }
                        } else {
                            times = null;
                        }

                        JsonFields.checkKey("distance");
                        if (jPrdt.isNull("distance") && jPrdt.isNull("distance")) {
                            // no distance given: great-circle (haversine) distance in metres
                            // between departure and arrival, with an earth radius of 6371 km
                            final GeoPoint departurePoint, arrivalPoint;
                            departurePoint = departureEndpoint.getPoint();
                            arrivalPoint = arrivalEndpoint.getPoint();
                            final Pattern pattern = ParseUtil.PATTERN;
                            // Latitude and longitude differences are converted to radians before
                            // the trigonometry. Both points come from the section's own departure
                            // and arrival endpoints.
                            final double deltaLat = Math.toRadians(arrivalPoint.latitude - departurePoint.latitude);
                            final double deltaLon = Math.toRadians(arrivalPoint.longitude - departurePoint.longitude);
                            final double sinHalfLat = Math.sin(deltaLat / 2.0);
                            final double cosProduct = Math.cos(Math.toRadians(arrivalPoint.latitude))
                                    * Math.cos(Math.toRadians(departurePoint.latitude));
                            final double sinHalfLon = Math.sin(deltaLon / 2.0);
                            // This is sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlon/2), with the
                            // factors reordered.
                            final double haversine = sinHalfLon * (sinHalfLon * cosProduct) + sinHalfLat * sinHalfLat;
                            // The central angle 2·atan2(√h, √(1−h)) is scaled by the radius and
                            // truncated toward zero by intValue. Two points one degree of latitude
                            // apart on the same meridian give about 0.0174533 × 6371000 ≈ 111194
                            // m.
                            distance = Double.valueOf(
                                    Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0 * 6.371E06).intValue();
                        } else {
                            JsonFields.checkKey("distance");
                            jPrdt.isNull("distance");
                            // When a distance is given, it is read as an int and used as is, with
                            // no check against the coordinates.
                            distance = jPrdt.getInt("distance");
                        }

                        JsonFields.checkKey("duration");
                        if (jPrdt.isNull("duration") && jPrdt.isNull("duration")) {
                            // Without a Journey duration, both endpoint times are required. If
                            // either is missing, the IllegalArgumentException aborts the whole
                            // parse.
                            if (!departureEndpoint.time.isPresent() || !arrivalEndpoint.time.isPresent()) {
                                throw new IllegalArgumentException("Departure and Arrival should have times set.");
                            }
                            // The millisecond difference is divided by 1000 with integer
                            // truncation. A departure at 10:00:00 and an arrival at 10:25:30 give
                            // 1,530,000 ms and so 1530; any sub-second remainder is dropped, and
                            // an arrival before the departure gives a negative value.
                            duration = (arrivalEndpoint.time.get().getTime() - departureEndpoint.time.get().getTime()) / 1000;
                        } else {
                            JsonFields.checkKey("duration");
                            JsonFields.checkKey("duration");
                            String journeyDuration = jPrdt.optString("duration", null);
                            if (journeyDuration == null) {
                                journeyDuration = jPrdt.getString("duration");
                            }
                            // A stated duration string takes precedence over the endpoint times
                            // and is converted by parseDuration.
                            duration = ParseUtil.parseDuration(journeyDuration);
                        }

                        // Mode precedence: an explicit section "mode" code goes through
                        // TransportMode.fromCode; otherwise the departure product's mode is used;
                        // otherwise the mode is null. Journey sections can therefore carry a null
                        // mode.
                        transportMode =
                                !jSec2.isNull("mode") ? TransportMode.fromCode(jSec2.getInt("mode"))
                                : !departureEndpoint.product.isPresent()
                                ? null
                                : departureEndpoint.product.get().mode.orElse(null);
                        // Journey sections start without maneuvers and can only receive them from
                        // the part-id fallback below.
                        maneuvers = null;
                    }

                    final String partId;
                    final List<Link> partLinks;
                    final List<Fare> partFares;
                    final List<ServiceAlert> partAlerts;
                    // The section's id drives every part lookup. Without an id, partFares,
                    // partLinks and partAlerts are all null, and maneuvers keeps whatever the walk
                    // lookup set.
                    if ((partId = jSec2.optString("id")) != null) {
                        // partFares is null when the connection has no fare groups. It is an empty
                        // list, not null, when fares exist but none reference this id. A fare
                        // listing several part ids appears in each of those sections.
                        if (fareGroups != null && !fareGroups.isEmpty()) {
                            partFares = new ArrayList<Fare>();
                            for (final FareGroup fareGroup: fareGroups) {
                                for (final Fare fare: fareGroup) {
                                    if (Collections.unmodifiableCollection(fare.partIds).contains(partId)) {
                                        partFares.add(fare);
                                    }
                                }
                            }
                        } else {
                            partFares = null;
                        }
                        // Links follow the same rule: null when there are no document links, and
                        // an empty list when none reference this section.
                        if (links != null && !links.isEmpty()) {
                            partLinks = new ArrayList<Link>();
                            for (final Link link: links) {
                                if (!Collections.unmodifiableCollection(link.partIds).contains(partId)) {
                                    continue;
                                }
                                partLinks.add(link);
                            }
                        } else {
                            partLinks = null;
                        }
                        // Alerts follow the same rule. One alert can be attached to several
                        // sections when its part ids name several of them.
                        if (alerts != null && !alerts.isEmpty()) {
                            partAlerts = new ArrayList<ServiceAlert>();
                            for (final ServiceAlert alert: alerts) {
                                if (Collections.unmodifiableCollection(alert.partIds).contains(partId)) {
                                    partAlerts.add(alert);
                                }
                            }
                        } else {
                            partAlerts = null;
                        }
                        // The part-id fallback runs only when no maneuvers were found yet. A walk
                        // whose maneuvers_id matched a group keeps only that group. A section with
                        // id "p2" otherwise gets the maneuvers of every group whose part ids
                        // contain "p2", concatenated in group order, and ends with an empty list
                        // when none match.
                        if (maneuvers == null && maneuverGroups != null && !maneuverGroups.isEmpty()) {
                            final List<Maneuver> maneuvers2 = new ArrayList<Maneuver>();
                            maneuvers = maneuvers2;
                            for (final ManeuverGroup maneuverGroup: maneuverGroups) {
                                if (Collections.unmodifiableCollection(maneuverGroup.partIds).contains(partId)) {
                                    // addAll copies the elements into a new mutable list, so this
                                    // list, unlike the walk-lookup view, does not share storage
                                    // with the groups.
                                    maneuvers2.addAll(Collections.unmodifiableList(maneuverGroup.maneuvers));
                                }
                            }
                        }
                    } else {
                        partLinks = null;
                        partFares = null;
                        partAlerts = null;
                    }

                    // without an own geometry, the section's shape is built from its maneuvers
                    if (geom == null && maneuvers != null && !maneuvers.isEmpty()) {
                        // Points are appended in maneuver order. Points shared by consecutive
                        // maneuvers are kept twice, since nothing removes duplicates.
                        final List<GeoPoint> points = new ArrayList<GeoPoint>();
                        for (final Maneuver maneuver: maneuvers) {
                            points.addAll(maneuver.geometry.getPoints());
                        }
                        geom = new Geometry(points);
                    }

                    // uncertainty is optional and stays null when absent.
                    final Integer uncertainty = jSec2.optInteger("uncertainty");

                    // A section is always added, even when its part-linked lists and maneuvers are
                    // null; consumers must expect nulls in these fields.
                    sections.add(new Section(uncertainty, partId, transportMode, departureEndpoint, arrivalEndpoint, geom, distance, duration, times, partFares, maneuvers, partLinks, partAlerts));

                }

                // Connection-level fields are read after all sections are built. The duration here
                // is taken directly with getLong rather than through parseDuration, and the
                // connection's own Dep and Arr are parsed separately from its sections' endpoints.
                final JsonFields jCnctn2 = new JsonFields(jCnctn);
                connections.add(new Connection(jCnctn2.getString("id"),
                        jCnctn2.getInt("transfers"),
                        jCnctn2.getLong("duration"),
                        DepartureEndpoint.parse(jCnctn.getObject("Dep")),
                        ArrivalEndpoint.parse(jCnctn.getObject("Arr")),
                        sections, fareGroups,
                        jCnctn2.optBoolean("alt"), jCnctn2.optBoolean("has_alt"),
                        jCnctn2.optBoolean("ridable"), jCnctn2.optString("walk_ctx")));
            }
        } else {
            // This is null rather than empty when no connections exist, matching the other
            // optional blocks.
            connections = null;
        }

        // Notes, like links, are read from the Connections object rather than from the document
        // root.
        final Collection<Note> notes = TripResult.parseNotes(jConnections);

        final JsonFields jCtxe = new JsonFields(jConnections);
        // The result context string is required through getString.
        final String resultContext = jCtxe.getString("context");
        JsonFields.checkKey("serviceUrl");
        // serviceUrl comes from the document root, not from Connections, and is null when absent.
        final String serviceUrl2 = document.optString("serviceUrl", null);
        final String serviceUrl = serviceUrl2 != null ? serviceUrl2 : document.optString("serviceUrl", null);
        final String allowDirStr = jCtxe.optString("allow_direction");
        // allow_direction maps "B" to BACKWARD, "F" to FORWARD and "N" to NONE, ignoring case, so
        // "f" gives FORWARD. Any other value gives BOTH, and so does a missing one, because
        // equalsIgnoreCase(null) is false.
        RouteRequest.AllowDirection allowDir = RouteRequest.AllowDirection.BACKWARD;
        if (!"B".equalsIgnoreCase(allowDirStr)) {
            allowDir = RouteRequest.AllowDirection.FORWARD;
            if (!"F".equalsIgnoreCase(allowDirStr)) {
                allowDir = RouteRequest.AllowDirection.NONE;
                if (!"N".equalsIgnoreCase(allowDirStr)) {
                    allowDir = RouteRequest.AllowDirection.BOTH;
                }
            }
        }

        // Each supported-option flag is a Boolean that stays null when absent, separate from an
        // explicit false.
        final Boolean supMaxDist = jCtxe.optBoolean("sup_max_dist");
        final Boolean supChanges = jCtxe.optBoolean("sup_changes");
        final Boolean supProd = jCtxe.optBoolean("sup_prod");
        final Boolean supSpeed = jCtxe.optBoolean("sup_speed");
        final Date validUntil;
        // valid_until is optional and null when absent.
        validUntil = jCtxe.optDate("valid_until");
        // The full document-level links are passed alongside the per-section subsets, so a link
        // can appear both here and on each section it names.
        return new TripResult(resultContext, serviceUrl, allowDir,
                connections, maneuverGroups, notes, alerts,
                supMaxDist, supChanges,
                supProd, supSpeed,
                validUntil, links);
    }
}
