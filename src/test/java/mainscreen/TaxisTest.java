package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.model.Place3;
import app.model.Session;
import backend.Rides;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;

/**
 * The taxis near the position on ActMainNew's map (getVtrsPerimeter every 20 s). A class of its
 * own: the polling timer outlives the test.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxisTest {

	final MainScreenTest screen = new MainScreenTest();

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	static boolean markerAt(ActMainNew main, double lat, double lng) {
		for (Marker m : new ArrayList<>(main.map.markers))
			if (MainScreenTest.at(m.getPosition(), lat, lng))
				return true;
		return false;
	}

	@Test
	public void nearbyTaxisAreShownAndFollowed() throws Exception {
		MainScreenTest.locate(-22.92, -43.22);
		ActMainNew main = screen.driver.signIn();
		List<Rides.Driver> drivers = StandInServer.backend.rides.drivers;
		assertTrue("taxis on the map", screen.driver.runUntil(() -> main.map.markers.size() == 3, 20000));
		for (Rides.Driver d : drivers)
			assertTrue(d.name, markerAt(main, d.lat, d.lng));
		// category S gets the other icon
		for (Place3 taxi : main.makers)
			assertEquals(taxi.name.equals(drivers.get(1).car) ? R.drawable.map_cls : R.drawable.map_fav, taxi.type);

		// one taxi moves, another leaves the area: the next poll (every 20 s) follows them
		Rides.Driver moving = drivers.get(0);
		synchronized (StandInServer.backend) {
			moving.lat += 0.004;
			drivers.get(2).lat = -23.2;
		}
		assertTrue("taxis followed", screen.driver.runUntil(() -> main.map.markers.size() == 2
				&& markerAt(main, moving.lat, moving.lng), 60000));
	}

	@Test
	public void camionetaChosenOnTheLegacyScreenSurvivesTheAreaReload() throws Exception {
		// a stored user's start without bit 89: the legacy main screen, with the second taxi row (69)
		MainScreenTest.locate(-22.92, -43.22);
		screen.driver.signUp();
		StandInServer.backend.settings.setProperty("features", "1,2,3,69,85,86,88");
		App.session = new Session();
		screen.driver.launch();
		Activity main = screen.driver.advancePast(ActSplashNew.class, 20000);
		assertTrue("reached " + main, main instanceof ActMain);
		screen.driver.runUntil(() -> false, 3000);
		screen.driver.click(R.id.ivTaxiCamioneta);
		assertEquals(ActMain.CarType.CAMIONETA, ActMain.carType);
		// "call taxi": the account check before the form reloads the area's settings and taxi rows
		screen.driver.click(R.id.btnCallTaxi);
		Activity form = screen.driver.advancePast(ActMain.class, 15000);
		assertTrue("reached " + form, form instanceof ActSolicitation);
		assertEquals(ActMain.CarType.CAMIONETA.ordinal(), ((ActSolicitation) form).typeCar);
		screen.driver.runUntil(() -> false, 3000);
		assertEquals(ActMain.CarType.CAMIONETA, ActMain.carType);
	}
}
