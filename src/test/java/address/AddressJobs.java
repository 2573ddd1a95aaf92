package address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Filter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowFilter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;
import app.model.Session;
import backend.Backend;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActFavorite;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.App;
import start.AppDriver;

/**
 * What the address tests share: a signed-in start at a known position, opening ActAddress from the
 * main screen's origin field, saving a favourite from a prediction, and reading the tables.
 */
@Config(shadows = AddressJobs.WorkerFilter.class)
public abstract class AddressJobs {

	/** Filters on a worker thread as Android does; Robolectric's own shadow filters on the caller's. */
	@Implements(Filter.class)
	public static class WorkerFilter extends ShadowFilter {
		@RealObject
		Filter real;

		@Implementation
		protected void filter(CharSequence constraint, Filter.FilterListener listener) {
			reflector(FilterReflector.class, real).filter(constraint, listener);
		}
	}

	@ForType(Filter.class)
	interface FilterReflector {
		@Direct
		void filter(CharSequence constraint, Filter.FilterListener listener);
	}

	/** Rua São Francisco Xavier, 524 in the stand-in's street list; Avenida Atlântica, 1702. */
	static final LatLng HERE = new LatLng(-22.9118, -43.2365), BEACH = new LatLng(-22.9674, -43.1786);

	final AppDriver driver = new AppDriver();
	ActMainNew main;

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(HERE.latitude);
		fix.setLongitude(HERE.longitude);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	// ---- helpers ----

	/** Signs in, then taps the main screen's origin field: ActAddress opens and locates the device. */
	ActAddress openAddress() throws Exception {
		main = driver.signIn();
		// the screens the start opened are behind
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		driver.click(R.id.txtOrigin);
		ActAddress address = follow(main, ActAddress.class);
		assertTrue(driver.runUntil(() -> address.origin != null, 10000));
		return address;
	}

	/** Types a place, taps its star and saves it under the name; the screen then closes with it as destination. */
	void saveFavourite(String name) throws Exception {
		ActAddress address = openAddress();
		driver.type(R.id.txtDestiny, "Copacabana Palace");
		ListView places = address.findViewById(R.id.lvPlace);
		assertTrue(driver.runUntil(() -> places.getAdapter().getCount() > 0, 10000));
		places.getAdapter().getView(0, null, places).findViewById(R.id.ivFav).performClick();
		driver.runUntil(() -> false, 300);
		driver.type(R.id.txtValue, name);
		driver.click(R.id.btnButton2);
		assertTrue(driver.runUntil(address::isFinishing, 10000));
		giveBack(address, main);
	}

	ActFavorite openFavorites() throws Exception {
		shadowOf(main).getNextStartedActivity();
		mainscreen.MainScreenTest.drawer(driver, main, R.id.nav_favorite);
		return follow(main, ActFavorite.class);
	}

	/** Runs the main loop until the screen starts one of the type, and opens it. */
	<T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		android.content.Intent[] next = new android.content.Intent[1];
		assertTrue("no " + type.getSimpleName(), driver.runUntil(() -> {
			android.content.Intent started = shadowOf(from).getNextStartedActivity();
			if (started != null && started.getComponent() != null && started.getComponent().getClassName().equals(type.getName()))
				next[0] = started;
			return next[0] != null;
		}, 10000));
		return type.cast(driver.open(next[0]));
	}

	/** A view of the first row of the favourites list. */
	static View row(ActFavorite favorites, int id) {
		return favorites.favoritesList.getAdapter().getView(0, null, favorites.favoritesList).findViewById(id);
	}

	/** Hands the finished screen's result to the screen that opened it, which becomes current. */
	void giveBack(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		driver.current = to;
	}

	Backend.Favorite serverFavorite(String title) throws Exception {
		Backend.Favorite[] found = new Backend.Favorite[1];
		driver.runUntil(() -> {
			for (Backend.Favorite f : StandInServer.backend.account("ana@teste.com").favorites)
				if (f.active && title.equals(f.fields.get("titulo")))
					found[0] = f;
			return found[0] != null;
		}, 10000);
		assertNotNull("no favourite " + title + " on the server", found[0]);
		return found[0];
	}

	static List<String> rows(String sql) {
		List<String> out = new ArrayList<>();
		Cursor c = DatabaseManager.writableDb.rawQuery(sql, null);
		while (c.moveToNext()) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++)
				line.append(i == 0 ? "" : "|").append(c.getString(i));
			out.add(line.toString());
		}
		c.close();
		return out;
	}

	void touch(ActAddress address, int action) throws Exception {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
		address.baseMap.dispatchTouchEvent(event);
		event.recycle();
		driver.runUntil(() -> false, 100);
	}
}
