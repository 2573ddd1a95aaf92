/*
 * Runs the remaining account flows end to end under Robolectric against StandInServer. Each test
 * checks the screens reached, the server's account records, the session bound to the account and
 * the user stored on the device. Every test starts from a new Session with the server started, and
 * tearDown stops the server. The first test signs up, wipes the local user, then signs up again
 * with the same cellphone and lands in the existing account. The other two use the legacy
 * create-account screens and pass activity results back by hand through returnResult.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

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
import br.com.telletec.taxion.ui.ActCreateAccount;
import br.com.telletec.taxion.ui.ActLogin;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActLoginNew.Stage;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.ActValidation;
import br.com.telletec.taxion.ui.App;
import start.AppDriver;

/**
 * The account jobs left by the other classes: an existing user who starts a sign-up on
 * ActLoginNew (newUserPost4 answers C=3 with the guid, the code sent logs in by SMS), and the
 * legacy sign-up ActLogin → ActCreateAccount → ActValidation, whose results lead back to a login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRemainderTest {

	/**
	 * Its current field is the activity the driver's helpers act on. Tests reassign it when they
	 * go back to an earlier screen.
	 */
	final AppDriver driver = new AppDriver();

	@Before
	public void setUp() throws Exception {
		// App.session is static, so without a new one here a test would inherit the previous
		// test's login state.
		App.session = new Session();
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Builds a new UserDao keyed from whatever App.session holds at call time, so it reads what
	 * the current session stored.
	 */
	static UserDao userDao() {
		return new UserDao(RuntimeEnvironment.getApplication(),
				new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector));
	}

	/**
	 * Launches the app and waits up to 20 seconds for the splash screen to give way. With no
	 * stored user, the next screen must be ActLoginNew.
	 */
	ActLoginNew firstRun() throws Exception {
		driver.launch();
		Activity login = driver.advancePast(ActSplashNew.class, 20000);
		assertEquals(ActLoginNew.class, login.getClass());
		return (ActLoginNew) login;
	}

	/** Hands the finished screen's result to the screen that started it, as Android does. */
	static void returnResult(Activity finished, Activity caller, Intent started) {
		// The finished screen must already be finishing. Its result code and data go to the caller
		// with the Intent that started it, which lets the caller's pending request be matched.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	@Test
	public void existingUserSigningUpLogsInWithTheCodeSent() throws Exception {
		// an account made on another device: this one starts without a stored user
		driver.signUp();
		// Waits for the sign-up's own login screen to finish, then drops the activities it started
		// so no later step opens them.
		assertTrue(driver.runUntil(driver.current::isFinishing, 15000));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Backend.Account account = StandInServer.backend.account("ana@teste.com");
		// Deleting the stored user and replacing the Session makes the device look like a first
		// run, while the server keeps the account.
		userDao().deleteUser(true);
		App.session = new Session();

		ActLoginNew screen = firstRun();
		driver.type(R.id.txtStageCellphoneCad, "(11) 98765-4321");
		driver.click(R.id.btnContinue);
		// the back end knows the cellphone: the screen asks for the code sent, kept with the guid
		assertTrue(driver.runUntil(() -> screen.stage == Stage.STAGE_2_2, 15000));
		// The screen keeps the existing account's guid as the tag of its code field.
		assertEquals(account.guid, screen.numberField.getTag());
		assertNotNull(account.code);
		// A condition that never holds makes runUntil simply let 4 seconds pass, so pending timers
		// and messages on the screen run out before the next input.
		driver.runUntil(() -> false, 4000);

		driver.type(R.id.txtNumber, account.code);
		driver.click(R.id.btnContinue);
		Activity reached = driver.advancePast(ActLoginNew.class, 30000);
		assertEquals(ActMainNew.class, reached.getClass());
		assertEquals(SessionState.AUTHORIZED, App.session.loginState);
		// The session found by the key name must point at the very same account object on the
		// server.
		assertSame(account, StandInServer.backend.sessions.get(App.session.keyStore.keyName).account);
		UserProfile stored = userDao().getUser();
		assertEquals("ana@teste.com", stored.email);
		assertEquals("Ana Teste", stored.name);
		assertEquals("11987654321", stored.cellphone);
		assertEquals(account.guid, stored.guid);
		// nothing was created or changed
		assertEquals(1, StandInServer.backend.accounts.size());
		assertEquals("s3nha", account.password);
	}

	@Test
	public void legacyCreateAccountConfirmsTheCodeAndLogsIn() throws Exception {
		firstRun();
		ActLogin login = (ActLogin) driver.open(new Intent(RuntimeEnvironment.getApplication(), ActLogin.class));
		driver.click(R.id.btnCreateAccount);
		Activity create = driver.advancePast(ActLogin.class, 5000);
		assertEquals(ActCreateAccount.class, create.getClass());
		// Kept because returnResult later needs the Intent that started each screen.
		Intent createStarted = create.getIntent();

		driver.type(R.id.txtName, "Caio Legado");
		driver.type(R.id.txtCellphone, "(31) 99123-4567");
		driver.type(R.id.txtEmail, "caio@teste.com");
		driver.type(R.id.txtPassword, "s3nha");
		driver.click(R.id.btnCreate);
		// the screen asks to confirm the cellphone as typed
		assertTrue(driver.runUntil(() -> driver.visibleTexts().contains(create.getString(R.string.msg_create_account_3, "(31) 99123-4567")), 5000));
		driver.click(R.id.btnButton1);
		Activity validation = driver.advancePast(ActCreateAccount.class, 20000);
		assertEquals(ActValidation.class, validation.getClass());
		Intent validationStarted = validation.getIntent();

		Backend.Account account = StandInServer.backend.account("caio@teste.com");
		assertEquals("Caio Legado", account.name);
		assertEquals("31991234567", account.cellphone);
		assertEquals("s3nha", account.password);
		// The account exists but stays inactive until its code is validated.
		assertFalse(account.active);

		driver.type(R.id.txtCode, account.code);
		driver.click(R.id.btnValidation);
		assertTrue(driver.runUntil(validation::isFinishing, 15000));
		assertTrue(account.active);
		// Results go back innermost first: from validation to create, then from create to login,
		// as each finished screen would hand them back.
		returnResult(validation, create, validationStarted);
		returnResult(create, login, createStarted);

		// the login screen logs in with the cellphone and password handed back
		driver.current = login;
		// Once the login screen is current again, its handling of the returned result logs in, and
		// the test waits for it to finish with RESULT_OK.
		assertTrue(driver.runUntil(login::isFinishing, 20000));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(SessionState.AUTHORIZED, App.session.loginState);
		assertSame(account, StandInServer.backend.sessions.get(App.session.keyStore.keyName).account);
		UserProfile stored = userDao().getUser();
		assertEquals("caio@teste.com", stored.email);
		assertEquals("Caio Legado", stored.name);
		assertEquals("31991234567", stored.cellphone);
		assertEquals("s3nha", stored.avatarUrl);
	}

	@Test
	public void legacyFacebookSignUpKeepsTheFacebookId() throws Exception {
		firstRun();
		// Installs a current access token that expires an hour ahead and carries the id, name and
		// e-mail that the sign-up takes over.
		AccessToken.setCurrentAccessToken(new AccessToken("tok", new org.json.JSONObject().put("id", "1020304050")
				.put("name", "Bia Face").put("email", "bia@face.com"), new java.util.Date(System.currentTimeMillis() + 3600000)));
		driver.open(new Intent(RuntimeEnvironment.getApplication(), ActLogin.class));
		driver.click(R.id.btnLoginFacebook);
		// unknown to the back end: the legacy sign-up opens with the Facebook user
		Activity create = driver.advancePast(ActLogin.class, 20000);
		assertEquals(ActCreateAccount.class, create.getClass());
		driver.type(R.id.txtCellphone, "(21) 99876-5432");
		driver.click(R.id.btnCreate);
		assertTrue(driver.runUntil(() -> driver.visibleTexts().contains(create.getString(R.string.msg_create_account_3, "(21) 99876-5432")), 5000));
		driver.click(R.id.btnButton1);
		// The account shows up on the server only after the request completes, so the test polls
		// for it before checking the Facebook id.
		assertTrue(driver.runUntil(() -> StandInServer.backend.account("bia@face.com") != null, 20000));
		assertEquals("1020304050", StandInServer.backend.account("bia@face.com").facebookId);
	}
}
