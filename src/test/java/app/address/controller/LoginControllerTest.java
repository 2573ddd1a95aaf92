package app.address.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.model.AccountCallback;
import app.model.AccountCallback.AccountEvent;
import app.model.AccountCallback.AccountRequest;
import app.model.AccountCallback.AccountResult;
import app.model.Session.SessionState;
import app.model.UserProfile;
import backend.Backend;
import backend.StandInServer;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.App;
import start.AppDriver;

/** Drives the login screen's LoginController against the back-end stand-in, as the screens do. */
@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

	/** What the controller tells its listeners, in order. */
	final List<Object> heard = new ArrayList<>();
	ActLoginNew screen;
	LoginController controller;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// Set by the splash (ActSplashNew.onCreate), which comes before the login screen.
		android.app.Application app = RuntimeEnvironment.getApplication();
		App.session.settings = new app.model.Settings2(app.getText(br.com.telletec.taxion.nm.R.string.code_business).toString(),
				app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppDriver.PERMISSIONS);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActLoginNew.class).putExtra("obj", new UserProfile());
		screen = Robolectric.buildActivity(ActLoginNew.class, intent).setup().get();
		controller = screen.userController;
		// A fresh login: App.session is static and outlives each test's Application.
		controller.clear();
		// The screen's own LoginCallback moves to the next screen; only this test listens here.
		controller.listeners.clear();
		controller.listeners.add(new AccountCallback() {
			public void onValidated(boolean validated) {
			}

			public void onLogout(LogoutResult result) {
			}

			public void onError(AccountEvent event, Object data) {
				heard.add(event);
			}

			public void onRequestCompleted(AccountResult result, AccountRequest request, String message, String detail) {
				heard.add(result);
			}
		});
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** Runs the main loop until the listener has heard the value given (at most 10 s). */
	void await(Object expected) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!heard.contains(expected) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue("expected " + expected + ", heard " + heard, heard.contains(expected));
		heard.clear();
	}

	/** The splash's first request: no stored user, so only the token (SplashRunnable2). */
	void getToken() throws Exception {
		controller.request(0, AccountRequest.NONE, App.session.user, screen.resultHandler, false);
		await(AccountResult.SUCESS);
		assertEquals(SessionState.AUTHORIZED, App.session.authState);
		assertNotNull(App.session.authToken);
		// The token the stand-in issued heads the key the app stored (parsed into keyStore at login).
		String issued = StandInServer.backend.sessions.keySet().iterator().next();
		assertEquals(1, StandInServer.backend.sessions.size());
		assertTrue(new String(java.util.Base64.getDecoder().decode(App.session.authToken)).startsWith(issued + "|"));
	}

	/** Creates and confirms an account with the app's own calls, the code read from the stand-in. */
	void createAccount(String email, String password) throws Exception {
		UserProfile user = new UserProfile();
		user.name = "Ana Teste";
		user.cellphone = "11987654321";
		user.email = email;
		user.avatarUrl = password;
		controller.sendAccountRequest(0, AccountRequest.CREATE_ACCOUNT, user, false);
		await(AccountEvent.NEW_ACCOUNT);
		controller.validateAccount(0, AccountRequest.VALIDATE_ACCOUNT, StandInServer.backend.lastCode(email), email, false);
		await(AccountEvent.VALIDATE_ACCOUNT);
		assertTrue(StandInServer.backend.account(email).active);
	}

	@Test
	public void getsTokenAndLogsInCreatedAccount() throws Exception {
		getToken();
		createAccount("ana@teste.com", "s3nha");
		UserProfile typed = new UserProfile();
		typed.email = "ana@teste.com";
		typed.avatarUrl = "s3nha";
		// LoginClickListener5 -> runLogin -> LoginRunnable2
		controller.requestAccount(0, AccountRequest.LOGIN, typed, screen.resultHandler, true);
		await(AccountResult.SUCESS);

		Backend.Account account = StandInServer.backend.account("ana@teste.com");
		assertSame(account, StandInServer.backend.sessions.get(App.session.keyStore.keyName).account);
		assertEquals(SessionState.AUTHORIZED, App.session.loginState);
		UserProfile stored = controller.getCurrentUser();
		assertEquals("ana@teste.com", stored.getEmail());
		assertEquals("s3nha", stored.avatarUrl);
	}

	@Test
	public void wrongPasswordReachesTheCallback() throws Exception {
		getToken();
		createAccount("bia@teste.com", "certa");
		UserProfile typed = new UserProfile();
		typed.email = "bia@teste.com";
		typed.avatarUrl = "errada";
		controller.requestAccount(0, AccountRequest.LOGIN, typed, screen.resultHandler, false);
		await(AccountResult.PASSWORD_CHANGED);
		assertEquals(SessionState.NONE, App.session.loginState);
		assertEquals(null, StandInServer.backend.sessions.get(App.session.keyStore.keyName).account);
	}
}
