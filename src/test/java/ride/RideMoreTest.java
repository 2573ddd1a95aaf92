package ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.database.RideDao;
import app.model.Address;
import app.model.Payment;
import app.model.GeocodeResult2;
import app.model.Place2;
import app.model.Session;
import backend.Rides;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActDateTimePicker;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.SerDispatch;
import start.AppDriver;

/** The ride jobs RideTest leaves: another radio-taxi, the history's follow / request again, a scheduled ride. */
@RunWith(RobolectricTestRunner.class)
public class RideMoreTest {

	final AppDriver driver = new AppDriver();
	ActMainNew main;
	SerDispatch service;
	int starts;

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** Route and payment as the main screen's own screens leave them, then "call taxi" and the boarding point confirmed. */
	Activity call(String street) throws Exception {
		driver.current = main;
		main.ride.origin = RideTest.place(street, "100", "Tijuca", -22.9250, -43.2330);
		main.ride.destination = RideTest.place("Avenida Atlântica", "1702", "Copacabana", -22.9680, -43.1800);
		Place2 payment = new Place2();
		payment.address = "D";
		payment.location = new LatLng(0, 0);
		main.ride.payment = payment;
		main.ride.distance = "9000";
		main.ride.duration = "1500";
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		driver.click(R.id.lytPayment);
		ShadowActivity.IntentForResult confirm;
		do
			confirm = shadowOf(main).getNextStartedActivityForResult();
		while (!confirm.intent.getComponent().getClassName().equals(ActAddress.class.getName()));
		Activity address = driver.open(confirm.intent);
		driver.click(R.id.btnConfirm);
		driver.current = main;
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		shadowOf(main).receiveResult(confirm.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(SerDispatch.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerDispatch.class), service.onBind(null));
		Activity reached = driver.advancePast(ActMainNew.class, 20000);
		pump();
		return reached;
	}

	ActDispatch request(String street) throws Exception {
		if (main == null)
			main = driver.signIn();
		return (ActDispatch) call(street);
	}

