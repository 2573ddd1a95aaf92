/*
 * Sets the Home address: from ActAddress the Home button opens a second ActAddress in typeScreen
 * 4, which locates the device and is confirmed. The test then checks the single Home row in the
 * recent table, the type 1 favourite named Casa on the server and its id written back locally, and
 * finally the Home labels on the first screen once the result is handed back.
 */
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

/** Home set on ActAddress mode 4: kept as the Home recent and as a favourite of type 1 on the server. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeAddressTest extends AddressJobs {

	@Test
	public void c_homeIsSavedAsRecentAndFavourite() throws Exception {
		ActAddress address = openAddress();
		driver.click(R.id.btnHome);
		// The Home screen is started by the address screen, so it is followed from there, not from
		// main.
		ActAddress home = follow(address, ActAddress.class);
		assertEquals(4, home.typeScreen);
		// Polls until the located street has filled the field before confirming.
		assertTrue(driver.runUntil(() -> home.addressEdit.getText().toString().startsWith("R. São"), 10000));
		driver.click(R.id.btnConfirm);
		// Confirming finishes the screen at once, with no wait on the server.
		assertTrue(home.isFinishing());

		// the Home recent now holds the address, and a favourite of type 1 went to the server
		List<String> recents = rows("SELECT name, address, addressNumber, type FROM recent WHERE type = 1");
		assertEquals(1, recents.size());
		// The Home row is named Casa, with street and number in separate columns.
		assertEquals("Casa|R. São Francisco Xavier|524|1", recents.get(0));
		Backend.Favorite saved = serverFavorite("Casa");
		assertEquals("1", String.valueOf(saved.fields.get("favoritoTypeId")));
		// The local favourite of type 1 is given the server's id.
		assertTrue(driver.runUntil(() -> rows("SELECT favoriteId FROM favorite WHERE type = 1").equals(List.of(String.valueOf(saved.id))), 10000));

		// The result goes back to the first address screen, which shows it in its Home labels.
		giveBack(home, address);
		assertEquals("Casa", ((TextView) address.findViewById(R.id.txtHome)).getText().toString());
		assertEquals("R. São Francisco Xavier, 524", ((TextView) address.findViewById(R.id.txtSubHome)).getText().toString());
	}
}
