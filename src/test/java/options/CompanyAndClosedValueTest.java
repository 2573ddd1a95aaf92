package options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.model.Session;
import backend.Backend;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActSearchBusiness;
import br.com.telletec.taxion.ui.ActSetOff;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;

/**
 * The closed value chosen with the discount, and a company account narrowed to its cost centre and
 * contract, each read in the request the back end receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = address.AddressJobs.WorkerFilter.class)
public class CompanyAndClosedValueTest {

	static final String FEATURES = "1,2,3,85,86,88,89";

	/** The screen helpers of OptionsTest (same way of handing screens and results on). */
	final OptionsTest screens = new OptionsTest();

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
	}

	@After
	public void tearDown() throws Exception {
		screens.tearDown();
	}

	/** "Call taxi" with the route set, then the boarding point confirmed: the request sent. */
	Map<String, Object> request(ActMainNew main) throws Exception {
		int before = StandInServer.backend.rides.list.size();
		screens.callTaxi(main);
		assertTrue(screens.driver.runUntil(() -> StandInServer.backend.rides.list.size() > before, 20000));
		return StandInServer.backend.rides.list.get(before).request;
	}

	@Test
	public void closedValueChosenWithTheDiscount() throws Exception {
		// closed value switched on (81) but not allowed (82): not offered
		StandInServer.backend.settings.setProperty("features", FEATURES + ",81");
		ActMainNew main = screens.signIn();
		Backend.Card card = OptionsTest.card();
		screens.route(main, "Copacabana Palace");
		screens.paymentScreen(main);
		screens.tap("Cartão de crédito no app");
		ActSetOff setOff = (ActSetOff) screens.next(ActSetOff.class);
		assertEquals(View.GONE, setOff.findViewById(R.id.btnCloseValue).getVisibility());
		assertFalse(screens.driver.visibleTexts().contains("Valor fechado"));
		// three discounts (none, 10 %, 15 %): three rows, no fourth
		assertTrue(setOff.findViewById(R.id.btnSetOff2).isShown());
		assertFalse(setOff.findViewById(R.id.btnSetOff3).isShown());
		assertFalse(screens.driver.visibleTexts().contains(setOff.getString(R.string.lbl_set_off_60)));

		// a new start with both bits: offered, ticked, then the 15 % discount
		StandInServer.backend.settings.setProperty("features", FEATURES + ",81,82");
		App.session = new Session();
		while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		screens.driver.launch();
		main = (ActMainNew) screens.driver.advancePast(ActSplashNew.class, 20000);
		screens.route(main, "Copacabana Palace");
		ActPaymentNew payment = screens.paymentScreen(main);
		screens.tap("Cartão de crédito no app");
		setOff = (ActSetOff) screens.next(ActSetOff.class);
		assertTrue(screens.driver.visibleTexts().containsAll(Arrays.asList("Valor fechado", "15%")));
		screens.driver.click(R.id.btnCloseValue);
		assertTrue(setOff.closeValueCheck.isChecked());
		screens.driver.click(R.id.btnSetOff2);
		screens.back(setOff, payment);
		screens.back(payment, main);
		assertTrue(main.ride.payment.active);
		assertEquals(15, App.session.config.discount);
		// the main screen tells of it in the company line; no ride options without their bit
		assertEquals("Valor fechado", ((android.widget.TextView) main.findViewById(R.id.txtCode)).getText().toString());
		assertTrue(main.findViewById(R.id.txtCode).isShown());
		assertFalse(main.findViewById(R.id.txtOptions).isShown());

		Map<String, Object> sent = request(main);
		assertEquals("1", String.valueOf(sent.get("sClosePrice")));
		assertEquals("CS", String.valueOf(sent.get("sPayformCode")));
		assertEquals(card.id, String.valueOf(sent.get("sCardUserId")));
	}

	@Test
	public void companyNarrowedToCostCentreAndContract() throws Exception {
		StandInServer.backend.settings.setProperty("features", FEATURES + ",75,80");
		StandInServer.backend.settings.setProperty("payments", "D:Dinheiro,V:Voucher");
		ActMainNew main = screens.mainWithRoute("Copacabana Palace");
		ActPaymentNew payment = screens.paymentScreen(main);
		screens.tap("Voucher");
		ActVoucher voucher = (ActVoucher) screens.next(ActVoucher.class);
		screens.driver.click(R.id.imgSearch);
		ActSearchBusiness search = (ActSearchBusiness) screens.next(ActSearchBusiness.class);
		screens.driver.type(R.id.txtSearch, "exemplo");
		screens.driver.click(R.id.imgSearch);
		assertTrue(screens.driver.runUntil(() -> screens.driver.visibleTexts().contains("Empresa Exemplo Ltda"), 15000));
		// the company leads on to its own cost centres (getListCompanyCC)
		screens.tap("Empresa Exemplo Ltda");
		assertFalse(search.isFinishing());
		assertEquals("Empresa: Empresa Exemplo Ltda", search.infoLabel.getText().toString());
		screens.driver.click(R.id.imgSearch2);
		assertTrue(screens.driver.runUntil(() -> screens.driver.visibleTexts().containsAll(Arrays.asList("Administrativo", "Comercial")), 15000));
		assertFalse(screens.driver.visibleTexts().contains("Logística"));
		// the cost centre to its contracts (getListCompanyCCContract)
		screens.tap("Comercial");
		assertTrue(search.infoLabel.getText().toString().endsWith("C. Custo: Comercial"));
		screens.driver.click(R.id.imgSearch3);
		assertTrue(screens.driver.runUntil(() -> screens.driver.visibleTexts().containsAll(Arrays.asList("Contrato anual", "Contrato avulso")), 15000));
		// a contract asks for the reason, then the search ends with the choice
		screens.tap("Contrato avulso");
		assertTrue(screens.driver.visibleTexts().contains(search.getString(R.string.msg_reason)));
		screens.driver.type(R.id.txtValue, "Visita a cliente");
		screens.driver.click(R.id.btnButton2);
		screens.back(search, voucher);
		assertEquals("104512", voucher.codeInput.getText().toString());
		assertEquals("Empresa Exemplo Ltda", voucher.codeNameLabel.getText().toString());
		screens.driver.click(R.id.btnFinalize);
		screens.back(voucher, payment);
		screens.back(payment, main);
		assertEquals("V", App.session.config.payment);
		assertEquals("104512", App.session.config.business);
		assertEquals("Empresa Exemplo Ltda", main.ride.payment.payment.businessName);
		assertEquals("Comercial", main.ride.payment.payment.businessSector);
		// the company line names it; the ride options (bit 75) stand on their own
		assertTrue(screens.driver.visibleTexts().containsAll(Arrays.asList("104512 - Empresa Exemplo Ltda", main.getString(R.string.lbl_options))));

		Map<String, Object> sent = request(main);
		assertEquals("V", String.valueOf(sent.get("sPayformCode")));
		assertEquals("104512", String.valueOf(sent.get("sAccountCode")));
	}
}
