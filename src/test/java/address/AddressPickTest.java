package address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActFavorite;
import br.com.telletec.taxion.ui.App;

/** ActAddress opened from the main screen: a destination typed and chosen, an origin by the pin. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AddressPickTest extends AddressJobs {

	@Test
	public void a_typedDestinationReturnsToTheMainScreen() throws Exception {
		ActAddress address = openAddress();
		// The origin field already shows the short street form for HERE, so the device's fix has
		// been looked up before anything is typed.
		assertEquals("R. São Francisco Xavier, 524", address.originEdit.getText().toString());

		driver.type(R.id.txtDestiny, "maracana");
		ListView places = address.findViewById(R.id.lvPlace);
		// Predictions come through the filter, which WorkerFilter runs on a worker thread, so the
		// list is polled until it fills rather than read at once.
		assertTrue(driver.runUntil(() -> places.getAdapter().getCount() > 0, 10000));
		assertTrue(driver.visibleTexts().contains("Estádio do Maracanã"));
		// Position 0 picks the first prediction; the view and row id passed here are not used to
		// choose it.
		places.performItemClick(null, 0, 0);
		assertTrue(driver.runUntil(address::isFinishing, 10000));

		giveBack(address, main);
		// The origin located on opening is kept in the ride alongside the picked destination.
		assertEquals("R. São Francisco Xavier, 524", main.ride.origin.getDisplayName(true));
		assertEquals("Estádio do Maracanã", main.ride.destination.getDisplayName(true));
		// The destination carries coordinates and a neighbourhood as well as its name, checked to
		// within 1e-6 degrees.
		assertEquals(-22.9122, main.ride.destination.northEast.latitude, 1e-6);
		assertEquals("Maracanã", main.ride.destination.neighborhood);
	}

	@Test
	public void b_movingThePinLocatesTheNewCentre() throws Exception {
		ActAddress address = openAddress();
		driver.click(R.id.ivOriginClear);
		driver.click(R.id.btnMap);
		assertEquals(View.VISIBLE, address.mapLayout.getVisibility());
		// the pin at the map's centre, where it opened (the device's position)
		assertTrue(driver.runUntil(() -> address.origin != null, 10000));
		assertEquals("R. São Francisco Xavier, 524", address.addressEdit.getText().toString());

		// the user drags the map to the beach
		touch(address, MotionEvent.ACTION_DOWN);
		// A press on the map puts the waiting label in the field until the pin's new centre has
		// been looked up.
		assertEquals(address.getString(R.string.lbl_waiting), address.addressEdit.getText().toString());
		// The camera moves between the down and the up touches, so the centre the screen reads
		// after ACTION_UP is the beach.
		address.map.animateCamera(CameraUpdateFactory.newLatLng(BEACH));
		touch(address, MotionEvent.ACTION_MOVE);
		touch(address, MotionEvent.ACTION_UP);
		// Polls on the street prefix because origin keeps the old address until the lookup for the
		// new centre returns.
		assertTrue(driver.runUntil(() -> address.origin.street.startsWith("Av. Atl"), 10000));
		assertEquals("Av. Atlântica, 1702", address.addressEdit.getText().toString());
		assertEquals("Copacabana", address.origin.neighborhood);

		// Confirming copies the pin's address into the origin field and hides the map.
		driver.click(R.id.btnConfirm);
		assertEquals("Av. Atlântica, 1702", address.originEdit.getText().toString());
		assertEquals(View.GONE, address.mapLayout.getVisibility());
	}
}
