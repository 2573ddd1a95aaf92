package address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.List;

import backend.Backend;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActFavorite;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.App;

/** A favourite deleted while the back end is out of reach reaches it when it is back. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FavoriteOfflineTest extends AddressJobs {

	@Test
	public void f_favouriteDeletedOfflineSyncsLater() throws Exception {
		saveFavourite("Hotel");
		Backend.Favorite saved = serverFavorite("Hotel");
		// The local row holds the server's id before the server goes down, so the later deletion
		// concerns a row the server knows.
		assertTrue(driver.runUntil(() -> rows("SELECT favoriteId FROM favorite").equals(List.of(String.valueOf(saved.id))), 10000));

		// the back end goes out of reach; its state is kept for when it comes back
		Backend state = StandInServer.backend;
		StandInServer.stop();
		ActFavorite favorites = openFavorites();
		// The first row's star deletes that favourite.
		row(favorites, R.id.ivFavorite).performClick();
		favorites.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		giveBack(favorites, main);
		// Four seconds with the server down: its copy stays active, while the local row is only
		// marked inactive.
		driver.runUntil(() -> false, 4000);
		assertTrue(saved.active);
		assertEquals(List.of(saved.id + "|0"), rows("SELECT favoriteId, active FROM favorite"));

		StandInServer.start();
		// The kept Backend is put back after start, so the server holds the same object saved
		// refers to and its active flag can be watched.
		StandInServer.backend = state;
		assertTrue(driver.runUntil(() -> !saved.active, 15000));
		// Once the server has the favourite inactive, the local row is removed entirely.
		assertTrue(driver.runUntil(() -> rows("SELECT _id FROM favorite").isEmpty(), 10000));
	}
}
