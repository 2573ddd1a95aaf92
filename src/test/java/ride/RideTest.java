package ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import app.database.DatabaseManager;
import app.database.RideDao;
import app.model.Payment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.model.Session;
import backend.Rides;
import backend.StandInServer;
import options.OptionsTest;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActMessage;
import br.com.telletec.taxion.ui.ActRating;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.SerDispatch;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = address.AddressJobs.WorkerFilter.class)
public class RideTest {

	/** The screen helpers of OptionsTest (the route on the address screen, the payment screen, "call taxi"). */
	final OptionsTest screens = new OptionsTest();
	/**
	 * Taken from screens, so both sets of helpers move the same current activity.
	 */
	final AppDriver driver = screens.driver;

	@Before
	public void setUp() throws Exception {
		// App.session is static, so each test gets a new one.
		App.session = new Session();
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** From the start: the reference typed, the route chosen on the address screen, cash, "call taxi" and the boarding point confirmed. */
	ActDispatch request() throws Exception {
		ActMainNew main = screens.signIn();
		// Typed while the main screen is current, before route moves on. The request later carries
		// it as sReference.
		driver.type(R.id.txtReference, "Portão azul");
		screens.route(main, "Copacabana Palace");
		screens.cash(main);
		screens.callTaxi(main);
		return (ActDispatch) openDispatch(ActMainNew.class);
	}

	/**
	 * Set by openDispatch. pump uses it, so openDispatch must run first.
	 */
	SerDispatch service;
	/**
	 * Grows across pump calls, so each start the service receives has its own id, counting from 1.
	 */
	int starts;

	/** Android creates the ride service on the first start or bind of the screen that follows. */
	Activity openDispatch(Class<?> from) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Created and registered before advancing, so the next screen's bind gets this service's
		// binder.
		service = Robolectric.buildService(SerDispatch.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerDispatch.class), service.onBind(null));
		// Waits up to 20 seconds for a screen other than from. pump then delivers the starts
		// queued while the screen changed.
		Activity reached = driver.advancePast(from, 20000);
		pump();
		return reached;
	}

	/** Hands each start of the ride service to it, as Android does. */
	void pump() {
		Application app = RuntimeEnvironment.getApplication();
		// Drains the started-service queue; intents for other services are taken off it and
		// dropped.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
			if (i.getComponent().getClassName().equals(SerDispatch.class.getName()))
				service.onStartCommand(i, 0, ++starts);
	}

	/**
	 * Returns false on timeout rather than throwing. Pumping on each check lets starts issued
	 * while the loop runs reach the service.
	 */
	boolean follow(java.util.function.BooleanSupplier condition, long ms) throws Exception {
		return driver.runUntil(() -> {
			pump();
			return condition.getAsBoolean();
		}, ms);
	}

	/** The texts shown, with the loop run until the one given is among them. */
	void shows(String text, long ms) throws Exception {
		// The failure message lists the texts shown at that moment.
		if (!follow(() -> driver.visibleTexts().contains(text), ms))
			throw new AssertionError(text + " not in " + driver.visibleTexts());
	}

	/** Taps the view with the text on the open dialog (a button of InfoDialog). */
	void tap(android.app.Dialog dialog, String text) {
		// Searches only the dialog's own window, not the screen behind it.
		View view = findText(dialog.getWindow().getDecorView(), text);
		if (view == null)
			throw new AssertionError("no " + text + " in " + driver.visibleTexts());
		view.performClick();
		// Runs the work the click posts, so the dialog's answer has happened on return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static View findText(View view, String text) {
		// Exact text match on a shown TextView, depth first, first child order wins. A view inside
		// a hidden parent is not shown, so it never matches.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Picks the row of the open list dialog. */
	void pick(int position) {
		// The latest dialog ShadowDialog recorded, whether or not it is still showing.
		pick(ShadowDialog.getLatestDialog(), position);
	}

	public static void pick(android.app.Dialog dialog, int position) {
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		// The row's view is built fresh from the adapter, and the id passed equals the position:
		// pick(dialog, 1) clicks the second row with id 1.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		// The root itself counts, so a ListView given as root is returned at once.
		if (type.isInstance(view))
			return (T) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Null when the ride has no row, which the removal check relies on. The DAO is released even
	 * if getRide throws.
	 */
	Payment row(String id) {
		RideDao dao = new RideDao();
		dao.open();
		try {
			return dao.getRide(id);
		} finally {
			dao.release();
		}
	}

	static int count(String table, String corridaId) {
		// Only corridaId is bound; the table name is joined into the SQL.
		Cursor c = DatabaseManager.writableDb.rawQuery("select count(*) from " + table + " where corridaId = ?", new String[]{corridaId});
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void requestFromMainIsFollowedThroughEveryState() throws Exception {
		ActDispatch dispatch = request();
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		String id = String.valueOf(ride.id);
		assertEquals(id, dispatch.rideId);
		assertEquals("Ana Teste", ride.request.get("sPassengerName"));
		// the device's position (the address screen's origin), the destination chosen there, the reference typed
		assertEquals("-22,9245", ride.request.get("sLatitude"));
		// Cash, chosen through screens.cash, arrives on the back end as D.
		assertEquals("D", ride.payform);
		assertEquals(-22.9671, ride.destLat, 1e-6);
		assertTrue(String.valueOf(ride.request.get("sAddress")).startsWith("R. Conde de Bonfim, 370"));
		assertEquals("Portão azul", ride.request.get("sReference"));
		// searching, then the driver with the car on the map, on board, finished
		shows(text(R.string.msg_dispatch_2), 30000);
		// accessCode T is the state in which the driver's details and car marker are filled.
		assertTrue(follow(() -> "T".equals(dispatch.dispatchState.accessCode), 30000));
		Rides.Driver driver = ride.driver;
		assertEquals(driver.name, dispatch.txtCooperado.getText().toString());
		assertEquals(driver.plate, dispatch.txtPlaca.getText().toString());
		assertEquals(driver.phone, dispatch.txtCooperadoPhone.getText().toString());
		assertEquals(driver.brand, dispatch.txtMarca.getText().toString());
		assertEquals("Carro: " + driver.car, dispatch.txtMapVTR.getText().toString());
		assertNotNull(dispatch.cabMarker);
		shows(text(R.string.lbl_tripulado), 30000);
		shows(text(R.string.lbl_terminate), 30000);
		assertEquals("Z", row(id).flgStatus);
		// At least four route points were stored locally while the ride was followed.
		assertTrue(count("Route", id) >= 4);
	}

	@Test
	public void cancelWithAReasonWhileSearching() throws Exception {
		ActDispatch dispatch = request();
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		// "Detalhes" while the ride is still loading
		assertTrue(driver.visibleTexts().contains(text(R.string.lbl_loading)));
		// The ride is still null while the screen loads, and the Details tap at that point must
		// not break it.
		assertNull(dispatch.ride);
		driver.click(R.id.btnDetails);
		shows(text(R.string.msg_dispatch_2), 30000);
		driver.click(R.id.btnDetails);
		driver.click(R.id.btnCancel);
		// More than one reason is needed, because index 1 is picked next.
		assertTrue(App.session.settings.cancelReasons.size() > 1);
		pick(dispatch.alertDialog, 1);
		assertNotNull(findText(dispatch.infoDialog.getWindow().getDecorView(), text(R.string.msg_dispatch_5)));
		tap(dispatch.infoDialog, text(R.string.lbl_yes));
		assertTrue(follow(() -> "C".equals(ride.status), 10000));
		// The back end receives the value of the reason at index 1.
		assertEquals(App.session.settings.cancelReasons.get(1).value, ride.cancelReason);
		// no open ride is left: the screen tells so and closes
		assertTrue(driver.visibleTexts().toString(), follow(dispatch::isFinishing, 30000));
	}

	@Test
	public void keepSearchingWhenNoTaxiIsFreeThenConfirmOnBoard() throws Exception {
		// every driver busy: the stand-in answers N (no taxi found)
		Rides.Ride busy = new Rides.Ride();
		for (Rides.Driver d : StandInServer.backend.rides.drivers)
			d.ride = busy;
		ActDispatch dispatch = request();
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		assertTrue(follow(() -> findText(dispatch.infoDialog.getWindow().getDecorView(), text(R.string.msg_dispatch_4)) != null, 40000));
		assertEquals("N", ride.status);
		// Freed before Yes, so keeping the search finds a taxi.
		for (Rides.Driver d : StandInServer.backend.rides.drivers)
			d.ride = null;
		tap(dispatch.infoDialog, text(R.string.lbl_yes));
		assertTrue(follow(() -> "T".equals(dispatch.dispatchState.accessCode), 40000));
		// the taxi on its way shows the map: "details" leads back to "on board"
		driver.click(R.id.btnDetails);
		driver.click(R.id.btnTripulado);
		assertNotNull(findText(dispatch.infoDialog.getWindow().getDecorView(), text(R.string.msg_dispatch_10)));
		tap(dispatch.infoDialog, text(R.string.lbl_yes));
		assertTrue(follow(() -> "P".equals(ride.status), 10000));
		// the screen's answer to the confirmation
		assertTrue(follow(() -> findText(dispatch.infoDialog.getWindow().getDecorView(), text(R.string.msg_dispatch_9)) != null, 10000));
		// "Sim" rates the ride on board
		tap(dispatch.infoDialog, text(R.string.lbl_yes));
		// Opens the screen from the intent ActDispatch recorded for a result.
		ActRating rating = (ActRating) driver.open(shadowOf(dispatch).getNextStartedActivityForResult().intent);
		rating.rtbRating.setRating(5);
		driver.click(R.id.btnRating);
		assertTrue(follow(() -> ride.rating == 5f, 10000));
	}

	@Test
	public void finishedRideIsRatedAndRemovedFromTheHistory() throws Exception {
		ActDispatch dispatch = request();
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		String id = String.valueOf(ride.id);
		shows(text(R.string.lbl_terminate), 90000);
		driver.click(R.id.btnHistory);
		assertTrue(follow(() -> dispatch.history != null && dispatch.history.size() == 1, 10000));
		assertEquals(id, dispatch.history.get(0).id);
		// rate it from the history menu
		dispatch.lvHistory.getOnItemLongClickListener().onItemLongClick(dispatch.lvHistory, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Row 0 of the history menu rates the ride; row 1, later, removes it.
		pick(0);
		ShadowActivity.IntentForResult rate = shadowOf(dispatch).getNextStartedActivityForResult();
		ActRating rating = (ActRating) driver.open(rate.intent);
		rating.rtbRating.setRating(4);
		driver.type(R.id.txtObs, "Bom motorista");
		driver.click(R.id.btnRating);
		assertTrue(follow(() -> ride.rating == 4f, 10000));
		assertEquals("Bom motorista", ride.comment);
		assertTrue(follow(rating::isFinishing, 10000));
		assertEquals(4, row(id).rating);
		// remove it
		driver.current = dispatch;
		// Hands the rating's result back as Android would on return. driver.current is set first
		// so later clicks reach ActDispatch.
		shadowOf(dispatch).receiveResult(rate.intent, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
		// rated again: the back end refuses it and the screen stays open with its message
		dispatch.lvHistory.getOnItemLongClickListener().onItemLongClick(dispatch.lvHistory, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		pick(0);
		ActRating again = (ActRating) driver.open(shadowOf(dispatch).getNextStartedActivityForResult().intent);
		again.rtbRating.setRating(2);
		driver.click(R.id.btnRating);
		// The back end refuses a second rating, and the rating screen stays open showing its
		// message.
		shows("Dados inválidos", 10000);
		assertFalse(again.isFinishing());
		assertEquals(4f, ride.rating, 0);
		driver.current = dispatch;
		dispatch.lvHistory.getOnItemLongClickListener().onItemLongClick(dispatch.lvHistory, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		pick(1);
		assertTrue(follow(() -> ride.removed, 10000));
		assertTrue(follow(() -> row(id) == null, 10000));
	}

	@Test
	public void chatWithTheDriverAndNotOnAClosedRide() throws Exception {
		ActDispatch dispatch = request();
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		String id = String.valueOf(ride.id);
		assertTrue(follow(() -> "T".equals(dispatch.dispatchState.accessCode), 40000));
		shadowOf(dispatch).clickMenuItem(R.id.menu_chat);
		ShadowActivity.IntentForResult chat = shadowOf(dispatch).getNextStartedActivityForResult();
		ActMessage message = (ActMessage) driver.open(chat.intent);
		driver.type(R.id.txtMessage, "Estou na portaria");
		driver.click(R.id.btnSend);
		assertTrue(follow(() -> ride.messages.size() == 1, 10000));
		assertEquals("Estou na portaria", ride.messages.get(0).text);
		assertTrue(follow(() -> count("Message", id) == 1, 10000));
		// a closed ride takes no message
		ride.status = "C";
		// A copy of the chat intent marked C, so the new chat screen sees a closed ride.
		Intent closed = new Intent(chat.intent).putExtra("status", "C");
		driver.open(closed);
		driver.type(R.id.txtMessage, "Ainda está aí?");
		driver.click(R.id.btnSend);
		assertTrue(driver.visibleTexts().contains(text(R.string.lbl_msg_message_bloq)));
		// Gives a send that was not blocked time to reach the back end, so the unchanged count
		// proves none was made.
		driver.runUntil(() -> false, 2000);
		assertEquals(1, ride.messages.size());
	}

	@Test
	public void radioTaxiPhoneAsksForTheCallPermissionAgainAfterARefusal() throws Exception {
		ActDispatch dispatch = request();
		// Waits until the radio-taxi's phone has been filled in.
		assertTrue(follow(() -> dispatch.txtCoopPhone.length() > 0, 40000));
		// the ride's details show the radio-taxi's phone
		driver.click(R.id.btnDetails);
		assertTrue(dispatch.txtCoopPhone.isShown());
		// the call permission was refused once: Android now offers the rationale
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale("android.permission.CALL_PHONE", true);
		driver.click(R.id.txtCoopPhone);
		tap(dispatch.infoDialog, text(R.string.lbl_yes));
		// Yes on that prompt must lead to a new request for the call permission.
		ShadowActivity.PermissionsRequest asked = shadowOf(dispatch).getLastRequestedPermission();
		assertNotNull("the call permission not asked", asked);
		assertEquals("android.permission.CALL_PHONE", asked.requestedPermissions[0]);
	}
}
