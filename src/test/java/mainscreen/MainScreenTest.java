package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.Itinerary;
import app.model.Option;
import app.model.Option2;
import app.model.Place2;
import app.model.Session;
import app.model.Settings2;
import backend.StandInServer;
import options.OptionsTest;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActConfig;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActFavorite;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;
import start.AppDriver;

/**
 * ActMainNew's jobs against the stand-in: the area info of the position, the taxis near it on the
 * map, the route and fare estimate between two points, the drawer and sharing the position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = address.AddressJobs.WorkerFilter.class)
public class MainScreenTest {

	static final double[] ORIGIN = {-22.9245, -43.2323}, DESTINATION = {-22.9046, -43.1899};

	/** The screen helpers of OptionsTest (the route on the address screen, the payment screen). */
	final OptionsTest screens = new OptionsTest();
	final AppDriver driver = screens.driver;

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** The device's last known position. */
	static void locate(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/**
	 * Asks for a ride as a person does: the origin field opens the address screen, where the
	 * destination is chosen; cash is then chosen on the payment screen the main screen opens.
	 */
	void chooseRoute(ActMainNew main, Runnable beforePaying) throws Exception {
		screens.route(main, "Central do Brasil");
		ActPaymentNew payment = screens.paymentScreen(main);
		beforePaying.run();
		screens.tap("Dinheiro");
		screens.back(payment, main);
	}

	/** The next screen started of the type given (screens a former start left behind may start others). */
	Intent started(Activity screen, Class<?> type, long ms) throws Exception {
		Intent[] found = new Intent[1];
		driver.runUntil(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(screen).getNextStartedActivity()) != null; )
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
					found[0] = i;
			return found[0] != null;
		}, ms);
		assertNotNull(type.getSimpleName(), found[0]);
		return found[0];
	}

	/** The drawer opened with the toolbar's button, then its row tapped. */
	public static void drawer(AppDriver driver, ActMainNew main, int item) {
		driver.current = main;
		for (int i = 0; i < main.toolbar.getChildCount(); i++)
			if (main.toolbar.getChildAt(i) instanceof ImageButton && main.toolbar.getChildAt(i).isShown())
				main.toolbar.getChildAt(i).performClick();
		driver.click(item);
	}

	static void maps(boolean online) {
		try {
			StandInServer.mapsOnline(online);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static Place2 cash() {
		Place2 cash = new Place2();
		cash.address = "D";
		cash.title = "Dinheiro";
		cash.location = new LatLng(0, 0);
		return cash;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static boolean at(LatLng p, double lat, double lng) {
		return Math.abs(p.latitude - lat) < 1e-5 && Math.abs(p.longitude - lng) < 1e-5;
	}

	static String money(double value) {
		return "R$ " + new DecimalFormat("0.00").format(value);
	}

	/** A fare as the estimate rounds it: two decimals. */
	static double fare(double metres, double perKm, double start) {
		return Math.round((metres / 1000 * perKm + start) * 100) / 100.0;
	}

	static String range(double fare) {
		return money(fare - fare * 10 / 100) + " - " + new DecimalFormat("0.00").format(fare + fare * 10 / 100);
	}

	@Test
	public void areaInfoOfThePositionIsKeptInTheSession() throws Exception {
		locate(ORIGIN[0], ORIGIN[1]);
		driver.signIn();
		// INFO_AREA for the position, after the login: what only the area answer carries
		Settings2 s = App.session.settings;
		assertEquals(2012, s.minCarYear);
		assertEquals(8.00, s.minimumDiscountValue, 0);
		assertEquals(8.00, s.rangeThreshold, 0);
		assertEquals(40.00, s.hourRate, 0);
		assertEquals(2.75, s.flag1, 0);
		assertEquals(3.30, s.flag2, 0);
		List<String> restrictions = new ArrayList<>();
		for (Option o : s.restrictions)
			restrictions.add(o.label);
		assertEquals(Arrays.asList("Ar-condicionado", "Porta-malas grande"), restrictions);
		List<String> payments = new ArrayList<>();
		for (Itinerary i : s.itineraries)
			payments.add(i.title + ":" + i.description);
		assertEquals(Arrays.asList("D:Dinheiro", "CS:Cartão de crédito no app", "E:E-ticket"), payments);
		List<String> reasons = new ArrayList<>();
		for (Option2 o : s.cancelReasons)
			reasons.add(o.label);
		assertEquals(Arrays.asList("Demora no atendimento", "Mudei de planos", "Outro motivo"), reasons);
	}

	@Test
	public void estimateAndRouteForTwoPoints() throws Exception {
		locate(ORIGIN[0], ORIGIN[1]);
		ActMainNew main = driver.signIn();
		chooseRoute(main, () -> {
		});
		assertTrue("route drawn", driver.runUntil(() -> main.map.polylines.size() == 1
				&& !text(main, R.id.txtFlag1).contains("--"), 20000));
		// the stand-in's directions: one leg at 30 km/h
		double metres = Math.round(backend.Geo.distance(ORIGIN[0], ORIGIN[1], DESTINATION[0], DESTINATION[1]));
		assertEquals("Distância 4,9 km | Tempo estimado 9 min", text(main, R.id.txtEstimated));
		// the login's fare mode 0 prices the kilometres only (2.75 a km)
		assertEquals(metres / 1000 * 2.75, main.ride.payment.rating, 0.01);
		assertEquals(money(main.ride.payment.rating), text(main, R.id.txtFlag1));
		assertTrue(driver.visibleTexts().contains(money(main.ride.payment.rating)));
		assertEquals(2, main.map.markers.size());
		assertTrue(at(main.originMarker.getPosition(), ORIGIN[0], ORIGIN[1]));
		assertTrue(at(main.destinationMarker.getPosition(), DESTINATION[0], DESTINATION[1]));
		List<LatLng> line = main.map.polylines.get(0).getPoints();
		assertTrue(at(line.get(0), ORIGIN[0], ORIGIN[1]));
		assertTrue(at(line.get(line.size() - 1), DESTINATION[0], DESTINATION[1]));
		assertEquals(View.VISIBLE, main.findViewById(R.id.lytBoxDistanceDuration).getVisibility());
	}

	@Test
	public void routeClearedOverTheMapThenChosenAgain() throws Exception {
		locate(ORIGIN[0], ORIGIN[1]);
		ActMainNew main = driver.signIn();
		// online: no offline banner
		assertFalse(main.findViewById(R.id.lytStatus).isShown());
		chooseRoute(main, () -> {
		});
		assertTrue("route drawn", driver.runUntil(() -> main.map.polylines.size() == 1, 20000));
		assertFalse(main.findViewById(R.id.txtOrigin).isShown());
		// the clear button over the map goes back to the request state
		driver.click(R.id.ivLocation);
		assertTrue(main.findViewById(R.id.txtOrigin).isShown());
		assertFalse(main.findViewById(R.id.btnCallTaxi).isShown());
		// another destination chosen from the origin field
		screens.route(main, "Copacabana Palace");
		assertTrue("new route", driver.runUntil(() -> main.map.polylines.size() == 1
				&& at(main.destinationMarker.getPosition(), -22.9671, -43.1787), 20000));
		assertTrue(main.findViewById(R.id.btnCallTaxi).isShown());
	}

	@Test
	public void fareRulesOfTheTariffs() throws Exception {
		// the cooperative prices by tariff (offType 3) and sells closed prices 10 % off
		StandInServer.backend.settings.setProperty("fare.offType", "3");
		StandInServer.backend.settings.setProperty("fare.discountFixedPrice", "10");
		locate(ORIGIN[0], ORIGIN[1]);
		ActMainNew main = driver.signIn();
		chooseRoute(main, () -> {
		});
		assertTrue("estimate", driver.runUntil(() -> !text(main, R.id.txtFlag1).contains("--"), 20000));
		double metres = Double.parseDouble(main.ride.distance);

		// second tariff: 5.20 + 3.30 a km differs from the first, so both are shown, each ±10 %
		double first = fare(metres, 2.75, 5.20), second = fare(metres, 3.30, 5.20);
		assertEquals(main.getString(R.string.lbl_flag1), text(main, R.id.lblFlag1));
		assertEquals(range(first), text(main, R.id.txtFlag1));
		assertEquals(range(second), text(main, R.id.txtFlag2));
		assertEquals(View.VISIBLE, main.findViewById(R.id.lytFlag2).getVisibility());
		assertEquals(first, main.ride.payment.rating, 0.001);

		// a short ride is raised to the minimum (10.00)
		main.updateRideInfo(0, "1000", "3");
		driver.runUntil(() -> false, 300);
		assertEquals(money(10.00), text(main, R.id.txtFlag1));
		assertEquals(main.getString(R.string.lbl_estimate), text(main, R.id.lblFlag1));
		assertEquals(10.00, main.ride.payment.rating, 0);

		// the executive category: one tariff (7.00 + 3.90 a km), one range
		main.updateRideInfo(3, "10000", "20");
		driver.runUntil(() -> false, 300);
		assertEquals(range(46.00), text(main, R.id.txtFlag1));

		// a closed price chosen on the payment screen: the first tariff less 10 %, no range
		Place2 closed = cash();
		closed.active = true;
		main.onActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra("payment", (Parcelable) closed));
		driver.runUntil(() -> false, 300);
		double closedFare = first - first * 10 / 100;
		assertEquals(main.getString(R.string.lbl_close_value_2), text(main, R.id.lblFlag1));
		assertEquals(money(closedFare), text(main, R.id.txtFlag1));
		assertEquals(View.GONE, main.findViewById(R.id.lytFlag2).getVisibility());
		assertEquals(closedFare, main.ride.payment.rating, 0.001);
	}

	@Test
	public void failedDirectionsOffersToTryAgain() throws Exception {
		locate(ORIGIN[0], ORIGIN[1]);
		ActMainNew main = driver.signIn();
		// the directions service can't be reached
		chooseRoute(main, () -> maps(false));
		assertTrue("message", driver.runUntil(() -> driver.visibleTexts().contains("Não foi possível carregar a rota!"), 40000));
		assertTrue(main.map.polylines.isEmpty());
		assertEquals("R$ --", text(main, R.id.txtFlag1));
		assertTrue(driver.visibleTexts().contains(main.getString(R.string.lbl_try_again2)));

		// trying again once it answers draws the route
		maps(true);
		driver.click(R.id.btnButton2);
		assertTrue("route drawn", driver.runUntil(() -> main.map.polylines.size() == 1
				&& !text(main, R.id.txtFlag1).contains("--"), 20000));
	}

	@Test
	public void drawerOpensItsScreensAndSharesThePosition() throws Exception {
		locate(ORIGIN[0], ORIGIN[1]);
		ActMainNew main = driver.signIn();
		int[] items = {R.id.nav_login, R.id.nav_favorite, R.id.nav_dispatch, R.id.nav_config};
		Class<?>[] screens = {ActPerfil.class, ActFavorite.class, ActDispatch.class, ActConfig.class};
		for (int k = 0; k < items.length; k++) {
			drawer(driver, main, items[k]);
			started(main, screens[k], 2000);
		}
		// rate the app: the store's page of this app
		drawer(driver, main, R.id.nav_rate);
		Intent store;
		while ((store = shadowOf(main).getNextStartedActivity()).getComponent() != null)
			;
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

		// share my position: a dialog offers the text and takes the addresses to mail it to
		drawer(driver, main, R.id.nav_share_location);
		String shown = "Estou aqui: " + App.settings.getLatitude() + "," + App.settings.getLongitude();
		assertTrue(driver.visibleTexts().contains(shown));
		driver.type(R.id.txtValue, "joao@teste.com");
		driver.click(R.id.btnButton2);
		assertTrue("mailed", driver.runUntil(() -> !StandInServer.backend.rides.locationMails.isEmpty(), 15000));
		assertEquals(Arrays.asList("joao@teste.com", "ana@teste.com", "-22.924500,-43.232300"),
				Arrays.asList(StandInServer.backend.rides.locationMails.get(0)));
		// the dialog closes
		assertTrue(driver.runUntil(() -> !driver.visibleTexts().contains(shown), 10000));
	}
}
