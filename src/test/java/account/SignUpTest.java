/*
 * Walks a first run through ActLoginNew's sign-up stages under Robolectric against StandInServer,
 * reading codes straight from the server's account records to type them in. The tests wait on the
 * screen's stage field to advance and check that wrong or early input leaves it where it was. They
 * finish by checking the server account, the session bound to it and the user stored on the
 * device. The Facebook test also shows that a cancelled Facebook screen leaves the user on the
 * login screen.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.auth.util.LocationTracker;
import app.database.UserDao;
import app.model.Session;
import app.model.Session.SessionState;
import app.model.UserProfile;
import backend.Backend;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActLoginNew.Stage;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;
import start.AppDriver;

/**
 * Creating an account on ActLoginNew's stages, as a first run does: the cellphone (stage 1), the
 * 4-digit code the stand-in sent (stage 2), name and password (stage 3), then the automatic login.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	final AppDriver driver = new AppDriver();

	@Before
	public void setUp() throws Exception {
		// App.session is static, so each test gets a new one before the server starts.
		App.session = new Session();
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Waits up to 20 seconds past the splash screen, which must lead to ActLoginNew when no user
	 * is stored.
	 */
	ActLoginNew firstRun() throws Exception {
		driver.launch();
		Activity login = driver.advancePast(ActSplashNew.class, 20000);
		assertEquals(ActLoginNew.class, login.getClass());
		return (ActLoginNew) login;
	}

	/** Types the cellphone on stage 1 and waits for the code stage. */
	void sendCellphone(ActLoginNew screen, String typed) throws Exception {
		driver.type(R.id.txtStageCellphoneCad, typed);
		driver.click(R.id.btnContinue);
		// Stage 2 is the code stage, and the test fails if the server's reply does not bring the
		// screen there within 15 seconds.
		assertTrue(driver.runUntil(() -> screen.stage == Stage.STAGE_2, 15000));
	}

	/**
	 * Reads the user stored under the current session's config key, so App.session must still be
	 * the session that logged in.
	 */
	static UserProfile storedUser() {
		return new UserDao(RuntimeEnvironment.getApplication(),
				new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector)).getUser();
	}

	@Test
	public void createsAccountWithTheCodeAndLogsIn() throws Exception {
		ActLoginNew screen = firstRun();
		sendCellphone(screen, "(11) 98765-4321");
		// The account is keyed by the digits only, without the formatting typed on screen.
		Backend.Account account = StandInServer.backend.account("11987654321");
		String code = StandInServer.backend.lastCode("11987654321");
		assertNotNull(code);
		assertTrue(driver.visibleTexts().contains("(11) 98765-4321"));

		// a wrong code is refused: the screen stays on the code stage
		String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
		driver.type(R.id.txtNumber, wrong);
		driver.click(R.id.btnContinue);
		assertTrue(driver.runUntil(() -> driver.visibleTexts().contains("Código inválido"), 10000));
		assertFalse(account.active);
		// Lets 4 seconds pass, so the error can clear before the stage is checked and the code is
		// typed again.
		driver.runUntil(() -> false, 4000);
		assertSame(Stage.STAGE_2, screen.stage);

		driver.type(R.id.txtNumber, code);
		driver.click(R.id.btnContinue);
		assertTrue(driver.runUntil(() -> screen.stage == Stage.STAGE_3, 15000));
		// The right code activates the account before the name and password are asked for.
		assertTrue(account.active);

		driver.type(R.id.txtStageName, "Ana Teste");
		driver.type(R.id.txtStagePassword, "s3nha");
		driver.click(R.id.btnContinue);
		// Submitting stage 3 completes the account and logs in with no further step, landing on
		// ActMainNew.
		Activity reached = driver.advancePast(ActLoginNew.class, 30000);
		assertEquals(ActMainNew.class, reached.getClass());

		assertTrue(account.complete);
		assertEquals("Ana Teste", account.name);
		assertEquals("s3nha", account.password);
		assertEquals(SessionState.AUTHORIZED, App.session.loginState);
		assertSame(account, StandInServer.backend.sessions.get(App.session.keyStore.keyName).account);
		UserProfile stored = storedUser();
		assertEquals("11987654321", stored.cellphone);
		assertEquals("Ana Teste", stored.name);
		assertEquals("s3nha", stored.avatarUrl);
	}

	@Test
	public void emailTypedWithASpaceIsConfirmedWithItsCode() throws Exception {
		ActLoginNew screen = firstRun();
		// the e-mail instead of the cellphone, with a stray space
		sendCellphone(screen, "Ana @teste.com");
		Backend.Account account = StandInServer.backend.account("ana@teste.com");
		assertNotNull(account);
		driver.type(R.id.txtNumber, account.code);
		driver.click(R.id.btnContinue);
		assertTrue("the code was not taken for the e-mail", driver.runUntil(() -> screen.stage == Stage.STAGE_3, 15000));
		assertTrue(account.active);
	}

	@Test
	public void resendsTheCodeAfterTheCountdown() throws Exception {
		ActLoginNew screen = firstRun();
		sendCellphone(screen, "(11) 98765-4321");
		Backend.Account account = StandInServer.backend.account("11987654321");
		String first = account.code;
		// within two minutes the screen refuses
		driver.click(R.id.txtSMSForwarding);
		assertTrue(driver.runUntil(() -> driver.visibleTexts().contains(screen.getString(R.string.msg_warning_new_code)), 5000));
		// assertSame shows the code field still holds the same object, so no new code was issued.
		assertSame(first, account.code);
		driver.runUntil(() -> false, 4000);

		// the countdown has run out
		screen.startTimeSms -= 121000;
		driver.click(R.id.txtSMSForwarding);
		assertTrue(driver.runUntil(() -> account.code != first, 10000));
		assertTrue(driver.runUntil(() -> driver.visibleTexts().contains(screen.getString(R.string.lbl_sms_resent)), 5000));
		// the new code goes on to the name stage
		driver.runUntil(() -> false, 4000);
		// Only the newest code is typed, and it must move the screen on to stage 3.
		driver.type(R.id.txtNumber, account.code);
		driver.click(R.id.btnContinue);
		assertTrue(driver.runUntil(() -> screen.stage == Stage.STAGE_3, 15000));
	}

	@Test
	public void facebookUserCreatesAccountAndLogsIn() throws Exception {
		ActLoginNew screen = firstRun();
		// nobody signed in to Facebook: its screen ends as a cancelled sign-in, the user stays here
		driver.click(R.id.btnLoginFacebook);
		assertTrue(driver.visibleTexts().contains(screen.getString(R.string.lbl_entering_Facebook)));
		// The button started FacebookActivity. It is built with no signed-in user, and its result
		// goes back to the login screen through returnResult.
		Intent started = shadowOf(screen).getNextStartedActivity();
		AccountRemainderTest.returnResult(Robolectric.buildActivity(FacebookActivity.class, started).setup().get(), screen, started);
		// The loading dialog must close and no further screen may start, so the user stays on
		// ActLoginNew.
		assertTrue(driver.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
		org.json.JSONObject fields = new org.json.JSONObject().put("id", "1020304050").put("name", "Bia Face")
				.put("email", "bia@face.com");
		// With a current token expiring an hour ahead, the second tap takes the user's id, name
		// and e-mail from it.
		AccessToken.setCurrentAccessToken(new AccessToken("tok", fields, new java.util.Date(System.currentTimeMillis() + 3600000)));
		driver.click(R.id.btnLoginFacebook);
		// unknown to the back end: the screen asks for the rest of the account
		assertTrue(driver.runUntil(() -> screen.stage == Stage.STAGE_3_2, 20000));
		assertEquals("bia@face.com", driver.<android.widget.TextView>find(R.id.txtStageEmail).getText().toString());
		// The label is tapped to show the cellphone row before typing into it.
		driver.click(R.id.lblVisibleCellphone);
		driver.type(R.id.txtStageCellphone, "(21) 99876-5432");
		driver.click(R.id.btnContinue);
		Activity reached = driver.advancePast(ActLoginNew.class, 30000);
		assertEquals(ActMainNew.class, reached.getClass());

		Backend.Account account = StandInServer.backend.account("bia@face.com");
		// The Facebook id from the token is kept both on the server account and in the stored
		// user.
		assertEquals("1020304050", account.facebookId);
		assertEquals("21998765432", account.cellphone);
		assertSame(account, StandInServer.backend.sessions.get(App.session.keyStore.keyName).account);
		UserProfile stored = storedUser();
		assertEquals("1020304050", stored.facebook);
		assertEquals("bia@face.com", stored.email);
	}
}
