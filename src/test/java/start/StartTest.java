/*
 * Checks the app's start path under Robolectric, driven by AppDriver against the StandInServer
 * back end. Each test gets a new static Session and a freshly started server, and the server is
 * stopped after the test. Tests run in name order: a first run, then a run with no connection,
 * then a stored user. The stored-user test builds its own account through AppDriver.signUp before
 * relaunching.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.util.RsaCipher;
import app.model.Session;
import app.model.Session.SessionState;
import app.model.UserProfile;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;

/**
 * The start as Android runs it, against the back-end stand-in, whose feature mask turns the new
 * interface on: the splash leads to ActLoginNew, or to ActMainNew for a stored user.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	final AppDriver driver = new AppDriver();

	@Before
	public void setUp() throws Exception {
		// a new process: the statics App keeps start afresh
		App.session = new Session();
		// The server is started before any launch, so the splash's first requests have a back end
		// to reach.
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void a_firstRunGetsTokenAndLeavesTheSplash() throws Exception {
		Activity splash = driver.launch();
		assertTrue(splash instanceof ActSplashNew);
		// Waits at most 20 s of real time; if the splash has not moved on by then, the assertion
		// on the class fails.
		Activity reached = driver.advancePast(ActSplashNew.class, 20000);
		assertEquals(ActLoginNew.class, reached.getClass());
		assertEquals(SessionState.AUTHORIZED, App.session.authState);
		assertNotNull(App.session.authToken);
		// the token carries the session key the back end handed out
		RsaCipher token = new RsaCipher();
		token.parseKeys(App.session.authToken);
		assertTrue(StandInServer.backend.sessions.containsKey(token.keyName));
		// A first run stores no user, so the session has none after reaching the login screen.
		assertNull(App.session.user);
	}

	@Test
	public void c_storedUserLogsInAndReachesTheMainScreen() throws Exception {
		// Runs a full first run: create, confirm and log in, which leaves the User row stored for
		// the relaunch below.
		UserProfile user = driver.signUp();
		// start again: a new process finds the stored user
		App.session = new Session();
		Activity splash = driver.launch();
		Activity reached = driver.advancePast(ActSplashNew.class, 20000);
		assertTrue(splash instanceof ActSplashNew);
		assertEquals(ActMainNew.class, reached.getClass());
		assertEquals(user.email, App.session.user.getEmail());
		assertEquals(SessionState.AUTHORIZED, App.session.loginState);
		// The same account object, not just an equal one, must sit behind the session that the
		// client's key names.
		assertSame(StandInServer.backend.account(user.email),
				StandInServer.backend.sessions.get(App.session.keyStore.keyName).account);
	}

	@Test
	public void b_noConnectionStaysOnTheSplashWithItsDialog() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app sees no connection.
		shadowOf(manager).setActiveNetworkInfo(null);
		Activity splash = driver.launch();
		// Only 2 s is needed, because the splash is expected to stay; assertSame then shows no
		// other screen was opened.
		Activity reached = driver.advancePast(ActSplashNew.class, 2000);
		assertSame(splash, reached);
		assertTrue(driver.visibleTexts().contains(splash.getString(R.string.lbl_dialog_without_internet)));
		// Without a network, no token was obtained.
		assertNull(App.session.authToken);
	}
}
