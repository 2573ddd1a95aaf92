package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.util.LocationTracker;
import app.database.UserDao;
import app.model.Session;
import app.model.Session.SessionState;
import app.model.UserProfile;
import backend.Backend;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActForgotPassword;
import br.com.telletec.taxion.ui.ActLogin;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActLoginNew.Stage;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;
import start.AppDriver;

/**
 * Logging in to an existing account with e-mail or phone and password: on ActLoginNew (the
 * password row its "enter with password" label shows) and on the legacy ActLogin; the unknown
 * user and the wrong password, whose dialog leads to ActForgotPassword.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	final AppDriver driver = new AppDriver();
	Backend.Account account;

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
		// an account made on another device: this one starts without a stored user
		driver.signUp();
		// its login screen's closing message (a real-time timer) leads it on to the main screen
		assertTrue(driver.runUntil(driver.current::isFinishing, 15000));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		account = StandInServer.backend.account("ana@teste.com");
		userDao().deleteUser(true);
		App.session = new Session();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	static UserDao userDao() {
		return new UserDao(RuntimeEnvironment.getApplication(),
				new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector));
	}

	ActLoginNew firstRun() throws Exception {
		driver.launch();
		Activity login = driver.advancePast(ActSplashNew.class, 20000);
		assertEquals(ActLoginNew.class, login.getClass());
		return (ActLoginNew) login;
	}

	/** Taps a view the person can see. */
	void tap(int id) {
		assertTrue(driver.current.getResources().getResourceEntryName(id) + " not shown", driver.find(id).isShown());
		driver.click(id);
	}

	void loginNew(String id, String password) {
		driver.type(R.id.txtStageCellphoneCad, id);
		driver.type(R.id.txtStagePasswordCad, password);
		tap(R.id.btnContinue);
	}

	boolean shows(String text) throws Exception {
		return driver.runUntil(() -> driver.visibleTexts().contains(text), 10000);
	}

	void assertLoggedIn(Activity reached, String email, String password) {
		assertEquals(ActMainNew.class, reached.getClass());
		assertEquals(SessionState.AUTHORIZED, App.session.loginState);
		assertSame(account, StandInServer.backend.sessions.get(App.session.keyStore.keyName).account);
		UserProfile stored = userDao().getUser();
		assertEquals(email, stored.email);
		assertEquals(password, stored.avatarUrl);
		assertEquals("Ana Teste", stored.name);
		assertEquals("11987654321", stored.cellphone);
	}

	@Test
	public void logsInWithPhoneAndPasswordOnActLoginNew() throws Exception {
		firstRun();
		tap(R.id.lblVisiblePassword);
		loginNew("(11) 98765-4321", "s3nha");
		assertLoggedIn(driver.advancePast(ActLoginNew.class, 30000), "ana@teste.com", "s3nha");
	}

	@Test
	public void unknownUserAndWrongPasswordThenRecovery() throws Exception {
		ActLoginNew screen = firstRun();
		tap(R.id.lblVisiblePassword);
		loginNew("ninguem@teste.com", "s3nha");
		assertTrue(shows("Usuário não encontrado"));
		assertEquals(SessionState.NONE, App.session.loginState);
		driver.runUntil(() -> false, 4000);

		// the unknown user is offered a new account (stage 3_2), with no way back to the login
		// stage but the exit: the user starts the app again
		assertEquals(Stage.STAGE_3_2, screen.stage);
		App.session = new Session();
		screen = firstRun();
		tap(R.id.lblVisiblePassword);
		loginNew("ana@teste.com", "errada");
		assertTrue(shows("Senha incorreta"));
		assertNull(StandInServer.backend.sessions.get(App.session.keyStore.keyName).account);
		// the dialog offers to try again or to recover the password
		assertTrue(driver.visibleTexts().contains(screen.getString(R.string.lbl_try_again)));
		tap(R.id.btnButton1);
		Activity recovery = driver.advancePast(ActLoginNew.class, 5000);
		assertEquals(ActForgotPassword.class, recovery.getClass());
		assertEquals("ana@teste.com", ((ActForgotPassword) recovery).emailField.getText().toString());
		tap(R.id.btnSend);
		assertTrue(driver.runUntil(() -> !account.password.equals("s3nha"), 10000));
		assertTrue(driver.runUntil(() -> driver.visibleTexts().stream().anyMatch(t -> t.startsWith("Enviamos a nova senha para ana@teste.com.")), 10000));
		assertTrue(driver.runUntil(recovery::isFinishing, 15000));

		// back on the login screen, the new password sent lets the user in
		driver.current = screen;
		loginNew("ana@teste.com", account.password);
		assertLoggedIn(driver.advancePast(ActLoginNew.class, 30000), "ana@teste.com", account.password);
	}

	@Test
	public void logsInOnTheLegacyLoginScreen() throws Exception {
		firstRun();
		driver.open(new Intent(RuntimeEnvironment.getApplication(), ActLogin.class));
		driver.type(R.id.txtID, "ana@teste.com");
		driver.type(R.id.txtPassword, "errada");
		tap(R.id.btnLogin);
		assertTrue(shows("Senha incorreta"));
		assertNotEquals(SessionState.AUTHORIZED, App.session.loginState);
		tap(R.id.btnButton2);

		driver.type(R.id.txtPassword, "s3nha");
		tap(R.id.btnLogin);
		assertTrue(driver.runUntil(driver.current::isFinishing, 15000));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		assertEquals(Activity.RESULT_OK, shadowOf(driver.current).getResultCode());
		assertEquals(SessionState.AUTHORIZED, App.session.loginState);
		assertSame(account, StandInServer.backend.sessions.get(App.session.keyStore.keyName).account);
		assertEquals("s3nha", userDao().getUser().avatarUrl);
	}
}
