package address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.address.controller.FavoriteController;
import app.model.FavoriteGroup;
import app.model.Session;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActAddressPlace;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;

/** A stop on the way (bit 84), the Recent table's rules, and the geocode fallback of the legacy main screen. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StopsRecentGeocodeTest extends AddressJobs {

	@Test
	public void a_stopOnTheWayReturnsToTheRide() throws Exception {
		StandInServer.backend.settings.setProperty("features", "1,2,3,84,85,86,88,89");
		ActAddress address = openAddress();
		assertEquals(View.VISIBLE, address.addWaypointIcon.getVisibility());
		driver.click(R.id.ivAddWaypoints);
		ActAddressPlace place = follow(address, ActAddressPlace.class);
		assertTrue(driver.runUntil(() -> place.searchField != null, 10000));
		driver.type(R.id.txtAddress, "copacabana palace");
		assertTrue(driver.runUntil(() -> place.placeList.getAdapter() != null && place.placeList.getAdapter().getCount() > 0, 10000));
		place.placeList.performItemClick(null, 0, 0);
		assertTrue(driver.runUntil(place::isFinishing, 10000));
		giveBack(place, address);
		assertEquals(1, address.waypoints.size());
		assertEquals("Copacabana Palace", address.waypoint1Edit.getText().toString());

		driver.type(R.id.txtDestiny, "maracana");
		ListView places = address.findViewById(R.id.lvPlace);
		assertTrue(driver.runUntil(() -> places.getAdapter().getCount() > 0, 10000));
		places.performItemClick(null, 0, 0);
		assertTrue(driver.runUntil(address::isFinishing, 10000));
		giveBack(address, main);
		assertEquals(1, main.ride.stops.size());
		assertEquals("Copacabana Palace", main.ride.stops.get(0).getDisplayName(true));
		assertEquals(-22.9671, main.ride.stops.get(0).northEast.latitude, 1e-6);
	}

	@Test
	public void b_recentsKeepHomeWorkAndTheThreeNewest() throws Exception {
		main = driver.signIn();
		// the rules of the DAO that the request and the home and work screens call
		FavoriteController recents = new FavoriteController(App.instance);
		for (String name : new String[]{"Praia", "Museu", "Teatro", "Estádio"})
			assertTrue(recents.saveRecent(recent(4, name, "Rua " + name)));
		// a name already kept is rewritten in place, without a new row or pruning
		assertTrue(recents.saveRecent(recent(4, "Teatro", "Praça Floriano")));
		// "Home" is the Casa row of type 1, which pruning never touches
		assertTrue(recents.saveRecent(recent(1, "Home", "Rua São Francisco Xavier")));
		assertEquals(List.of("1|1|Casa|Rua São Francisco Xavier", "2|2|Trabalho|null", "4|4|Museu|Rua Museu",
				"5|4|Teatro|Praça Floriano", "6|4|Estádio|Rua Estádio"),
				rows("SELECT _id, type, name, address FROM recent ORDER BY _id"));
	}

	static FavoriteGroup recent(int type, String name, String street) {
		FavoriteGroup r = new FavoriteGroup();
		r.type = type;
		r.name = name;
		r.address = street;
		r.lat = "-22,9";
		r.lng = "-43,2";
		r.date = System.currentTimeMillis();
		return r;
	}

	@Test
	public void b_requestedDestinationBecomesAChipThatDeletes() throws Exception {
		ActAddress address = openAddress();
		driver.type(R.id.txtDestiny, "maracana");
		ListView places = address.findViewById(R.id.lvPlace);
		assertTrue(driver.runUntil(() -> places.getAdapter().getCount() > 0, 10000));
		places.performItemClick(null, 0, 0);
		assertTrue(driver.runUntil(address::isFinishing, 10000));
		giveBack(address, main);
		// a new user has no payment yet: the payment screen follows the route
		ActPaymentNew payment = follow(main, ActPaymentNew.class);
		tap("Dinheiro");
		assertTrue(payment.isFinishing());
		giveBack(payment, main);
		requestRide();
		// the stand-in accepts: the destination is kept with Casa and Trabalho
		assertTrue(driver.runUntil(() -> rows("SELECT type, name FROM recent WHERE type NOT IN (1, 2)").equals(List.of("4|Estádio do Maracanã")), 15000));
		// the main screen's next show (back from the ride) has it as a chip, which deletes
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(driver.visibleTexts().contains("Estádio do Maracanã"));
		driver.click(R.id.ivFavDelete1);
		assertFalse(driver.visibleTexts().contains("Estádio do Maracanã"));
		assertEquals(List.of("Casa", "Trabalho"), rows("SELECT name FROM recent ORDER BY _id"));
	}

	/** Sends the request from the main screen's request control, then confirms the boarding point. */
	private void requestRide() throws Exception {
		driver.click(R.id.btnCallTaxi);
		ActAddress confirm = follow(main, ActAddress.class);
		driver.click(R.id.btnConfirm);
		assertTrue(confirm.isFinishing());
		giveBack(confirm, main);
	}

	/** Taps the row that shows the text. */
	private void tap(String text) {
		View view = ride.RideTest.findText(driver.current.getWindow().getDecorView(), text);
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void c_overQueryLimitFallsBackOnTheLegacyMainScreen() throws Exception {
		driver.signUp();
		// a stored user's start without bit 89 opens the legacy main screen; Google's geocode is over its quota
		StandInServer.backend.settings.setProperty("features", "1,2,3,85,86,88");
		StandInServer.geo.overQueryLimit = true;
		App.session = new Session();
		driver.launch();
		Activity screen = driver.advancePast(ActSplashNew.class, 20000);
		assertTrue("reached " + screen, screen instanceof ActMain);
		ActMain legacy = (ActMain) screen;
		// GetAddressWithNamePost answers the full street name (Google's answer would give "R. São …")
		assertTrue(driver.runUntil(() -> App.settings != null && App.settings.parsed == 1, 15000));
		assertEquals("Rua São Francisco Xavier", App.settings.getStreet());
		assertEquals(-22.9118, App.settings.getLatitude(), 1e-3);
		assertEquals("Rua São Francisco Xavier, 524", legacy.addressText.getText().toString());
		assertEquals("Maracanã, Rio de Janeiro", legacy.cityText.getText().toString());
	}
}
