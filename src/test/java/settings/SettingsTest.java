package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.api.ApiClient2;
import app.database.DatabaseManager;
import app.model.AppConfig;
import app.model.Session;
import app.util.AppUtils;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAbout;
import br.com.telletec.taxion.ui.ActConfig;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;
import start.AppDriver;

/**
 * Settings: the language (stored, the app restarts in it, the back end's messages come in it),
 * the version, the PayPal sign-up link when the PayPal flag is on, and the hidden About screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	final AppDriver driver = new AppDriver();

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// the screens' closing messages run out before the next test
		driver.runUntil(() -> false, 4000);
		StandInServer.stop();
	}

	/** Signs in and opens the settings from the main screen's drawer. */
	private ActConfig openSettings() throws Exception {
		return openSettings(driver.signIn());
	}

	/** Opens the drawer with the toolbar's button, sees the texts given on it and taps Settings. */
	private ActConfig openSettings(ActMainNew main, String... drawer) throws Exception {
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		ArrayList<View> button = new ArrayList<>();
		main.toolbar.findViewsWithText(button, main.toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		assertTrue(button.get(0).isShown());
		button.get(0).performClick();
		assertTrue(driver.visibleTexts().containsAll(Arrays.asList(drawer)));
		driver.click(R.id.nav_config);
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(ActConfig.class.getName(), settings.getComponent().getClassName());
		return (ActConfig) driver.open(settings);
	}

	/** A new start of the app, as a new process: the main screen of the stored user. */
	private ActMainNew restart() throws Exception {
		App.session = new Session();
		driver.launch();
		return (ActMainNew) driver.advancePast(ActSplashNew.class, 20000);
	}

	private static ListView list(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = list(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static int storedLanguage() {
		try (Cursor c = DatabaseManager.writableDb.rawQuery("SELECT language FROM Config", null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void chosenLanguageIsStoredAndTheAppRestartsInIt() throws Exception {
		ActConfig config = openSettings();
		driver.click(R.id.txtLanguage);
		Dialog languages = ShadowDialog.getLatestDialog();
		ListView rows = list(languages.getWindow().getDecorView());
		assertEquals(3, rows.getAdapter().getCount());
		// Espanhol
		rows.performItemClick(null, 2, 2);
		idle(100);
		assertFalse(languages.isShowing());
		assertEquals(AppConfig.Mode.es.ordinal(), storedLanguage());
		assertEquals("Espanhol", config.languageInput.getText().toString());
		// up: the session takes it, a message says the app restarts, the screen closes with OK
		shadowOf(config).clickMenuItem(android.R.id.home);
		idle(100);
		assertEquals(AppConfig.Mode.es, App.session.config.language);
		assertTrue(driver.visibleTexts().contains(config.getString(R.string.msg_config_2)));
		assertTrue(driver.runUntil(config::isFinishing, 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		// the next start reads it: Spanish locale, the back end's messages read in Spanish
		ActMainNew main = restart();
		assertEquals(AppConfig.Mode.es, App.session.config.language);
		assertEquals("es", Locale.getDefault().getLanguage());
		assertEquals("D2", ApiClient2.resolveApiPrefix(null));
		// the main screen, the drawer and the settings read in Spanish
		String version = AppUtils.getVersionName();
		assertEquals("Referencia", ((TextView) main.findViewById(R.id.txtReference)).getHint().toString());
		config = openSettings(main, "Mis viajes", "Calificar la aplicación", "Compartir ubicación", "Configuración");
		assertTrue(driver.visibleTexts().containsAll(Arrays.asList("Configuración", "Español", "Versión " + version)));
		// Inglés there: the next start reads in English
		driver.click(R.id.txtLanguage);
		list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
		idle(100);
		shadowOf(config).clickMenuItem(android.R.id.home);
		assertTrue(driver.runUntil(config::isFinishing, 10000));
		main = restart();
		assertEquals("en", Locale.getDefault().getLanguage());
		assertEquals("Reference", ((TextView) main.findViewById(R.id.txtReference)).getHint().toString());
		openSettings(main, "Profile", "Favourites", "My rides", "Rate the app", "Share location", "Settings");
		assertTrue(driver.visibleTexts().containsAll(Arrays.asList("Settings", "English", "Version " + version)));
	}

	@Test
	public void showsTheVersionAndThePayPalLinkOnlyWithTheFlag() throws Exception {
		StandInServer.backend.settings.setProperty("features", "1,2,3,18,85,86,88,89");
		ActConfig config = openSettings();
		assertTrue(driver.visibleTexts().contains(config.getString(R.string.lbl_version, AppUtils.getVersionName())));
		assertTrue(config.findViewById(R.id.lytPayPal).isShown());
		driver.click(R.id.txtPayPal);
		Intent signup = shadowOf(config).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, signup.getAction());
		assertTrue(signup.getDataString().startsWith("https://www.paypal.com/signup"));
	}

	@Test
	public void withoutThePayPalFlagNoLink() throws Exception {
		ActConfig config = openSettings();
		assertFalse(config.findViewById(R.id.lytPayPal).isShown());
	}

	@Test
	public void aboutOpensAfterTwentyVersionTapsThenTheLogoWithinTenSeconds() throws Exception {
		ActConfig config = openSettings();
		// 19 taps are not enough
		for (int i = 0; i < 19; i++)
			driver.click(R.id.txtVersion);
		driver.click(R.id.ivLogo);
		assertNull(shadowOf(config).getNextStartedActivity());
		// the logo tap reset the count: 20 more, then the logo more than 10 s later is too late
		for (int i = 0; i < 20; i++)
			driver.click(R.id.txtVersion);
		Thread.sleep(10500);
		driver.click(R.id.ivLogo);
		assertNull(shadowOf(config).getNextStartedActivity());
		// 20 taps, then the logo within 10 s: About opens with its screen
		for (int i = 0; i < 20; i++)
			driver.click(R.id.txtVersion);
		driver.click(R.id.ivLogo);
		Intent about = shadowOf(config).getNextStartedActivity();
		assertNotNull(about);
		assertEquals(ActAbout.class.getName(), about.getComponent().getClassName());
		driver.open(about);
		assertTrue(driver.visibleTexts().contains(config.getString(R.string.app_name)));
	}
}
