package address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActFavorite;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.App;

/** Favourites saved from a prediction, synced, listed and chosen on ActFavorite, and deleted there. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FavoriteTest extends AddressJobs {

	@Test
	public void d_favouriteSavedFromAPredictionIsSyncedListedAndChosen() throws Exception {
		saveFavourite("Hotel");
		Backend.Favorite saved = serverFavorite("Hotel");
		// The server stores the street in full form, while the screens show it shortened.
		assertEquals("Avenida Atlântica", saved.fields.get("rua"));
		// Compared as text so the check holds whatever type the field map stores; 3 is also the
		// resultType the chosen destination gets below.
		assertEquals("3", String.valueOf(saved.fields.get("favoritoTypeId")));
		// the server's id is written back, and the pull stores the sync date
		assertTrue(driver.runUntil(() -> rows("SELECT favoriteId, name, active FROM favorite").equals(List.of(saved.id + "|Hotel|1")), 10000));
		assertTrue(driver.runUntil(() -> !rows("SELECT dateSyncFavorite FROM Config WHERE dateSyncFavorite IS NOT NULL").isEmpty(), 10000));
		// The sync date is kept in the session's config as well as in the Config table.
		assertNotNull(App.session.config.lastFavoriteSync);

		ActFavorite favorites = openFavorites();
		assertTrue(driver.visibleTexts().contains("Hotel"));
		// a quick second tap, before the screen has closed, hands the same favourite back again
		View button = row(favorites, R.id.lytButton);
		button.performClick();
		button.performClick();
		// Half a second lets both clicks and the finish be handled before the screen is checked.
		driver.runUntil(() -> false, 500);
		assertTrue(favorites.isFinishing());
		giveBack(favorites, main);
		// The favourite's own name, not the street, becomes the destination's display name.
		assertEquals("Hotel", main.ride.destination.displayName);
		assertEquals(3, main.ride.destination.resultType);
		// The coordinates are those of the prediction saved in saveFavourite.
		assertEquals(-22.9671, main.ride.destination.northEast.latitude, 1e-6);
		// the origin comes from the device's position
		assertTrue(driver.runUntil(() -> main.ride.origin != null, 10000));
		assertEquals("R. São Francisco Xavier, 524", main.ride.origin.getDisplayName(true));
	}

	@Test
	public void e_deletedFavouriteIsSoftDeletedThenRemovedBySync() throws Exception {
		saveFavourite("Hotel");
		Backend.Favorite saved = serverFavorite("Hotel");
		assertTrue(driver.runUntil(() -> rows("SELECT favoriteId FROM favorite").equals(List.of(String.valueOf(saved.id))), 10000));

		ActFavorite favorites = openFavorites();
		row(favorites, R.id.ivFavorite).performClick();
		// The back key closes the screen; the local row is checked before any sync has run.
		favorites.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// the server knows the row: it stays, inactive, until the server has it deleted
		assertEquals(List.of(saved.id + "|0"), rows("SELECT favoriteId, active FROM favorite"));
		giveBack(favorites, main);
		// The delete reaches the server only after the main screen is current again.
		assertTrue(driver.runUntil(() -> !saved.active, 10000));
		// With the server's favourite inactive, sync removes the local row entirely.
		assertTrue(driver.runUntil(() -> rows("SELECT _id FROM favorite").isEmpty(), 10000));
	}

	@Test
	public void f_favouriteChosenWithoutLocationPermissionLeavesNoWaitDialog() throws Exception {
		saveFavourite("Hotel");
		serverFavorite("Hotel");
		// the user takes the location permission back
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
		ActFavorite favorites = openFavorites();
		row(favorites, R.id.lytButton).performClick();
		driver.runUntil(() -> false, 500);
		assertTrue(favorites.isFinishing());
		giveBack(favorites, main);
		// Gives the main screen half a second to handle the returned favourite without a location.
		driver.runUntil(() -> false, 500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog is null when no dialog was ever created, so either no dialog or a closed
		// one passes.
		assertFalse("wait dialog still shown", dialog != null && dialog.isShowing());
	}
}
