package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import app.model.Session;
import backend.Backend;
import backend.Rides;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPayment;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActSetOff;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.SerDispatch;
import mainscreen.MainScreenTest;
import options.OptionsTest;
import start.AppDriver;

/**
 * Paying at the end of a ride (ActPayment): the ride is at status ZP in the stand-in, the dispatch
 * screen (opened from the drawer) follows it through its service and opens the payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	final AppDriver driver = new AppDriver();
	ServiceController<SerDispatch> service;
	int starts;
	/** The screens below the current one, with the intents that opened the screens above them. */
	final Deque<Object[]> stack = new ArrayDeque<>();

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
		placeDevice();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void eTicketPaysTheRideAndTheRatingFollows() throws Exception {
		Rides.Ride ride = openPayment("E");
		assertTrue(driver.visibleTexts().contains("R$ 23.50"));
		assertTrue(driver.visibleTexts().contains("Carlos Souza"));
		// no card on an e-ticket: nothing to change
		assertFalse(driver.visibleTexts().contains(driver.current.getString(R.string.lbl_change_card)));
		driver.click(R.id.btnConfirmPayment);
		assertTrue(driver.runUntil(() -> driver.current.isFinishing(), 10000));
		assertTrue(ride.paid);
		assertEquals("23.50", ride.paidValue);
		assertEquals(Activity.RESULT_OK, shadowOf(driver.current).getResultCode());
		// back on the dispatch screen, which follows the ride again: paid, it offers the rating
		ActDispatch dispatch = (ActDispatch) back();
		follow(() -> dispatch.btnRating.getVisibility() == View.VISIBLE, 30000);
		assertEquals(View.VISIBLE, dispatch.btnRating.getVisibility());
	}

	@Test
	public void inAppCardPaysWithTheRidesCard() throws Exception {
		Backend.Account account = signUpWithCards();
		Rides.Ride ride = zpRide(account, "CS", "C2");
		toPayment();
		// the ride's card is shown, masked
		assertTrue(driver.visibleTexts().contains("**** **** **** 4444"));
		driver.click(R.id.btnConfirmPayment);
		assertTrue(driver.runUntil(() -> driver.current.isFinishing(), 10000));
		assertTrue(ride.paid);
		assertEquals("23.50", ride.paidValue);
		assertEquals("C2", ride.cardId);
		assertEquals("ZA", ride.status);
	}

	@Test
	@Config(shadows = address.AddressJobs.WorkerFilter.class)
	public void cardRideWithTenPercentOffIsCharged90PercentOfTheFare() throws Exception {
		ActMainNew main = cardRideAtTenPercentOff(new OptionsTest(), card("C1", "4111111111111111", 1));
		driver.current = main;
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(SerDispatch.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerDispatch.class), service.get().onBind(null));
		assertTrue(follow(ActMainNew.class, 20000) instanceof ActDispatch);
		assertTrue(follow(ActDispatch.class, 60000) instanceof ActPayment);
		// 5.20 + 7.25 km x 2.75 = R$ 25.14, less 10 %
		assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("R$ 22.62"));
	}

	@Test
	@Config(shadows = address.AddressJobs.WorkerFilter.class)
	public void theSecondOfTwoSavedCardsTappedGoesWithTheRide() throws Exception {
		OptionsTest screens = new OptionsTest();
		cardRideAtTenPercentOff(screens, card("C1", "4111111111111111", 1), card("C2", "5555555555554444", 2));
		assertTrue(screens.driver.runUntil(() -> !StandInServer.backend.rides.list.isEmpty(), 10000));
		assertEquals("C2", StandInServer.backend.rides.list.get(0).cardId);
	}

	@Test
	public void changingTheCardMovesTheRideToIt() throws Exception {
		Backend.Account account = signUpWithCards();
		Rides.Ride ride = zpRide(account, "CS", "C1");
		ActPayment payment = (ActPayment) toPayment();
		assertTrue(driver.visibleTexts().contains("**** **** **** 1111"));
		driver.click(R.id.btnChangeCard);
		ListView list = listOn(payment.dialog.getWindow().getDecorView());
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		assertTrue(driver.runUntil(() -> "C2".equals(ride.cardId), 10000));
		assertTrue(driver.runUntil(() -> payment.cardNumberView.getText().toString().equals("**** **** **** 4444"), 10000));
		assertEquals("C2", payment.ride.cardUserID);
		assertFalse(ride.paid);
	}

	@Test
	public void reviewOfTheValueThenPaidElsewhereClosesThePayment() throws Exception {
		Rides.Ride ride = openPayment("E");
		driver.click(R.id.btnValueReview);
		assertTrue(driver.visibleTexts().contains(driver.current.getString(R.string.lbl_msg_awaiting_review_price)));
		driver.click(R.id.btnButton1);
		assertTrue(driver.runUntil(() -> driver.current.isFinishing(), 10000));
		assertEquals("ZR", ride.status);
		assertFalse(ride.paid);
		// the dispatch screen waits for the review; the value reviewed, the payment screen opens again
		ActDispatch dispatch = (ActDispatch) back();
		Activity again = follow(ActDispatch.class, 40000);
		assertTrue(again instanceof ActPayment);
		assertEquals("ZP", ((ActPayment) again).ride.getStatus());
		// paid at the cooperative: status ZA closes the payment screen and the rating follows
		ride.status = "ZA";
		ride.seen = false;
		follow(() -> again.isFinishing() && dispatch.btnRating.getVisibility() == View.VISIBLE, 30000);
		assertTrue(again.isFinishing());
		assertEquals(View.VISIBLE, dispatch.btnRating.getVisibility());
	}

	// ---- helpers ----

	/** The device is at Rua Conde de Bonfim, Tijuca (served area). */
	static void placeDevice() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-22.9245);
		here.setLongitude(-43.2323);
		here.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** A stored user's start whose account has two cards (login CL hands them to the session). */
	Backend.Account signUpWithCards() throws Exception {
		driver.signUp();
		Backend.Account account = StandInServer.backend.account("ana@teste.com");
		account.cards.add(card("C1", "4111111111111111", 1));
		account.cards.add(card("C2", "5555555555554444", 2));
		App.session = new Session();
		driver.launch();
		assertTrue(driver.advancePast(ActSplashNew.class, 20000) instanceof ActMainNew);
		assertEquals(2, App.session.settings.cards.size());
		return account;
	}

	/**
	 * Signed in with the saved cards given, a route paid by card in the app at 10 % off (with several
	 * cards, the last one tapped in the list), then the taxi called.
	 */
	static ActMainNew cardRideAtTenPercentOff(OptionsTest screens, Backend.Card... cards) throws Exception {
		ActMainNew main = screens.signIn();
		StandInServer.backend.account("ana@teste.com").cards.addAll(java.util.Arrays.asList(cards));
		screens.route(main, "Copacabana Palace");
		ActPaymentNew payment = screens.paymentScreen(main);
		screens.tap("Cartão de crédito no app");
		if (cards.length > 1) {
			ListView list = listOn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
			assertEquals(cards.length, list.getAdapter().getCount());
			shadowOf(list).performItemClick(cards.length - 1);
		}
		ActSetOff setOff = (ActSetOff) screens.next(ActSetOff.class);
		screens.driver.click(R.id.btnSetOff1);
		screens.back(setOff, payment);
		screens.back(payment, main);
		screens.callTaxi(main);
		return main;
	}

	static Backend.Card card(String id, String number, int brand) {
		Backend.Card card = new Backend.Card();
		card.id = id;
		card.name = "ANA TESTE";
		card.brand = brand;
		card.maskedNumber = "**** **** **** " + number.substring(12);
		card.expiryMonth = 12;
		card.expiryYear = 2099;
		return card;
	}

	Rides.Ride openPayment(String payform) throws Exception {
		driver.signIn();
		Rides.Ride ride = zpRide(StandInServer.backend.account("ana@teste.com"), payform, "");
		toPayment();
		return ride;
	}

	/** A ride of the account that has ended and waits for its payment (status ZP), R$ 23.50. */
	static Rides.Ride zpRide(Backend.Account account, String payform, String cardId) {
		Rides.Ride r = new Rides.Ride();
		r.id = 1001;
		r.account = account;
		Map<String, Object> q = new LinkedHashMap<>();
		q.put("sPassengerName", account.name);
		q.put("sAddress", "Rua Conde de Bonfim");
		q.put("sNumber", "370");
		q.put("sPayformCode", payform);
		r.request = q;
		r.payform = payform;
		r.cardId = cardId;
		r.status = "ZP";
		r.driver = StandInServer.backend.rides.drivers.get(0);
		r.lat = r.carLat = -22.9245;
		r.lng = r.carLng = -43.2323;
		r.price = 23.5;
		r.created = new Date();
		StandInServer.backend.rides.list.add(r);
		return r;
	}

	/** From the main screen's drawer to the dispatch screen, which opens the payment screen. */
	Activity toPayment() throws Exception {
		ActMainNew main = settle(driver);
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(SerDispatch.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerDispatch.class), service.get().onBind(null));
		MainScreenTest.drawer(driver, main, R.id.nav_dispatch);
		assertTrue(follow(ActMainNew.class, 10000) instanceof ActDispatch);
		Activity payment = follow(ActDispatch.class, 30000);
		assertTrue(payment instanceof ActPayment);
		return payment;
	}

	/**
	 * The main screen's start settles (it has its position); the screens the start queued
	 * meanwhile (the main screen again, the dispatch screen for a pending ride) are not opened.
	 */
	static ActMainNew settle(AppDriver driver) throws Exception {
		ActMainNew main = (ActMainNew) driver.current;
		long quiet = System.currentTimeMillis() + 3000, end = System.currentTimeMillis() + 20000;
		while ((System.currentTimeMillis() < quiet || App.settings == null) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(50);
			if (shadowOf(main).getNextStartedActivity() != null)
				quiet = System.currentTimeMillis() + 3000;
		}
		return main;
	}

	/** As AppDriver.advancePast, and Android's part: it runs each start of the ride service. */
	Activity follow(Class<?> screen, long realMillis) throws Exception {
		return follow(() -> !screen.isInstance(driver.current), realMillis);
	}

	/** Runs as follow does until the condition holds; the screen reached. */
	Activity follow(java.util.function.BooleanSupplier done, long realMillis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + realMillis;
		while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Intent started = shadowOf(app).getNextStartedService();
			if (started != null && started.getComponent().getClassName().equals(SerDispatch.class.getName()))
				service.withIntent(started).startCommand(0, ++starts);
			Intent next = shadowOf(driver.current).getNextStartedActivity();
			if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				stack.push(new Object[]{driver.current, next});
				driver.open(next);
			} else {
				Thread.sleep(50);
			}
		}
		return driver.current;
	}

	static ListView listOn(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = listOn(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** The current screen has finished: its result goes back to the screen that opened it. */
	Activity back() {
		assertTrue(driver.current.isFinishing());
		Object[] below = stack.pop();
		Activity previous = (Activity) below[0];
		shadowOf(previous).receiveResult((Intent) below[1], shadowOf(driver.current).getResultCode(),
				shadowOf(driver.current).getResultIntent());
		driver.current = previous;
		return previous;
	}
}
