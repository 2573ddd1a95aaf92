package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import app.database.DatabaseManager;
import app.model.Session;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCallApp;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActMessage;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.BdcAlert;
import br.com.telletec.taxion.ui.BdcAlertApp;
import br.com.telletec.taxion.ui.JobAlertApp;
import br.com.telletec.taxion.ui.SerDispatch;
import start.AppDriver;

/**
 * Push and reminders: the device token reaches the back end, ride pushes reach the ride screen in
 * the foreground and through a notification in the background, the chat push sounds the alert,
 * and the exit schedules the inactive-user reminder the server set.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	final AppDriver driver = new AppDriver();
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// a new process: the statics App keeps start afresh
		App.session = new Session();
		App.ready = App.updating = App.loggedIn = false;
		App.retryCount = 0;
		StandInServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// the screens' closing messages run out before the next test
		driver.runUntil(() -> false, 4000);
		StandInServer.stop();
	}

	/** Firebase starts the one service the manifest resolves for the intent's action. */
	private void deliver(Intent intent) throws Exception {
		List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent.setPackage(app.getPackageName()), 0);
		assertEquals(intent.getAction(), 1, found.size());
		Class<? extends Service> service = Class.forName(found.get(0).serviceInfo.name).asSubclass(Service.class);
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
	}

	/** Firebase hands the app a new token. */
	private void newToken(String token) throws Exception {
		deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
	}

	/** Firebase hands the service a data message. */
	private void push(String action, String rideId) throws Exception {
		Bundle data = new Bundle();
		data.putString("title", "Taxi");
		data.putString("text", "Seu taxi chegou");
		data.putString("action", action);
		data.putString("data", rideId);
		Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(data);
		deliver(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String storedToken() {
		try (Cursor c = DatabaseManager.writableDb.rawQuery("SELECT registerGCM FROM User", null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Test
	public void newTokenGoesToTheBackEndAndIsStored() throws Exception {
		// the device's first token comes before any login: nothing to send yet
		newToken("tok-1");
		driver.signIn();
		assertEquals("tok-1", App.session.user.sessionToken);
		// the stored user's login carries the token
		assertEquals("tok-1", StandInServer.backend.account("ana@teste.com").deviceToken);
		// a new token while logged in: setUpdateDeviceToken, then stored
		newToken("tok-2");
		assertTrue(driver.runUntil(() -> "tok-2".equals(StandInServer.backend.account("ana@teste.com").deviceToken), 10000));
		assertTrue(driver.runUntil(() -> "tok-2".equals(storedToken()), 10000));
		assertEquals("tok-2", App.session.user.sessionToken);
	}

	/** The last ride screen started since the last call (null if none). */
	private static Intent rideStarted(Activity from) {
		Intent found = null;
		for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; )
			if (next.getComponent() != null && next.getComponent().getClassName().equals(ActDispatch.class.getName()))
				found = next;
		return found;
	}

	@Test
	public void foregroundPushesOpenTheRideAndTheChatSoundsTheAlert() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActMainNew main = driver.signIn();
		rideStarted(main);
		String[] actions = {"C", "A", "P", "H"};
		for (String action : actions) {
			push(action, "42");
			Intent ride = rideStarted(main);
			assertNotNull(action, ride);
				assertEquals("42", ride.getStringExtra("corridaId"));
			assertEquals(action, ride.getStringExtra("typeScreen"));
		}
		// the chat push also broadcasts ALERT_DISPATCH: BdcAlert plays the alert sound
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent("ALERT_DISPATCH"));
		assertEquals(1, receivers.size());
		BdcAlert alert = (BdcAlert) receivers.get(0);
		assertNotNull(alert.player);
		assertTrue(alert.player.isPlaying());
		// in the foreground no notification is shown
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).size());
	}

	/** A push while the app is not running; returns the notification it shows. */
	private Notification backgroundPush(String action) throws Exception {
		driver.signUp();
		// a new process: the app is not running when the push comes
		App.session = new Session();
		App.ready = false;
		App.retryCount = 0;
		push(action, "42");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(notifications).getNotification(453);
	}

	/** The notification's tap: ActCallApp, the splash, then the main screen. */
	private Activity tapToMain(Notification shown) throws Exception {
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertTrue(driver.open(tap) instanceof ActCallApp);
		assertTrue(driver.advancePast(ActCallApp.class, 5000) instanceof ActSplashNew);
		Activity main = driver.advancePast(ActSplashNew.class, 20000);
		assertTrue(main instanceof ActMainNew);
		return main;
	}

	@Test
	public void backgroundChatPushTappedOpensTheChat() throws Exception {
		tapToMain(backgroundPush("H"));
		// Android creates the ride service on the ride screen's bind
		SerDispatch service = Robolectric.buildService(SerDispatch.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerDispatch.class), service.onBind(null));
		assertTrue(driver.advancePast(ActMainNew.class, 15000) instanceof ActDispatch);
		assertTrue(driver.advancePast(ActDispatch.class, 15000) instanceof ActMessage);
		assertEquals("42", driver.current.getIntent().getStringExtra("corridaId"));
	}

	@Test
	public void backgroundPushNotifiesAndItsTapOpensTheRide() throws Exception {
		Notification shown = backgroundPush("A");
		assertNotNull(shown);
		assertEquals("Taxi", shadowOf(shown).getContentTitle().toString());
		assertEquals("Seu taxi chegou", shadowOf(shown).getContentText().toString());
		// the tap: ActCallApp, the splash, the main screen, then the ride screen for that ride
		Activity main = tapToMain(shown);
		Intent[] ride = new Intent[1];
		assertTrue(driver.runUntil(() -> ride[0] != null || (ride[0] = rideStarted(main)) != null, 15000));
		assertEquals("42", ride[0].getStringExtra("corridaId"));
		assertEquals("A", ride[0].getStringExtra("typeScreen"));
	}

	/** Taps the shown view (on the open dialog, else the screen) whose text is the one given. */
	private void tap(String text) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : driver.current.getWindow().getDecorView();
		View view = withText(root, text);
		if (view == null)
			throw new AssertionError("no " + text);
		view.performClick();
	}

	private static View withText(View view, String text) {
		if (!view.isShown())
			return null;
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	@SuppressWarnings("removal")
	public void exitSchedulesTheReminderTheServerSet() throws Exception {
		StandInServer.backend.settings.setProperty("inactivePushSeconds", "3600");
		StandInServer.backend.settings.setProperty("inactivePushMessage", "Volte logo");
		ActMainNew main = driver.signIn();
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(driver.visibleTexts().contains(main.getString(R.string.msg_exit_app)));
		// the exit ends the process: stop it there
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		long tapped = System.currentTimeMillis();
		try {
			tap(main.getString(R.string.lbl_yes));
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		assertTrue(Math.abs(alarm.getTriggerAtMs() - tapped - 3600000L) < 60000L);
		Intent reminder = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(BdcAlertApp.class.getName(), reminder.getComponent().getClassName());
		assertEquals("Volte logo", reminder.getStringExtra("message"));
		// the alarm goes off: BdcAlertApp hands the reminder to JobAlertApp, which shows it
		app.sendBroadcast(reminder);
		shadowOf(Looper.getMainLooper()).idle();
		Intent work = shadowOf(app).getNextStartedService();
		assertEquals(JobAlertApp.class.getName(), work.getComponent().getClassName());
		Robolectric.buildService(JobAlertApp.class, work).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(driver.runUntil(() -> shadowOf(notifications).getNotification(12500) != null, 5000));
		assertEquals("Volte logo", shadowOf(shadowOf(notifications).getNotification(12500)).getContentText());
	}
}
