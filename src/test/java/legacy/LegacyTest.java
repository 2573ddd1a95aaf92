package legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import app.model.Marker;
import app.model.Session;
import app.ui.handlers.DemoDialog;
import backend.Rides;
import backend.StandInServer;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDateTimePicker;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.ActViewMaps;
import br.com.telletec.taxion.ui.App;
import ride.RideTest;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class LegacyTest {

	static final double[] ORIGIN = {-22.9245, -43.2323}, DESTINATION = {-22.9027, -43.1847};

	final AppDriver driver = new AppDriver();

	@Before
	public void setUp() throws Exception {
		App.session = new Session();
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	static void locate(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// the device has GPS
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
	}

	/**
	 * A stored user's start with the new interface off: the legacy main screen, with its taxi-type row (bit 68)
	 * and the form's estimate (78), hours (79) and route map (77).
	 */
	ActMain main() throws Exception {
		return main("1,2,3,68,77,78,79,85,86,88");
	}

	ActMain main(String features) throws Exception {
		locate(ORIGIN[0], ORIGIN[1]);
		driver.signUp();
		StandInServer.backend.settings.setProperty("features", features);
		App.session = new Session();
		driver.launch();
		Activity main = driver.advancePast(ActSplashNew.class, 20000);
		assertTrue("reached " + main, main instanceof ActMain);
		// its start: the area of the position and the taxis near it
		driver.runUntil(() -> false, 3000);
		return (ActMain) main;
	}

	/** Taps the taxi type given, then "call taxi": the request form opens for that type. */
	ActSolicitation solicitation(ActMain main, int taxiType) throws Exception {
		driver.click(taxiType);
		driver.click(R.id.btnCallTaxi);
		Activity form = driver.advancePast(ActMain.class, 15000);
		assertTrue("reached " + form, form instanceof ActSolicitation);
		return (ActSolicitation) form;
	}

	/** Picks the destination on the Places screen the destination field opens. */
	void destination(ActSolicitation form, String placeId) {
		driver.click(R.id.txtDestination);
		Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.libraries.places.widget.AutocompleteActivity", picker.getComponent().getClassName());
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("places/selected_place", placeId));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Picks the row of the open list dialog (payment methods). */
	void pick(int position) {
		RideTest.pick(ShadowDialog.getLatestDialog(), position);
	}

	/** Taps the scheduled field and sets the time given on the picker it opens, then its "OK". */
	void schedule(ActSolicitation form, Calendar at) throws Exception {
		driver.click(R.id.txtScheduled);
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		ActDateTimePicker picker = (ActDateTimePicker) driver.open(started.intent);
		// it shows the field's time first (200 ms later)
		driver.runUntil(() -> false, 600);
		picker.datePicker.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		picker.timePicker.setHour(at.get(Calendar.HOUR_OF_DAY));
		picker.timePicker.setMinute(at.get(Calendar.MINUTE));
		driver.click(R.id.btnOk);
		driver.current = form;
		shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * A form with the destination picked (or, given hours, the hours typed by the hour), its estimate
	 * shown and cash chosen; then "confirm" and "yes".
	 */
	ActSolicitation confirmedRequest(ActMain main, Calendar scheduled, String hours) throws Exception {
		ActSolicitation form = solicitation(main, R.id.ivTaxiYellow);
		if (hours == null)
			destination(form, "rj-copacabana-palace");
		else {
			driver.click(R.id.chkServiceHours);
			driver.type(R.id.txtDestination, hours);
			form.destinationField.onEditorAction(EditorInfo.IME_ACTION_DONE);
			driver.click(R.id.txtFormaPGTO);
		}
		return confirmed(form, scheduled);
	}

	/** The form's estimate shown, cash chosen, passenger and phone typed; then "confirm" and "yes". */
	ActSolicitation confirmed(ActSolicitation form, Calendar scheduled) throws Exception {
		assertTrue("estimate", driver.runUntil(() -> !text(form, R.id.txtValueEstimated).contains("--"), 20000));
		pick(0);
		// the form's passenger and phone come from the User row, which AppDriver.signUp fills with
		// name and phone crossed (ActMain passes getCellphone() as the passenger and getName() as the phone): typed here as a person does
		driver.type(R.id.txtPassenger, "Ana Teste");
		driver.type(R.id.txtCellphone, "(21) 98888-0000");
		assertEquals("Dinheiro", text(form, R.id.txtFormaPGTO));
		if (scheduled != null)
			schedule(form, scheduled);
		driver.click(R.id.btnConfirm);
		View yes = RideTest.findText(form.messageDialog.getWindow().getDecorView(), form.getString(R.string.lbl_yes));
		assertNotNull(driver.visibleTexts().toString(), yes);
		yes.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return form;
	}

	@Test
	public void estimateForTheTaxiTypeAndByTheHour() throws Exception {
		ActMain main = main();
		// the executive taxi: none free, but the form opens for its type
		ActSolicitation form = solicitation(main, R.id.ivTaxiBlack);
		assertEquals(ActMain.CarType.BLACK.ordinal(), form.typeCar);
		// no required fields without bit 29
		assertFalse(driver.visibleTexts().contains(form.getString(R.string.lbl_required_fields)));
		destination(form, "rj-copacabana-palace");
		assertTrue("estimate", driver.runUntil(() -> !text(form, R.id.txtValueEstimated).contains("--"), 20000));
		// the stand-in's directions (one leg at 30 km/h), priced on the device at 2.75 a km
		double metres = Double.parseDouble(form.distance);
		assertEquals("R$   " + new DecimalFormat("0.00").format(metres / 1000 * 2.75), text(form, R.id.txtValueEstimated));
		assertEquals("7,3 km", text(form, R.id.txtDistance));
		assertEquals(metres / 1000 * 2.75, form.estimatedValue, 0.001);

		// by the hour: 3 hours at 40.00
		pick(0);
		driver.click(R.id.chkServiceHours);
		assertEquals("", text(form, R.id.txtDestination));
		driver.type(R.id.txtDestination, "3");
		form.destinationField.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("R$ 120,00", text(form, R.id.txtValueEstimated));
		assertEquals(120.00, form.estimatedValue, 0);
		assertEquals("--", text(form, R.id.txtDistance));
		// no hours: the minimum (10.00)
		driver.type(R.id.txtDestination, "0");
		form.destinationField.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("R$ 10,00", text(form, R.id.txtValueEstimated));
	}

	@Test
	public void destinationAfterTheHoursAreUntickedIsKeptWhole() throws Exception {
		ActSolicitation form = solicitation(main(), R.id.ivTaxiYellow);
		// by the hour, then back to a destination
		driver.click(R.id.chkServiceHours);
		driver.click(R.id.chkServiceHours);
		destination(form, "rj-copacabana-palace");
		assertTrue(text(form, R.id.txtDestination), text(form, R.id.txtDestination).startsWith("Avenida Atlântica"));
	}

	@Test
	public void estimateToAPlaceOfThePlacesListIsPricedByItsText() throws Exception {
		// the airport the Places stand-in offers, off the back-end stand-in's street list
		ActSolicitation form = solicitation(main(), R.id.ivTaxiYellow);
		destination(form, "rj-galeao");
		assertTrue("estimate", driver.runUntil(() -> !text(form, R.id.txtValueEstimated).contains("--"), 20000));
		String byPoint = text(form, R.id.txtValueEstimated);
		// the payment chosen, the form asks the directions again with the destination's text
		pick(0);
		assertTrue("estimate", driver.runUntil(() -> form.findViewById(R.id.txtValueEstimated).isShown(), 20000));
		assertEquals(byPoint, text(form, R.id.txtValueEstimated));
	}

	@Test
	public void demoOverlayCoversTheMainScreenUntilDismissed() throws Exception {
		// bit 76 from the first run: the demos are not marked shown; the demo overlay covers the main screen
		StandInServer.backend.settings.setProperty("features", "1,2,3,76,85,86,88,89");
		ActMain main = main("1,2,3,68,76,85,86,88");
		DemoDialog demo = (DemoDialog) ShadowDialog.getLatestDialog();
		assertTrue(demo.isShowing());
		assertEquals(R.layout.lyt_demo_main, demo.layoutId);
		// "don't show again", then its button
		driver.click(R.id.chkNotShow);
		driver.click(R.id.lytBtn1);
		assertFalse(demo.isShowing());
		assertTrue(main.viewDemo);
		assertEquals("1", App.session.config.demoMain);
	}

	@Test
	public void discountButtonOpensTheFormWithTheDiscountedPayments() throws Exception {
		// bit 56: the discount button; bit 23: cash at 30% off, the only method of the discount form
		main("1,2,3,23,56,68,85,86,88");
		driver.click(R.id.ivTaxiYellow);
		driver.click(R.id.btnCallDesconto);
		Activity form = driver.advancePast(ActMain.class, 15000);
		assertTrue("reached " + form, form instanceof ActSolicitation);
		assertEquals(1, ((ActSolicitation) form).typeCallScreen);
		driver.click(R.id.txtFormaPGTO);
		assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Dinheiro -30%"));
		assertFalse(driver.visibleTexts().contains("Dinheiro"));
	}

	@Test
	public void immediateRequestShowsTheRouteThenOpensTheRide() throws Exception {
		ActMain main = main();
		ActSolicitation form = confirmedRequest(main, null, null);
		// the map screen shows the route before the request goes out
		ShadowActivity.IntentForResult route = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(ActViewMaps.class.getName(), route.intent.getComponent().getClassName());
		ActViewMaps maps = (ActViewMaps) driver.open(route.intent);
		assertEquals("R. Conde de Bonfim", text(maps, R.id.txtOrigin));
		assertTrue(text(maps, R.id.txtDestination).startsWith("Avenida Atlântica, 1702"));
		assertTrue("route drawn", driver.runUntil(() -> maps.googleMap != null && maps.googleMap.polylines.size() == 1, 20000));
		assertEquals(2, maps.googleMap.markers.size());
		assertTrue(StandInServer.backend.rides.list.isEmpty());
		driver.click(R.id.btnConfirmDestiny);
		assertTrue(maps.isFinishing());
		driver.current = form;
		shadowOf(form).receiveResult(route.intent, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
		// GET_TAXI_POST, then the ride screen for its id
		assertTrue("requested", driver.runUntil(() -> !StandInServer.backend.rides.list.isEmpty(), 15000));
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		assertEquals("Ana Teste", ride.request.get("sPassengerName"));
		assertEquals("21988880000", ride.request.get("sCellphone"));
		// the origin's parts, each from its own field
		assertEquals("Tijuca", ride.request.get("sNeighborhood"));
		assertEquals("Rio de Janeiro", ride.request.get("sCity"));
		assertEquals("D", ride.payform);
		assertEquals(-22.9674, ride.destLat, 1e-6);
		assertEquals(1L, ride.request.get("sTypeCar"));
		Intent dispatch = started(form, ActDispatch.class, 15000);
		assertEquals(String.valueOf(ride.id), dispatch.getStringExtra("corridaId"));
		assertTrue(form.isFinishing());
	}

	@Test
	public void scheduledRequestIsConfirmedAndASecondOneIsRefused() throws Exception {
		// without the route map (bit 77) the request goes out from the form
		ActMain main = main("1,2,3,68,78,79,85,86,88");
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// the time chosen on the picker the scheduled field opens
		ActSolicitation form = confirmedRequest(main, tomorrow, null);
		assertTrue("requested", driver.runUntil(() -> !StandInServer.backend.rides.list.isEmpty(), 15000));
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(tomorrow.getTime()) + ":00", ride.request.get("sScheduledDate"));
		String scheduled = form.getString(R.string.msg_solicitation_5);
		assertTrue(driver.visibleTexts().toString(), driver.runUntil(() -> driver.visibleTexts().contains(scheduled), 10000));
		assertFalse(form.isFinishing());

		// the ride is still open: a new request is refused (a time within 20 minutes is "now")
		schedule(form, Calendar.getInstance());
		assertEquals(form.getString(R.string.lbl_immediate), text(form, R.id.txtScheduled));
		driver.click(R.id.btnConfirm);
		RideTest.findText(form.messageDialog.getWindow().getDecorView(), form.getString(R.string.lbl_yes)).performClick();
		// the answer's message is shown as it comes
		assertTrue(driver.visibleTexts().toString(), driver.runUntil(() -> driver.visibleTexts().contains("LIMIT_EXCEEDED"), 15000));
		assertEquals(1, StandInServer.backend.rides.list.size());
	}

	@Test
	public void requestByTheHourReachesTheBackEnd() throws Exception {
		confirmedRequest(main(), null, "2");
		assertTrue("requested", driver.runUntil(() -> !StandInServer.backend.rides.list.isEmpty(), 15000));
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		assertEquals("2", ride.request.get("sDestination"));
		assertEquals(80.0, ((Number) ride.request.get("sEstimatedValue")).doubleValue(), 0);
	}

	/** Types the text into the address field letter by letter, as a person does, then taps the first suggestion shown. */
	void chooseSuggestion(int id, String typed, String suggested) throws Exception {
		AutoCompleteTextView field = driver.find(id);
		field.requestFocus();
		for (int n = 1; n <= typed.length(); n++)
			driver.type(id, typed.substring(0, n));
		assertTrue("suggested", driver.runUntil(() -> field.getAdapter().getCount() > 0
				&& ((Marker) field.getAdapter().getItem(0)).title.equals(suggested), 5000));
		// the list the field drops down (Robolectric marks no window visible, so the field does not drop it itself)
		field.showDropDown();
		ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void autocompleteSuggestsAsTypedAndTheChoiceBecomesTheAddressAndDestination() throws Exception {
		// bit 26: the as-you-type search on the address fields, on the HERE map (83); without 77 the request goes out from the form
		ActMain main = main("1,2,3,26,68,78,79,83,85,86,88");
		assertTrue(driver.runUntil(() -> text(main, R.id.txtAddress).equals("Rua Conde de Bonfim, 370"), 10000));
		driver.click(R.id.imgEdit);
		// the field emptied and left: it gets its street back
		main.addressHereEdit.requestFocus();
		driver.type(R.id.txtBoxAddressHere, "");
		driver.click(R.id.imgValid);
		assertEquals("Rua Conde de Bonfim", text(main, R.id.txtBoxAddressHere));
		driver.click(R.id.imgEdit);
		// the clear button empties it
		driver.click(R.id.ivClear);
		assertEquals("", text(main, R.id.txtBoxAddressHere));
		chooseSuggestion(R.id.txtBoxAddressHere, "Barão de Mes", "Rua Barão de Mesquita, 891");
		assertTrue(text(main, R.id.txtAddress), driver.runUntil(() -> text(main, R.id.txtAddress).equals("Rua Barão de Mesquita, 891"), 10000));
		driver.click(R.id.imgValid);
		ActSolicitation form = solicitation(main, R.id.ivTaxiYellow);
		chooseSuggestion(R.id.txtDestinationHere, "Presidente Var", "Avenida Presidente Vargas, 1000");
		assertEquals("Avenida Presidente Vargas, 1000 - Centro, Rio de Janeiro - RJ", text(form, R.id.txtDestinationHere));
		confirmed(form, null);
		assertTrue("requested", driver.runUntil(() -> !StandInServer.backend.rides.list.isEmpty(), 15000));
		Rides.Ride ride = StandInServer.backend.rides.list.get(0);
		assertEquals(-22.9243, ride.lat, 1e-6);
		assertEquals(DESTINATION[0], ride.destLat, 1e-6);
	}

	/** The markers on a HERE map at the point given. */
	static int markersAt(Map map, double lat, double lng) {
		int n = 0;
		for (MapObject o : map.objects)
			if (o instanceof MapMarker && Math.abs(((MapMarker) o).getCoordinate().getLatitude() - lat) < 1e-6
					&& Math.abs(((MapMarker) o).getCoordinate().getLongitude() - lng) < 1e-6)
				n++;
		return n;
	}

	void touch(ActMain main, int action) throws Exception {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
		main.findViewById(R.id.lytMaps).dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void hereMapLocatesSearchesAndRoutes() throws Exception {
		// bit 83: the HERE map, its positioning, search and router
		ActMain main = main("1,2,3,68,77,78,79,83,85,86,88");
		assertTrue(main.findViewById(R.id.mapHere).isShown());
		assertFalse(driver.visibleTexts().contains(main.getString(R.string.lbl_any_location_services)));
		assertTrue(driver.visibleTexts().toString(), driver.runUntil(() -> text(main, R.id.txtAddress).equals("Rua Conde de Bonfim, 370"), 10000));
		assertEquals(ORIGIN[0], main.hereMap.getCenter().getLatitude(), 1e-9);
		assertEquals(ORIGIN[1], main.hereMap.getCenter().getLongitude(), 1e-9);
		for (Rides.Driver d : StandInServer.backend.rides.drivers)
			assertTrue(d.name, driver.runUntil(() -> markersAt(main.hereMap, d.lat, d.lng) == 1, 25000));

		// the pin: the user drags the map to Botafogo (the stand-in map does not pan; its centre moves as the drag would)
		touch(main, MotionEvent.ACTION_DOWN);
		main.hereMap.setCenter(new GeoCoordinate(-22.9530, -43.1890), Map.Animation.NONE);
		touch(main, MotionEvent.ACTION_MOVE);
		touch(main, MotionEvent.ACTION_UP);
		assertTrue(driver.runUntil(() -> text(main, R.id.txtAddress).equals("Rua Voluntários da Pátria, 190"), 10000));
		assertEquals("Botafogo, Rio de Janeiro", text(main, R.id.txtCity));

		// an address typed that the search does not find leaves the address as it was
		driver.click(R.id.imgEdit);
		driver.type(R.id.txtBoxAddress, "Travessa Quixabeira");
		driver.type(R.id.txtBoxNumberAddress, "12");
		driver.click(R.id.imgValid);
		assertFalse(driver.runUntil(() -> !text(main, R.id.txtAddress).equals("Rua Voluntários da Pátria, 190"), 2000));
		// the address typed: found within 5 km, at the number typed
		driver.click(R.id.imgEdit);
		driver.type(R.id.txtBoxAddress, "Rua São Francisco Xavier");
		driver.type(R.id.txtBoxNumberAddress, "77");
		driver.click(R.id.imgValid);
		assertTrue(driver.runUntil(() -> text(main, R.id.txtAddress).equals("Rua São Francisco Xavier, 77"), 10000));
		assertEquals(-22.9118, main.hereMap.getCenter().getLatitude(), 1e-9);

		// the route from there to the destination, on the HERE map
		ActSolicitation form = confirmedRequest(main, null, null);
		ActViewMaps maps = (ActViewMaps) driver.open(shadowOf(form).getNextStartedActivityForResult().intent);
		assertTrue("route drawn", driver.runUntil(() -> maps.hereMap != null && !maps.hereMap.objects.isEmpty(), 10000));
		GeoBoundingBox box = ((MapRoute) maps.hereMap.objects.get(0)).getRoute().getBoundingBox();
		assertEquals(-22.9118, box.getTopLeft().getLatitude(), 1e-9);
		assertEquals(-43.2365, box.getTopLeft().getLongitude(), 1e-9);
		assertEquals(maps.destiny.latitude, box.getBottomRight().getLatitude(), 1e-9);
		assertEquals(maps.destiny.longitude, box.getBottomRight().getLongitude(), 1e-9);
	}

	/** The next screen started of the type given. */
	Intent started(Activity screen, Class<?> type, long ms) throws Exception {
		Intent[] found = new Intent[1];
		driver.runUntil(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(screen).getNextStartedActivity()) != null; )
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
					found[0] = i;
			return found[0] != null;
		}, ms);
		assertNotNull(type.getSimpleName(), found[0]);
		return found[0];
	}
}
