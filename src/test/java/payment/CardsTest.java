package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import address.AddressJobs;
import app.model.CreditCard;
import app.model.Session;
import backend.Backend;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActCards;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActRegisterCard;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;
import mainscreen.MainScreenTest;
import start.AppDriver;

/**
 * The saved cards: the drawer's "Cards" opens ActCards, which sends a user without cards on to
 * ActRegisterCard; the card the stand-in keeps (number masked) joins the session's list.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

	final AppDriver driver = new AppDriver();
	/**
	 * Set by openRegister. Needed later so the register screen's result can be delivered back to
	 * the cards screen.
	 */
	ActCards cards;
	/**
	 * The intent ActCards started on its own. It is passed back as the request intent when the
	 * result is delivered.
	 */
	Intent registerIntent;

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
		PaymentTest.placeDevice();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void registerACardFromTheCardsScreen() throws Exception {
		driver.signIn();
		ActRegisterCard register = openRegister();
		fill("4111111111111111", "Ana Teste", "1230", "012", "12345678909", "01011990");
		// the CVV goes as typed, its leading zero kept (the stand-in takes 3-4 digits)
		// the fields are masked as typed
		assertEquals("4111 1111 1111 1111", register.txtCardNumber.getText().toString());
		// The expiry "1230" is typed, but the field shows it with a slash.
		assertEquals("12/30", register.txtCardValid.getText().toString());
		assertEquals("123.456.789-09", register.txtCPF.getText().toString());
		assertEquals("01/01/1990", register.txtBirthday.getText().toString());
		driver.click(R.id.btnRegisterCard);
		assertTrue(driver.runUntil(register::isFinishing, 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		Backend.Card kept = StandInServer.backend.account("ana@teste.com").cards.get(0);
		assertEquals("**** **** **** 1111", kept.maskedNumber);
		// The brand is stored as an ordinal; the number starting 4111 maps to VISA.
		assertEquals(CreditCard.CardBrand.VISA.ordinal(), kept.brand);
		assertEquals("ANA TESTE", kept.name);
		// The CPF reaches the server as bare digits. The expiry and the birth date keep their
		// slashes.
		assertEquals("12345678909", kept.sent.get("sCpf"));
		assertEquals("12/30", kept.sent.get("sExpiry"));
		assertEquals("01/01/1990", kept.sent.get("sBirthDate"));
		assertFalse(kept.sent.containsKey("sCvv"));
		assertEquals(1, App.session.settings.cards.size());
		// The session's card is tied to the server's copy by its id, used as token.
		assertEquals(kept.id, App.session.settings.cards.get(0).token);
		// back on the cards screen, the list shows it
		shadowOf(cards).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		// Later driver lookups such as visibleTexts read the current screen, so it is moved back
		// to the cards screen.
		driver.current = cards;
		// Runs the work posted while the result was handled, so the list's adapter is refreshed
		// before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, cards.cardList.getAdapter().getCount());
		assertTrue(driver.visibleTexts().contains("**** **** **** 1111"));
	}

	@Test
	public void refusedCardsAreNotKept() throws Exception {
		driver.signIn();
		ActRegisterCard register = openRegister();
		// The screen's own refusal message, taken from resources and not as a literal.
		String invalid = register.getString(R.string.lbl_invalid_data);
		// too short a number, an expiry in a past year, a CPF without its 11 digits: the screen refuses
		String[][] refused = {
				{"411111111111", "1230", "12345678909"},
				{"4111111111111111", "1220", "12345678909"},
				{"4111111111111111", "1230", "1234567890"}};
		// Parallel to refused: for case k, the focus must land on field[k], the one field given a
		// bad value.
		int[] field = {R.id.txtCardNumber, R.id.txtCardValid, R.id.txtCPF};
		for (int k = 0; k < refused.length; k++) {
			// Only the case's three values change. The name, the CVV and the birth date stay
			// valid.
			fill(refused[k][0], "Ana Teste", refused[k][1], "123", refused[k][2], "01011990");
			driver.click(R.id.btnRegisterCard);
			assertTrue(driver.visibleTexts().contains(invalid));
			assertTrue(register.findViewById(field[k]).isFocused());
			// Moves the main looper's clock on by four seconds before the next case is typed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		}
		// a number of the right length whose check digit is wrong: the server refuses it
		fill("4111111111111112", "Ana Teste", "1230", "123", "12345678909", "01011990");
		driver.click(R.id.btnRegisterCard);
		// This refusal text comes from the server's answer, so the test waits for a literal string
		// instead of a resource.
		assertTrue(driver.runUntil(() -> driver.visibleTexts().contains("Dados inválidos"), 10000));
		assertFalse(register.isFinishing());
		assertTrue(StandInServer.backend.account("ana@teste.com").cards.isEmpty());
		assertTrue(App.session.settings.cards.isEmpty());
	}

	@Test
	public void listAndDeleteACard() throws Exception {
		driver.signUp();
		Backend.Account account = StandInServer.backend.account("ana@teste.com");
		account.cards.add(PaymentTest.card("C1", "4111111111111111", 1));
		// A new session and a new launch make the app's start load the account, with the card
		// added above.
		App.session = new Session();
		driver.launch();
		driver.advancePast(ActSplashNew.class, 20000);
		ActMainNew main = PaymentTest.settle(driver);
		MainScreenTest.drawer(driver, main, R.id.nav_cards);
		cards = (ActCards) driver.open(shadowOf(main).getNextStartedActivity());
		assertEquals(1, cards.cardList.getAdapter().getCount());
		assertTrue(driver.visibleTexts().contains("**** **** **** 1111"));
		assertTrue(driver.visibleTexts().contains("ANA TESTE"));
		// the row's delete asks first; no keeps it, yes removes it at the server and from the list
		ListView list = cards.cardList;
		// The question quotes the masked number of the row being deleted.
		String question = "Deseja realmente apagar o cartão **** **** **** 1111?";
		list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(driver.visibleTexts().contains(question));
		// In this dialog the first button is "no"; pressing it must leave both the server and the
		// list unchanged.
		assertEquals(cards.getString(R.string.lbl_no), ((TextView) driver.find(R.id.btnButton1)).getText().toString());
		driver.click(R.id.btnButton1);
		assertFalse(driver.visibleTexts().contains(question));
		assertEquals(1, account.cards.size());
		assertEquals(1, cards.cardList.getAdapter().getCount());
		list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		driver.click(R.id.btnButton2);
		// Removal at the server happens asynchronously, so both the server and the adapter are
		// awaited.
		assertTrue(driver.runUntil(() -> account.cards.isEmpty(), 10000));
		assertTrue(driver.runUntil(() -> cards.cardList.getAdapter().getCount() == 0, 10000));
		assertTrue(App.session.settings.cards.isEmpty());
	}

	/** From the drawer's "Cards": a user without cards goes on to the register screen. */
	ActRegisterCard openRegister() throws Exception {
		ActMainNew main = PaymentTest.settle(driver);
		// settle may stop at its time limit without settings. This assertion turns that case into
		// a failure.
		assertNotNull(App.settings);
		MainScreenTest.drawer(driver, main, R.id.nav_cards);
		cards = (ActCards) driver.open(shadowOf(main).getNextStartedActivity());
		// A user without cards is sent on to the register screen by ActCards itself. The test only
		// opens the intent it started.
		registerIntent = shadowOf(cards).getNextStartedActivity();
		assertEquals(ActRegisterCard.class.getName(), registerIntent.getComponent().getClassName());
		return (ActRegisterCard) driver.open(registerIntent);
	}

	/** Types into emptied fields, as a person retyping them (the masks act on typed text). */
	void fill(String number, String name, String expiry, String cvv, String cpf, String birth) {
		int[] ids = {R.id.txtCardNumber, R.id.txtCardName, R.id.txtCardValid, R.id.txtCodeSecurity, R.id.txtCPF, R.id.txtBirthday};
		String[] texts = {number, name, expiry, cvv, cpf, birth};
		// ids and texts run in the order of the parameters, so index k pairs each field with its
		// value.
		for (int k = 0; k < ids.length; k++) {
			driver.type(ids[k], "");
			driver.type(ids[k], texts[k]);
		}
	}

	@Test
	@Config(shadows = AddressJobs.WorkerFilter.class)
	public void cardRegisteredFromThePaymentChoiceIsOfferedAtOnce() throws Exception {
		driver.signIn();
		ActMainNew main = PaymentTest.settle(driver);
		// a destination chosen on the address screen; a new user's payment screen follows the route
		driver.click(R.id.txtOrigin);
		// Tapping the origin opens the address screen. Its origin must be known before a
		// destination is typed.
		ActAddress address = (ActAddress) driver.advancePast(ActMainNew.class, 10000);
		assertTrue(driver.runUntil(() -> address.origin != null, 10000));
		driver.type(R.id.txtDestiny, "maracana");
		ListView places = address.findViewById(R.id.lvPlace);
		// Suggestions arrive asynchronously. The first one is chosen once the list has any.
		assertTrue(driver.runUntil(() -> places.getAdapter().getCount() > 0, 10000));
		places.performItemClick(null, 0, 0);
		assertTrue(driver.runUntil(address::isFinishing, 10000));
		// The address screen's own intent serves as the request intent when its result is
		// delivered to the main screen.
		shadowOf(main).receiveResult(address.getIntent(), shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		driver.current = main;
		ActPaymentNew payment = (ActPaymentNew) driver.advancePast(ActMainNew.class, 15000);
		// The payment screen uses -1 for a discount choice not yet made. The card row is tapped
		// only after a choice is set.
		assertTrue(driver.runUntil(() -> payment.discountChoice != -1, 15000));
		// Kept as a Runnable because it is tapped twice: once before and once after the card
		// exists. It clicks the row whose label is the in-app card method.
		Runnable tapCard = () -> {
			for (int i = 0; i < payment.paymentList.getChildCount(); i++) {
				View row = payment.paymentList.getChildAt(i);
				if (((TextView) row.findViewById(R.id.txtValue)).getText().toString().equals("Cartão de crédito no app"))
					row.findViewById(R.id.lyt).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
		};
		tapCard.run();
		// no card yet: "yes" registers one
		assertTrue(driver.visibleTexts().contains(payment.getString(R.string.msg_solicitation_19)));
		// Here the first button accepts the offer to register a card, unlike the delete dialog,
		// where it declines.
		driver.click(R.id.btnButton1);
		ActRegisterCard register = (ActRegisterCard) driver.advancePast(ActPaymentNew.class, 10000);
		fill("4111111111111111", "Ana Teste", "1230", "123", "12345678909", "01011990");
		driver.click(R.id.btnRegisterCard);
		assertTrue(driver.runUntil(register::isFinishing, 10000));
		shadowOf(payment).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		driver.current = payment;
		// the area info reloads with the card; tapped again, the method takes it
		assertTrue(driver.runUntil(() -> App.session.settings.itineraries.stream().anyMatch(i -> i.waypoints.size() == 1), 10000));
		tapCard.run();
		assertNotNull(payment.payment.card);
		assertEquals(StandInServer.backend.account("ana@teste.com").cards.get(0).id, payment.payment.card.token);
	}
}
