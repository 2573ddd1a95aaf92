package options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.model.Session;
import backend.Backend;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActDateTimePicker;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActRequiredFields;
import br.com.telletec.taxion.ui.ActRestriction;
import br.com.telletec.taxion.ui.ActSearchBusiness;
import br.com.telletec.taxion.ui.ActSetOff;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;
import start.AppDriver;

/**
 * Before the ride: the payment method of the area, the discount, voucher and e-ticket codes, the
 * company search, ride options, required fields and the schedule, each read where the request
 * takes it from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = address.AddressJobs.WorkerFilter.class)
public class OptionsTest {

	public final AppDriver driver = new AppDriver();
	/** The intent each open screen was started with, to hand its result back. */
	final Map<Activity, Intent> startedWith = new HashMap<>();

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// the dialogs' closing timers (real time, 2-3 s) run out within this test, not the next
		Thread.sleep(3500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		StandInServer.stop();
	}

	/** A signed-in start with the device at Rua Conde de Bonfim, 370 (the origin the address screen finds). */
	public ActMainNew signIn() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-22.9245);
		here.setLongitude(-43.2323);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		return driver.signIn();
	}

	/** A signed-in start with a route. */
	public ActMainNew mainWithRoute(String destination) throws Exception {
		ActMainNew main = signIn();
		route(main, destination);
		return main;
	}

	/** The origin field opens the address screen, where the destination is chosen (the device's position is the origin). */
	public void route(ActMainNew main, String destination) throws Exception {
		driver.current = main;
		driver.click(R.id.txtOrigin);
		destination(main, destination);
	}

	/** On the address screen the main one opened: the destination typed and its first suggestion tapped. */
	public void destination(ActMainNew main, String text) throws Exception {
		ActAddress address = (ActAddress) next(ActAddress.class);
		assertTrue(driver.runUntil(() -> address.origin != null, 10000));
		driver.type(R.id.txtDestiny, text);
		ListView places = address.findViewById(R.id.lvPlace);
		assertTrue(driver.runUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0, 10000));
		places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
		assertTrue(driver.runUntil(address::isFinishing, 10000));
		back(address, main);
	}

	/** "Call taxi" on the route, then the boarding point confirmed on the address screen: the request goes out. */
	public void callTaxi(ActMainNew main) throws Exception {
		driver.current = main;
		driver.click(R.id.btnCallTaxi);
		Activity address = next(ActAddress.class);
		driver.click(R.id.btnConfirm);
		// the screens the start queued meanwhile are left aside
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		back(address, main);
	}

	/** Android hands intents between screens marshalled. */
	static Intent marshalled(Intent in) {
		if (in == null)
			return null;
		Parcel p = Parcel.obtain();
		try {
			in.writeToParcel(p, 0);
			p.setDataPosition(0);
			Intent out = Intent.CREATOR.createFromParcel(p);
			out.setExtrasClassLoader(OptionsTest.class.getClassLoader());
			return out;
		} finally {
			p.recycle();
		}
	}

	/** Waits for the screen the current one starts for a result and opens it. */
	public Activity next(Class<?> type) throws Exception {
		Activity from = driver.current;
		// other screens the main one may start meanwhile (the ride list after login) are left aside
		assertTrue("no " + type.getSimpleName(), driver.runUntil(() -> {
			IntentForResult peek = shadowOf(from).peekNextStartedActivityForResult();
			if (peek != null && !type.getName().equals(peek.intent.getComponent().getClassName()))
				shadowOf(from).getNextStartedActivityForResult();
			return peek != null && type.getName().equals(peek.intent.getComponent().getClassName());
		}, 20000));
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		Activity opened = driver.open(marshalled(started.intent));
		startedWith.put(opened, started.intent);
		return opened;
	}

	/** The finished screen's result handed back to the one that started it. */
	public void back(Activity child, Activity parent) {
		assertTrue(child + " still open", child.isFinishing());
		driver.current = parent;
		shadowOf(parent).receiveResult(startedWith.get(child), shadowOf(child).getResultCode(),
				marshalled(shadowOf(child).getResultIntent()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Taps the row (or list item) that shows the text. */
	public void tap(String text) {
		View view = withText(driver.current.getWindow().getDecorView(), text);
		if (view == null)
			throw new AssertionError("no " + text + " in " + driver.visibleTexts());
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof ListView))
			view = (View) view.getParent();
		if (view.getParent() instanceof ListView) {
			ListView list = (ListView) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else
			view.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The payment choice the main screen opens once the route is chosen: the area's methods from the back end. */
	public ActPaymentNew paymentScreen(ActMainNew main) throws Exception {
		ActPaymentNew payment = (ActPaymentNew) next(ActPaymentNew.class);
		// the region's discount answer
		assertTrue(driver.runUntil(() -> payment.discountChoice != -1, 15000));
		return payment;
	}

	/** Cash chosen on the payment screen: the main screen shows the route with "call taxi". */
	public void cash(ActMainNew main) throws Exception {
		ActPaymentNew payment = paymentScreen(main);
		tap("Dinheiro");
		back(payment, main);
	}

	@Test
	public void paymentMethodOfTheAreaIsKeptForTheRequest() throws Exception {
		ActMainNew main = mainWithRoute("Copacabana Palace");
		ActPaymentNew payment = paymentScreen(main);
		assertTrue(driver.visibleTexts().containsAll(java.util.Arrays.asList("Dinheiro", "Cartão de crédito no app", "E-ticket")));
		tap("Dinheiro");
		back(payment, main);
		assertEquals("D", main.ride.payment.address);
		assertEquals("D", App.session.config.payment);
		assertNull(App.session.config.business);
		assertEquals(0, App.session.config.discount);
		// the payment row opens the choice again, and no request goes out
		driver.click(R.id.lytPayment);
		next(ActPaymentNew.class);
		assertTrue(StandInServer.backend.rides.list.isEmpty());
	}

	/** A card the account keeps with the back end. */
	static Backend.Card card() {
		Backend.Card card = new Backend.Card();
		card.id = "card-4242";
		card.name = "ANA TESTE";
		card.maskedNumber = "************4242";
		card.brand = 1;
		card.expiryMonth = 12;
		card.expiryYear = 2099;
		StandInServer.backend.account("ana@teste.com").cards.add(card);
		return card;
	}

	@Test
	public void cardWithTheDiscountChosenOnTheSetOffScreen() throws Exception {
		ActMainNew main = signIn();
		Backend.Card card = card();
		route(main, "Copacabana Palace");
		ActPaymentNew payment = paymentScreen(main);
		assertEquals(1, payment.discountChoice);
		tap("Cartão de crédito no app");
		// the card's discount options: none, 10 % or 15 %
		ActSetOff setOff = (ActSetOff) next(ActSetOff.class);
		assertTrue(driver.visibleTexts().containsAll(java.util.Arrays.asList("10%", "15%")));
		driver.click(R.id.btnSetOff1);
		back(setOff, payment);
		back(payment, main);
		assertEquals("CS", App.session.config.payment);
		assertEquals(10, App.session.config.discount);
		assertEquals(10, main.ride.payment.count);
		assertFalse(main.ride.payment.active);
		// the card token the request carries
		assertEquals(card.id, main.ride.payment.card.token);
	}

	@Test
	public void regionWithoutDiscountOffersNone() throws Exception {
		// a destination beyond the region that allows discounts
		ActMainNew main = signIn();
		card();
		route(main, "Praia do Forte");
		ActPaymentNew payment = paymentScreen(main);
		assertEquals(0, payment.discountChoice);
		tap("Cartão de crédito no app");
		// no set-off screen: the choice ends at once, without discount
		assertTrue(payment.isFinishing());
		back(payment, main);
		assertEquals("CS", App.session.config.payment);
		assertEquals(0, App.session.config.discount);
	}

	/** Types the code as a person does: into the focused field, then "done" on the keyboard. */
	void typeCode(ActVoucher voucher, String code) throws Exception {
		voucher.codeInput.requestFocus();
		voucher.codeInput.setText(code);
		voucher.codeInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// the back end's answer hides the progress
		assertTrue(driver.runUntil(() -> voucher.findViewById(R.id.pbProgress).getVisibility() == View.GONE, 15000));
	}

	@Test
	public void eVoucherCodeCheckedWithTheBackEnd() throws Exception {
		StandInServer.backend.settings.setProperty("payments", "D:Dinheiro,R:E-voucher,E:E-ticket");
		ActMainNew main = mainWithRoute("Copacabana Palace");
		ActPaymentNew payment = paymentScreen(main);
		tap("E-voucher");
		ActVoucher voucher = (ActVoucher) next(ActVoucher.class);
		// a code the back end does not know is refused: no company name shown
		typeCode(voucher, "99");
		assertEquals(View.GONE, voucher.codeNameLayout.getVisibility());
		typeCode(voucher, "104512");
		assertEquals(View.VISIBLE, voucher.codeNameLabel.getVisibility());
		assertEquals("Empresa Exemplo Ltda", voucher.codeNameLabel.getText().toString());
		// the e-voucher and its password are asked for
		driver.click(R.id.btnFinalize);
		assertTrue(driver.visibleTexts().contains(voucher.getString(R.string.msg_solicitation_11)));
		assertFalse(voucher.isFinishing());
		driver.type(R.id.txtEVoucher, "778899");
		driver.type(R.id.txtPasswordEVoucher, "4321");
		driver.click(R.id.btnFinalize);
		back(voucher, payment);
		back(payment, main);
		assertEquals("R", App.session.config.payment);
		assertEquals("104512", App.session.config.business);
		// the request sends them as voucher code and password
		assertEquals("778899", main.ride.payment.payment.document);
		assertEquals("4321", main.ride.payment.payment.department);
		assertTrue(main.isPaymentValid());
	}

	@Test
	public void eTicketNeedsItsPassword() throws Exception {
		ActMainNew main = mainWithRoute("Copacabana Palace");
		ActPaymentNew payment = paymentScreen(main);
		tap("E-ticket");
		ActVoucher voucher = (ActVoucher) next(ActVoucher.class);
		assertEquals(View.VISIBLE, voucher.findViewById(R.id.lytBoxETicket).getVisibility());
		driver.click(R.id.btnFinalize);
		assertTrue(driver.visibleTexts().contains(voucher.getString(R.string.msg_solicitation_23)));
		driver.type(R.id.txtETicket, "556677");
		driver.click(R.id.btnFinalize);
		assertTrue(driver.visibleTexts().contains(voucher.getString(R.string.msg_solicitation_12)));
		assertFalse(voucher.isFinishing());
		driver.type(R.id.txtPasswordETicket, "9876");
		driver.click(R.id.btnFinalize);
		back(voucher, payment);
		back(payment, main);
		assertEquals("E", App.session.config.payment);
		assertEquals("556677", main.ride.payment.payment.document);
		assertEquals("9876", main.ride.payment.payment.department);
	}

	@Test
	public void companyFoundBySearchPaysTheRide() throws Exception {
		StandInServer.backend.settings.setProperty("payments", "D:Dinheiro,V:Voucher");
		ActMainNew main = mainWithRoute("Copacabana Palace");
		ActPaymentNew payment = paymentScreen(main);
		tap("Voucher");
		ActVoucher voucher = (ActVoucher) next(ActVoucher.class);
		// a company code is asked for
		driver.click(R.id.btnFinalize);
		assertTrue(driver.visibleTexts().contains(voucher.getString(R.string.msg_solicitation_10)));
		// a code is checked once its six digits are typed: a wrong one is refused, a right one named
		driver.type(R.id.txtCode, "999999");
		assertTrue(driver.runUntil(() -> voucher.findViewById(R.id.pbProgress).getVisibility() == View.GONE, 15000));
		assertEquals(View.GONE, voucher.codeNameLayout.getVisibility());
		driver.type(R.id.txtCode, "208734");
		assertTrue(driver.runUntil(() -> voucher.codeNameLabel.getText().toString().equals("Comércio Modelo SA"), 15000));
		driver.click(R.id.imgSearch);
		Activity search = next(ActSearchBusiness.class);
		// no company matches: the back end's message
		driver.type(R.id.txtSearch, "xyz");
		driver.click(R.id.imgSearch);
		assertTrue(driver.runUntil(() -> driver.visibleTexts().contains("Não encontrado"), 15000));
		driver.type(R.id.txtSearch, "exemplo");
		driver.click(R.id.imgSearch);
		assertTrue(driver.runUntil(() -> driver.visibleTexts().contains("Empresa Exemplo Ltda"), 15000));
		assertFalse(driver.visibleTexts().contains("Comércio Modelo SA"));
		tap("Empresa Exemplo Ltda");
		back(search, voucher);
		assertEquals("104512", voucher.codeInput.getText().toString());
		driver.click(R.id.btnFinalize);
		back(voucher, payment);
		back(payment, main);
		assertEquals("V", App.session.config.payment);
		assertEquals("104512", App.session.config.business);
		assertEquals("Empresa Exemplo Ltda", main.ride.payment.payment.businessName);
	}

	@Test
	public void rideOptionsAndSchedule() throws Exception {
		// the ride options are offered (bit 75)
		StandInServer.backend.settings.setProperty("features", "1,2,3,75,85,86,88,89");
		ActMainNew main = signIn();
		// a time more than 20 minutes ahead is a schedule, chosen on the main screen
		driver.click(R.id.ivDateScheduled);
		ActDateTimePicker picker = (ActDateTimePicker) next(ActDateTimePicker.class);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		Thread.sleep(400);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		picker.datePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		picker.timePicker.setCurrentHour(10);
		picker.timePicker.setCurrentMinute(30);
		driver.click(R.id.btnOk);
		back(picker, main);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(tomorrow.getTime()) + " 10:30", main.ride.type);
		// the address screen follows; back leaves it
		Activity address = next(ActAddress.class);
		address.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(address, main);
		// a time within 20 minutes is "now"
		driver.click(R.id.ivDateScheduled);
		picker = (ActDateTimePicker) next(ActDateTimePicker.class);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		Thread.sleep(400);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Calendar now = Calendar.getInstance();
		picker.datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		picker.timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		picker.timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
		driver.click(R.id.btnOk);
		back(picker, main);
		assertEquals("IMEDIATO", main.ride.type);
		// the route chosen, then the area's vehicle restrictions
		destination(main, "Copacabana Palace");
		// an e-ticket, then the ride options
		ActPaymentNew payment = paymentScreen(main);
		tap("E-ticket");
		ActVoucher voucher = (ActVoucher) next(ActVoucher.class);
		driver.type(R.id.txtETicket, "556677");
		driver.type(R.id.txtPasswordETicket, "9876");
		driver.click(R.id.btnFinalize);
		back(voucher, payment);
		back(payment, main);
		driver.click(R.id.txtOptions);
		Activity restriction = next(ActRestriction.class);
		assertTrue(driver.visibleTexts().containsAll(java.util.Arrays.asList("Ar-condicionado", "Porta-malas grande")));
		View row = (View) withText(restriction.getWindow().getDecorView(), "Porta-malas grande").getParent();
		row.findViewById(R.id.chkValue).performClick();
		((android.widget.RatingBar) driver.find(R.id.rtbDriverEvaluation)).setRating(4);
		restriction.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(restriction, main);
		assertEquals("2", main.ride.payment.options.restrictions);
		assertEquals(4, main.ride.payment.options.evaluation);
	}

	@Test
	public void restrictionUntickedStaysUntickedWhenTheScreenTurns() throws Exception {
		StandInServer.backend.settings.setProperty("features", "1,2,3,75,85,86,88,89");
		ActMainNew main = mainWithRoute("Copacabana Palace");
		cash(main);
		// "Porta-malas grande" ticked and kept
		driver.click(R.id.txtOptions);
		Activity restriction = next(ActRestriction.class);
		((View) withText(restriction.getWindow().getDecorView(), "Porta-malas grande").getParent()).findViewById(R.id.chkValue).performClick();
		restriction.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(restriction, main);
		assertEquals("2", main.ride.payment.options.restrictions);
		// opened again, it is unticked, the phone is turned, then back
		driver.click(R.id.txtOptions);
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		ActivityController<ActRestriction> options = Robolectric.buildActivity(ActRestriction.class, marshalled(started.intent)).setup();
		driver.current = options.get();
		((View) withText(options.get().getWindow().getDecorView(), "Porta-malas grande").getParent()).findViewById(R.id.chkValue).performClick();
		Configuration landscape = new Configuration(options.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		options.configurationChange(landscape);
		restriction = options.get();
		restriction.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		startedWith.put(restriction, started.intent);
		back(restriction, main);
		assertEquals("", main.ride.payment.options.restrictions);
	}

	@Test
	public void companyWithRequiredFieldsAsksForThem() throws Exception {
		StandInServer.backend.settings.setProperty("payments", "D:Dinheiro,R:E-voucher");
		StandInServer.backend.settings.setProperty("company.208734.requiredFields", "1:Matrícula:,2:Projeto:");
		ActMainNew main = mainWithRoute("Copacabana Palace");
		paymentScreen(main);
		tap("E-voucher");
		ActVoucher voucher = (ActVoucher) next(ActVoucher.class);
		typeCode(voucher, "208734");
		assertEquals("Comércio Modelo SA", voucher.codeNameLabel.getText().toString());
		assertEquals(2, App.session.settings.requiredFields.size());
		// the fields screen as the request screen opens it (extras "alert", "campoObrig")
		Activity fields = driver.open(new Intent(voucher, ActRequiredFields.class).putExtra("alert", false).putExtra("campoObrig", ""));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(driver.visibleTexts().containsAll(java.util.Arrays.asList("Matrícula", "Projeto")));
		// every field must be filled
		driver.click(R.id.btnConfirm);
		assertTrue(driver.visibleTexts().contains(fields.getString(R.string.msg_solicitation_18)));
		assertFalse(fields.isFinishing());
		ListView list = fields.findViewById(R.id.lvList);
		String[] values = {"12345", "Obra Centro"};
		for (int k = 0; k < list.getChildCount(); k++) {
			TextView value = list.getChildAt(k).findViewById(R.id.txtValue);
			value.requestFocus();
			value.setText(values[k]);
			value.clearFocus();
		}
		driver.click(R.id.btnConfirm);
		assertTrue(fields.isFinishing());
		assertEquals("1=12345|2=Obra Centro", shadowOf(fields).getResultIntent().getStringExtra("campoObrig"));
	}
}
