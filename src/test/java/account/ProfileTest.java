/*
 * Tests the profile screen of a logged-in user under Robolectric against StandInServer. setUp
 * signs an account up, waits out that first login and starts the app again so it lands on
 * ActMainNew. It then opens the drawer through the toolbar's navigation button and taps the
 * profile row, and openStarted builds the ActPerfil that was started. Each test acts on that
 * screen and checks both the server's account record and the stored user.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.auth.util.LocationTracker;
import app.database.UserDao;
import app.model.Session;
import app.model.Session.SessionState;
import backend.Backend;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.ActValidation;
import br.com.telletec.taxion.ui.App;
import start.AppDriver;

/**
 * The profile screen a logged-in user opens from the main screen's drawer: change the name, change
 * the cellphone (confirmed by the code on ActValidation), log out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	final AppDriver driver = new AppDriver();
	Backend.Account account;
	ActPerfil perfil;
	/** The controller of the screen openStarted opened last, to rotate it. */
	ActivityController<? extends Activity> controller;

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
		// AppDriver.signIn, waiting out the first login screen (its closing message is a real-time
		// timer) so that no screen it starts is left to open later
		driver.signUp();
		assertTrue(driver.runUntil(driver.current::isFinishing, 15000));
		// Drops the screens started so far, so openStarted only sees screens started after this
		// point.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// With a new Session the relaunch goes straight to ActMainNew, because the stored user is
		// still on the device.
		App.session = new Session();
		driver.launch();
		Activity start = driver.advancePast(ActSplashNew.class, 20000);
		assertEquals(ActMainNew.class, start.getClass());
		account = StandInServer.backend.account("ana@teste.com");
		// the toolbar's drawer button opens the drawer, whose profile row opens the profile
		android.widget.Toolbar toolbar = start.findViewById(R.id.toolbar);
		java.util.ArrayList<android.view.View> button = new java.util.ArrayList<>();
		// The navigation button has no id, so it is found by its content description and the first
		// match is taken.
		toolbar.findViewsWithText(button, toolbar.getNavigationContentDescription(), android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		button.get(0).performClick();
		driver.click(R.id.nav_login);
		// A started activity is only recorded by Robolectric, not opened, so openStarted builds
		// the profile screen from its Intent.
		perfil = (ActPerfil) openStarted(ActPerfil.class);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	static UserDao userDao() {
		return new UserDao(RuntimeEnvironment.getApplication(),
				new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector));
	}

	/**
	 * Runs the main loop until a screen of the type given is started, and opens it (the main
	 * screen may start others meanwhile, which are left closed).
	 */
	Activity openStarted(Class<? extends Activity> type) throws Exception {
		// A one-element array lets the lambda record the Intent it finds.
		android.content.Intent[] found = {null};
		assertTrue(driver.runUntil(() -> {
			android.content.Intent next;
			// Each poll drains the queue of started Intents until one names the wanted class. The
			// other Intents are used up and never opened.
			while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				if (next.getComponent().getClassName().equals(type.getName()))
					found[0] = next;
			return found[0] != null;
		}, 15000));
		// setup brings the activity through create, start and resume. The controller is kept so a
		// test can send it a configuration change.
		controller = Robolectric.buildActivity(type, found[0]).setup();
		driver.current = controller.get();
		return driver.current;
	}

	String text(int id) {
		return driver.<android.widget.TextView>find(id).getText().toString();
	}

	void tap(int id) {
		assertTrue(driver.current.getResources().getResourceEntryName(id) + " not shown", driver.find(id).isShown());
		driver.click(id);
	}

	@Test
	public void showsTheUserAndChangesTheName() throws Exception {
		assertEquals("Ana Teste", text(R.id.txtName));
		// Only the digits are compared, since the field may show the number formatted.
		assertEquals("11987654321", text(R.id.txtCellphone).replaceAll("[^0-9]", ""));
		assertEquals("ana@teste.com", text(R.id.txtEmail));

		// btnEdit is tapped once before typing and once after. The second tap sends the change,
		// and the screen then finishes.
		tap(R.id.btnEdit);
		driver.type(R.id.txtName, "Ana Souza");
		tap(R.id.btnEdit);
		assertTrue(driver.runUntil(perfil::isFinishing, 15000));
		assertEquals("Ana Souza", account.name);
		assertEquals("11987654321", account.cellphone);
		assertEquals("Ana Souza", userDao().getUser().name);
	}

	@Test
	public void rotatedProfileStillShowsTheUserAndSaves() throws Exception {
		// the manifest lets the profile handle a rotation itself: it lays its screen out anew
		Configuration land = new Configuration(perfil.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Width and height in dp are swapped to match the new orientation.
		land.screenWidthDp = perfil.getResources().getConfiguration().screenHeightDp;
		land.screenHeightDp = perfil.getResources().getConfiguration().screenWidthDp;
		controller.configurationChange(land);
		// The same instance after the change shows the screen was not recreated.
		assertSame(perfil, controller.get());
		assertEquals("Ana Teste", text(R.id.txtName));

		tap(R.id.btnEdit);
		driver.type(R.id.txtName, "Ana Souza");
		tap(R.id.btnEdit);
		assertTrue(driver.runUntil(perfil::isFinishing, 15000));
		assertEquals("Ana Souza", account.name);
	}

	@Test
	public void changesTheCellphoneWithTheCodeSent() throws Exception {
		tap(R.id.btnEdit);
		driver.type(R.id.txtCellphone, "(21) 91234-5678");
		tap(R.id.btnEdit);
		Activity validation = openStarted(ActValidation.class);
		// Until the code is confirmed, the new number waits in pendingCellphone and the old one
		// stays current.
		assertEquals("21912345678", account.pendingCellphone);
		assertEquals("11987654321", account.cellphone);

		String code = account.code;
		// Always a wrong code: the real one plus one, wrapped into 4 digits, so 0042 becomes 0043
		// and 9999 becomes 0000.
		driver.type(R.id.txtCode, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		tap(R.id.btnValidation);
		assertTrue(driver.runUntil(() -> driver.visibleTexts().contains("Código inválido"), 10000));
		assertEquals("11987654321", account.cellphone);
		// Lets 4 seconds pass, so the error message can clear before the screen is checked and the
		// right code is typed.
		driver.runUntil(() -> false, 4000);
		assertFalse(validation.isFinishing());

		driver.type(R.id.txtCode, code);
		tap(R.id.btnValidation);
		assertTrue(driver.runUntil(validation::isFinishing, 15000));
		assertEquals("21912345678", account.cellphone);
		assertEquals("21912345678", userDao().getUser().cellphone);
	}

	@Test
	public void logsOutAndClearsTheLocalData() throws Exception {
		String token = App.session.keyStore.keyName;
		assertSame(account, StandInServer.backend.sessions.get(token).account);
		tap(R.id.btnDisconnect);
		assertTrue(driver.runUntil(perfil::isFinishing, 15000));
		assertFalse(StandInServer.backend.sessions.containsKey(token));
		assertNull(App.session.user);
		assertEquals(SessionState.NONE, App.session.loginState);
		assertNull(userDao().getUser());
		UserDao db = userDao();
		db.open();
		// Reads the Recent table directly through the static writable handle. After logout, two
		// rows are expected, and the first by type is named Casa.
		try (Cursor recent = UserDao.writableDb.rawQuery("SELECT name FROM Recent ORDER BY type", null)) {
			assertEquals(2, recent.getCount());
			recent.moveToFirst();
			assertEquals("Casa", recent.getString(0));
		}
		db.release();
	}
}
