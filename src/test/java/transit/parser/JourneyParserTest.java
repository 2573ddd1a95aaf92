/*
 * Tests JourneyParser turning a route JSON into a TripResult, along with the helpers it relies on:
 * ParseUtil.parseDuration, Fare's price-range pattern and parsePrice, and Geometry.parse. The JSON
 * is written with single quotes, which are swapped for double quotes before parsing. Sections pick
 * their maneuvers either by maneuvers_id or by a group's sec_ids. They pick fares by sec_ids, and
 * the bus section takes its duration from its endpoint times.
 */
package transit.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.regex.Matcher;

import transit.parser.model.Connection;
import transit.parser.model.Fare;
import transit.parser.model.GeoPoint;
import transit.parser.model.Geometry;
import transit.parser.model.JsonObject;
import transit.parser.model.Maneuver;
import transit.parser.model.Maneuver.TurnAction;
import transit.parser.model.Section;
import transit.parser.model.TripResult;

/**
 * A plain Application is used, so the app's own Application class is not set up for these
 * parser-only tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JourneyParserTest {

	/** A walk to a stop (maneuvers by id) and a bus ride (maneuvers by sec_ids, fare, times from the endpoints). */
	private static final String ROUTE = ("{'serviceUrl':'http://transit.test',"
			+ "'Guidance':{'Maneuvers':["
			+ " {'id':'G1','Maneuver':["
			+ "  {'action':'depart','direction':'forward','duration':'PT1M','instruction':'Head north','graph':'52.50,13.40 52.51,13.40','distance':100},"
			+ "  {'action':'arrive','direction':'bearLeft','duration':'PT30S','instruction':'Arrive','graph':'52.51,13.40 52.52,13.41','next_road':'Main St'}]},"
			+ " {'id':'G2','sec_ids':'S2','Maneuver':["
			+ "  {'action':'enter','direction':'left','duration':'PT0S','instruction':'Board','graph':'52.52,13.41'}]}]},"
			+ "'Connections':{'context':'ctx1','allow_direction':'f','Connection':[{'id':'C1','transfers':0,'duration':1380,"
			+ " 'Dep':{'time':'2014-05-21T09:00:00','Addr':{'y':52.50,'x':13.40}},"
			+ " 'Arr':{'time':'2014-05-21T09:23:00','Stn':{'id':'st2','name':'Central','y':52.6,'x':13.5}},"
			+ " 'Tariff':{'Fares':[{'Fare':[{'name':'Single','currency':'EUR','price':'2,10 - 3.40','sec_ids':'S2','estimated':true}]}]},"
			+ " 'Sections':{'Sec':["
			+ "  {'id':'S1','Dep':{'time':'2014-05-21T09:00:00','Addr':{'y':52.50,'x':13.40}},"
			+ "   'Arr':{'Stn':{'id':'st1','name':'Stop A','y':52.52,'x':13.41}},"
			+ "   'Walk':{'maneuvers_id':'G1','distance':250,'duration':'PT1M30S'}},"
			+ "  {'id':'S2','Dep':{'time':'2014-05-21T09:03:00','Stn':{'id':'st1','name':'Stop A','y':52.52,'x':13.41},'Transport':{'mode':5,'name':'100'}},"
			+ "   'Arr':{'time':'2014-05-21T09:23:00','Stn':{'id':'st2','name':'Central','y':52.6,'x':13.5}},"
			+ "   'Journey':{'distance':9000,'Stop':[{'Stn':{'id':'st1','name':'Stop A'},'dep':'2014-05-21T09:03:00','platform':'2'},"
			+ "    {'Stn':{'id':'st2','name':'Central'},'arr':'2014-05-21T09:23:00'}]}}]}}]}}").replace('\'', '"');

	private static TripResult parse(String json) {
		// A default RouteRequest is passed, and the result is cast to TripResult.
		return (TripResult) new JourneyParser().parse(new JsonObject(json), new RouteRequest());
	}

	@Test
	public void parsesRouteIntoTripResult() {
		TripResult result = parse(ROUTE);
		assertEquals("ctx1", result.context);
		assertEquals("http://transit.test", result.serviceUrl);
		// The value 'f' of allow_direction maps to FORWARD.
		assertEquals(RouteRequest.AllowDirection.FORWARD, result.allowDirection);
		// Two groups, G1 and G2, are read even though only the connection's sections refer to
		// them.
		assertEquals(2, result.maneuverGroups.size());
		Connection c = result.connections.get(0);
		// 1380 s is the 23 minutes between 09:00 and 09:23.
		assertEquals(1380, c.duration);
		assertEquals("Central", c.arrival.station.name);
		assertEquals(2, c.sections.size());

		Section walk = c.sections.get(0);
		assertEquals(TransportMode.WALK, walk.mode);
		// "PT1M30S" gives 60 + 30 = 90 seconds.
		assertEquals(90, walk.duration);
		assertEquals(250, walk.distance);
		// The Addr's y is read as the latitude.
		assertEquals(52.50, walk.departure.getPoint().latitude, 1e-9);
		assertEquals("Stop A", walk.arrival.station.name);
		// The walk has no Journey block, so it gets no stop times.
		assertNull(walk.stopTimes);
		// maneuvers picked by "maneuvers_id", geometry joined from them, no fare for S1
		assertEquals(2, walk.maneuvers.size());
		assertEquals(TurnAction.DEPART, walk.maneuvers.get(0).action);
		assertEquals(Maneuver.TurnDirection.BEAR_LEFT, walk.maneuvers.get(1).direction);
		assertEquals(30, walk.maneuvers.get(1).duration);
		assertEquals("Main St", walk.maneuvers.get(1).nextRoad);
		// Each of G1's two maneuvers has a two-point graph, and joining them gives 4 points.
		assertEquals(4, walk.geometry.getPoints().size());
		// The only fare has sec_ids S2, so nothing matches S1.
		assertTrue(walk.fares.isEmpty());

		Section bus = c.sections.get(1);
		assertEquals(TransportMode.BUS, bus.mode);
		// S2 has no duration of its own, so it is 09:03 to 09:23, which is 20 × 60 = 1200 s.
		assertEquals(1200, bus.duration);
		assertEquals(9000, bus.distance);
		assertEquals("Stop A", bus.departure.station.name);
		assertEquals(13.5, bus.arrival.getPoint().longitude, 1e-9);
		assertEquals(2, bus.stopTimes.size());
		// The first stop has only 'dep', so its arrival stays null.
		assertNull(bus.stopTimes.get(0).arrival);
		assertEquals("2", bus.stopTimes.get(0).details.platform);
		// This comes from group G2, found through its sec_ids 'S2'.
		assertEquals(TurnAction.ENTER, bus.maneuvers.get(0).action);

		Fare fare = bus.fares.get(0);
		// The section's fare is the very object held in the connection's fare group, not a copy.
		assertSame(c.fareGroups.get(0).fares.get(0), fare);
		assertEquals("EUR", fare.currency);
		// "2,10 - 3.40" gives a lower bound of 2.10, with the comma read as the decimal sign, and
		// an upper bound of 3.40.
		assertEquals(2.10, fare.lowerPrice, 1e-9);
		assertEquals(3.40, fare.upperPrice, 1e-9);
		assertEquals(Boolean.TRUE, fare.estimated);
	}

	@Test
	public void turnActionsMatchWholeNameIgnoringCase() {
		// The action names are matched case-insensitively and in full. "Exit1" must not take
		// "Exit10", and a trailing "x" makes the name unknown, so it becomes UNDEFINED.
		String[] actions = {"LEFTTURN", "leftRoundaboutExit1", "leftRoundaboutExit10", "leftRoundaboutExit1x"};
		StringBuilder mnvrs = new StringBuilder();
		for (String a : actions) {
			mnvrs.append(mnvrs.length() == 0 ? "" : ",").append("{'action':'").append(a)
					.append("','direction':'uturnleft','duration':'PT1S','instruction':'i','graph':'1,2'}");
		}
		// There is no Connection array, so connections stay null, and the missing allow_direction
		// gives BOTH.
		TripResult result = parse(("{'Guidance':{'Maneuvers':[{'Maneuver':[" + mnvrs + "]}]},'Connections':{'context':'c'}}")
				.replace('\'', '"'));
		List<Maneuver> m = result.maneuverGroups.get(0).maneuvers;
		assertEquals(TurnAction.LEFT_TURN, m.get(0).action);
		assertEquals(TurnAction.LEFT_ROUNDABOUT_EXIT_1, m.get(1).action);
		assertEquals(TurnAction.LEFT_ROUNDABOUT_EXIT_10, m.get(2).action);
		assertEquals(TurnAction.UNDEFINED, m.get(3).action);
		assertEquals(Maneuver.TurnDirection.UTURN_LEFT, m.get(0).direction);
		assertNull(result.connections);
		assertEquals(RouteRequest.AllowDirection.BOTH, result.allowDirection);
	}

	@Test
	public void parseDurationReadsDaysHoursMinutesAndSeconds() {
		// 3600 + 120 = 3720.
		assertEquals(3720, ParseUtil.parseDuration("PT1H2M"));
		// 86400 + 7200 = 93600.
		assertEquals(93600, ParseUtil.parseDuration("P1DT2H"));
		// 720 + 30 = 750; the fraction .9 is dropped rather than rounded.
		assertEquals(750, ParseUtil.parseDuration("PT00H12M30.9S"));
		// The surrounding spaces are ignored, and the leading minus makes it -300.
		assertEquals(-300, ParseUtil.parseDuration(" -PT5M "));
	}

	@Test
	public void parseDurationRejectsWhatIsNoDuration() {
		// These cases are an empty "P", a "T" with no time part, hours after minutes, and null;
		// each must throw IllegalArgumentException.
		for (String bad : new String[]{"P", "P1DT", "PT1M2H", null}) {
			try {
				ParseUtil.parseDuration(bad);
				fail("accepted " + bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void priceRangeGivesBothBoundsAndSinglePriceFallsBack() {
		// Spaces are allowed around the whole range and around the dash.
		Matcher range = Fare.PRICE_RANGE_PATTERN.matcher(" 2,10 -3.4 ");
		assertTrue(range.matches());
		assertEquals(2.10, Fare.parsePrice(range.group(Fare.MIN_PRICE_GROUP)), 1e-9);
		assertEquals(3.4, Fare.parsePrice(range.group(Fare.MAX_PRICE_GROUP)), 1e-9);
		// A single price is no range, but parsePrice still reads it on its own.
		assertFalse(Fare.PRICE_RANGE_PATTERN.matcher("2.10").matches());
		assertEquals(2.1, Fare.parsePrice(" 2,10 "), 1e-9);
		// Text that is not a number gives null instead of an exception.
		assertNull(Fare.parsePrice("free"));
	}

	@Test
	public void geometryReadsLatLngPairsInOrder() {
		// Pairs of "lat,lng" are split on runs of whitespace, and outer spaces are trimmed.
		List<GeoPoint> points = Geometry.parse(" 52.5,13.4   -33.9,151.2 ").getPoints();
		assertEquals(2, points.size());
		assertEquals(52.5, points.get(0).latitude, 1e-9);
		assertEquals(151.2, points.get(1).longitude, 1e-9);
		// An empty string gives no points.
		assertTrue(Geometry.parse("").getPoints().isEmpty());
	}

	@Test(expected = IllegalArgumentException.class)
	public void geometryRejectsPointWithoutLongitude() {
		// A last pair without a longitude is rejected.
		Geometry.parse("52.5,13.4 52.6");
	}
}
