package ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.database.RideDao;
import app.model.Address;
import app.model.Payment;
import app.model.Session;
import backend.Rides;
import backend.StandInServer;
import options.OptionsTest;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDateTimePicker;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;
import start.AppDriver;

/** The ride jobs RideTest leaves: another radio-taxi, the history's follow / request again, a scheduled ride. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = address.AddressJobs.WorkerFilter.class)
public class RideMoreTest {

	/** RideTest's steps: the ride service started and handed each start, the dialogs' rows. */
	final RideTest rides = new RideTest();
	final OptionsTest screens = rides.screens;
	final AppDriver driver = rides.driver;
	ActMainNew main;

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** "Call taxi" on the route and the boarding point confirmed; the screen that follows. */
	Activity call() throws Exception {
		screens.callTaxi(main);
		return rides.openDispatch(ActMainNew.class);
	}

	/** From the start: the route chosen on the address screen, cash, then the request. */
	ActDispatch request(String destination) throws Exception {
		main = screens.mainWithRoute(destination);
		screens.cash(main);
		return (ActDispatch) call();
	}

	/** Another route from the main screen (the payment chosen before is kept), then the request. */
	Activity callAgain(String destination) throws Exception {
		screens.route(main, destination);
		return call();
	}

	/** The history menu of the row (long press), then its item. */
	void historyMenu(ActDispatch dispatch, int row, int item) {
		dispatch.lvHistory.getOnItemLongClickListener().onItemLongClick(dispatch.lvHistory, null, row, 0);
		shadowOf(Looper.getMainLooper()).idle();
		RideTest.pick(ShadowDialog.getLatestDialog(), item);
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
		ActDispatch dispatch = request("Copacabana Palace");
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		rides.shows(RideTest.text(R.string.msg_dispatch_2), 30000);
		// the central cancels it: the screen shows it cancelled with the radio button
		ride.status = "C";
		rides.shows(RideTest.text(R.string.lbl_cancelled), 30000);
		assertEquals(View.VISIBLE, dispatch.btnRadio.getVisibility());
		driver.click(R.id.btnRadio);
		assertTrue(rides.follow(() -> dispatch.alertDialog != null && dispatch.alertDialog.isShowing(), 10000));
		ListView radios = RideTest.find(dispatch.alertDialog.getWindow().getDecorView(), ListView.class);
		assertEquals(2, radios.getAdapter().getCount());
		assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("2133330000 - Coop Táxi Rio"));
		RideTest.pick(dispatch.alertDialog, 1);
		assertTrue(rides.follow(() -> "A".equals(ride.status) || "T".equals(ride.status), 10000));
		assertEquals("2", ride.radioId);
		// the answer refreshes the history only (GET_LAST_CORRIDA): the ride's row searches again,
		// and "follow" in its menu takes the screen back to it (GET_INFO_LAST_DISPATCH), up to the taxi
		assertTrue(rides.follow(() -> "A".equals(status(ride)), 10000));
		assertEquals(RideTest.text(R.string.lbl_cancelled), dispatch.txtStatus.getText().toString());
		driver.click(R.id.btnHistory);
		historyMenu(dispatch, 0, 2);
		assertTrue(driver.visibleTexts().toString(), rides.follow(() -> "T".equals(dispatch.dispatchState.accessCode), 40000));
		assertEquals(ride.driver.name, dispatch.txtCooperado.getText().toString());
	}

	@Test
	public void historyListsTheRidesAndRequestsAFinishedOneAgain() throws Exception {
		ActDispatch first = request("Copacabana Palace");
		Rides.Ride done = StandInServer.backend.rides.list.get(0);
		rides.shows(RideTest.text(R.string.msg_dispatch_2), 30000);
		done.status = "Z";
		rides.shows(RideTest.text(R.string.lbl_terminate), 30000);
		first.finish();
		ActDispatch dispatch = (ActDispatch) callAgain("Shopping Rio Sul");
		Rides.Ride open = StandInServer.backend.rides.list.get(1);
		// the screen's refresh lists both, newest first, with the stand-in's states
		assertTrue(rides.follow(() -> dispatch.history != null && dispatch.history.size() == 2, 10000));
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
		assertTrue(again.street, again.street.startsWith("R. Conde de Bonfim"));
		assertEquals("-22.9245", String.valueOf(again.getLatitude()).substring(0, 8));
	}

	@Test
	public void scheduledRideShowsItsTimeAndASecondRequestIsRefused() throws Exception {
		main = screens.signIn();
		driver.click(R.id.ivDateScheduled);
		ActDateTimePicker picker = (ActDateTimePicker) screens.next(ActDateTimePicker.class);
		Calendar at = Calendar.getInstance();
		at.add(Calendar.HOUR_OF_DAY, 2);
		picker.datePicker.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		picker.timePicker.setHour(at.get(Calendar.HOUR_OF_DAY));
		picker.timePicker.setMinute(at.get(Calendar.MINUTE));
		driver.click(R.id.btnOk);
		screens.back(picker, main);
		String time = String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		String when = main.ride.type;
		assertTrue(when, when.endsWith(time));
		// the address screen follows, then the payment, and the route shows the time
		screens.destination(main, "Copacabana Palace");
		screens.cash(main);
		assertEquals(when, ((android.widget.TextView) main.findViewById(R.id.txtDateScheduled)).getText().toString());
		assertTrue(main.findViewById(R.id.txtDateScheduled).isShown());
		ActDispatch dispatch = (ActDispatch) call();
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		assertEquals(when + ":00", ride.request.get("sScheduledDate"));
		assertTrue(rides.follow(() -> dispatch.ivScheduled.getVisibility() == View.VISIBLE, 30000));
		assertEquals(time, dispatch.txtScheduledTime.getText().toString());
		assertTrue(driver.visibleTexts().contains(RideTest.text(R.string.msg_dispatch_7)));
		// a second request while this one is open
		callAgain("Shopping Rio Sul");
		assertEquals(1, StandInServer.backend.rides.list.size());
		// refused: no second ride, and the back end's word is shown (the new interface also opens
		// ActDispatch with it as the ride id, see RideEventListener.onMessage)
		assertEquals(1, StandInServer.backend.rides.list.size());
		assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("LIMIT_EXCEEDED"));
	}
}