	void pump() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
			if (i.getComponent().getClassName().equals(SerDispatch.class.getName()))
				service.onStartCommand(i, 0, ++starts);
	}

	boolean follow(java.util.function.BooleanSupplier condition, long ms) throws Exception {
		return driver.runUntil(() -> {
			pump();
			return condition.getAsBoolean();
		}, ms);
	}

	void shows(String text, long ms) throws Exception {
		if (!follow(() -> driver.visibleTexts().contains(text), ms))
			throw new AssertionError(text + " not in " + driver.visibleTexts());
	}

	/** Picks the row of the list dialog open on the screen. */
	static void pick(android.app.Dialog dialog, int position) {
		ListView list = RideTest.find(dialog.getWindow().getDecorView(), ListView.class);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The history menu of the row (long press), then its item. */
	static void historyMenu(ActDispatch dispatch, int row, int item) {
		dispatch.lvHistory.getOnItemLongClickListener().onItemLongClick(dispatch.lvHistory, null, row, 0);
		shadowOf(Looper.getMainLooper()).idle();
		pick(ShadowDialog.getLatestDialog(), item);
	}

	/** The status in the ride's row of the database. */
	static String status(Rides.Ride ride) {
		RideDao dao = new RideDao();
		dao.open();
		try {
			Payment row = dao.getRide(String.valueOf(ride.id));
			return row == null ? null : row.flgStatus;
		} finally {
			dao.release();
		}
	}

	@Test
	public void cancelledRideIsSentToAnotherRadioTaxiAndFollowed() throws Exception {
		ActDispatch dispatch = request("Rua Conde de Bonfim");
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		shows(RideTest.text(R.string.msg_dispatch_2), 30000);
		// the central cancels it: the screen shows it cancelled with the radio button
		ride.status = "C";
		shows(RideTest.text(R.string.lbl_cancelled), 30000);
		assertEquals(View.VISIBLE, dispatch.btnRadio.getVisibility());
		driver.click(R.id.btnRadio);
		assertTrue(follow(() -> dispatch.alertDialog != null && dispatch.alertDialog.isShowing(), 10000));
		ListView radios = RideTest.find(dispatch.alertDialog.getWindow().getDecorView(), ListView.class);
		assertEquals(2, radios.getAdapter().getCount());
		assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("2133330000 - Coop Táxi Rio"));
		pick(dispatch.alertDialog, 1);
		assertTrue(follow(() -> "A".equals(ride.status) || "T".equals(ride.status), 10000));
		assertEquals("2", ride.radioId);
		// the answer refreshes the history only (GET_LAST_CORRIDA): the ride's row searches again,
		// and "follow" in its menu takes the screen back to it (GET_INFO_LAST_DISPATCH), up to the taxi
		assertTrue(follow(() -> "A".equals(status(ride)), 10000));
		assertEquals(RideTest.text(R.string.lbl_cancelled), dispatch.txtStatus.getText().toString());
		driver.click(R.id.btnHistory);
		historyMenu(dispatch, 0, 2);
		assertTrue(driver.visibleTexts().toString(), follow(() -> "T".equals(dispatch.dispatchState.accessCode), 40000));
		assertEquals(ride.driver.name, dispatch.txtCooperado.getText().toString());
	}

	@Test
	public void historyListsTheRidesAndRequestsAFinishedOneAgain() throws Exception {
		ActDispatch first = request("Rua Conde de Bonfim");
		Rides.Ride done = StandInServer.backend.rides.list.get(0);
		shows(RideTest.text(R.string.msg_dispatch_2), 30000);
		done.status = "Z";
		shows(RideTest.text(R.string.lbl_terminate), 30000);
		first.finish();
		ActDispatch dispatch = (ActDispatch) call("Rua Haddock Lobo");
		Rides.Ride open = StandInServer.backend.rides.list.get(1);
		// the screen's refresh lists both, newest first, with the stand-in's states
		assertTrue(follow(() -> dispatch.history != null && dispatch.history.size() == 2, 10000));
		assertEquals(String.valueOf(open.id), dispatch.history.get(0).id);
		assertEquals(String.valueOf(done.id), dispatch.history.get(1).id);
		assertEquals("Z", dispatch.history.get(1).status);
		driver.click(R.id.btnHistory);
		assertEquals(View.VISIBLE, dispatch.lytHistory.getVisibility());
		// "request again" on the finished one hands its address back and closes the screen
		historyMenu(dispatch, 1, 3);
		assertTrue(dispatch.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dispatch).getResultCode());
		Address again = (Address) shadowOf(dispatch).getResultIntent().getSerializableExtra("address");
		assertTrue(again.street, again.street.startsWith("Rua Conde de Bonfim"));
		assertEquals("-22.925", String.valueOf(again.getLatitude()).substring(0, 7));
	}

	@Test
	public void scheduledRideShowsItsTimeAndASecondRequestIsRefused() throws Exception {
		main = driver.signIn();
		driver.click(R.id.ivDateScheduled);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		ActDateTimePicker picker = (ActDateTimePicker) driver.open(pick.intent);
		Calendar at = Calendar.getInstance();
		at.add(Calendar.HOUR_OF_DAY, 2);
		picker.datePicker.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		picker.timePicker.setHour(at.get(Calendar.HOUR_OF_DAY));
		picker.timePicker.setMinute(at.get(Calendar.MINUTE));
		driver.click(R.id.btnOk);
		driver.current = main;
		shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		String time = String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		String when = main.ride.type;
		assertTrue(when, when.endsWith(time));
		ActDispatch dispatch = (ActDispatch) call("Rua Conde de Bonfim");
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		assertEquals(when + ":00", ride.request.get("sScheduledDate"));
		assertTrue(follow(() -> dispatch.ivScheduled.getVisibility() == View.VISIBLE, 30000));
		assertEquals(time, dispatch.txtScheduledTime.getText().toString());
		assertTrue(driver.visibleTexts().contains(RideTest.text(R.string.msg_dispatch_7)));
		// a second request while this one is open
		call("Rua Haddock Lobo");
		assertEquals(1, StandInServer.backend.rides.list.size());
		// refused: no second ride, and the back end's word is shown (the new interface also opens
		// ActDispatch with it as the ride id, see RideEventListener.onMessage)
		assertEquals(1, StandInServer.backend.rides.list.size());
		assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("LIMIT_EXCEEDED"));
	}
}
