/*
 * Sends the passenger's ride requests as JSON posts and turns each answer into stored data and
 * listener events. The object is serialized with its screen, so every transient field is rebuilt
 * by attachActivity before any request is made. A request builds its body, then post adds sToken
 * and sends it with a handler that carries the original arguments. Its answer comes back to the
 * matching on…Result method, which first asks retry whether to send again. Only a final answer
 * reaches the rest of that method, which updates App.session.settings or the DAOs, closes the
 * dialog through end and then tells a copy of the listeners.
 */
package app.address.controller;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import app.api.ApiClient;
import app.api.CompanyContractHandler;
import app.api.CompanyListResponseHandler;
import app.api.ContactsResponseHandler;
import app.api.CreditCardResponseHandler;
import app.api.DataResponseHandler;
import app.api.DetailResponseHandler;
import app.api.DiscountResponseHandler;
import app.api.ItemResponseHandler;
import app.api.ItemResponseHandler2;
import app.api.KeyedResponseHandler;
import app.api.ListResponseHandler;
import app.api.MessageResponseHandler;
import app.api.OffersListHandler;
import app.api.PointListHandler;
import app.api.PriceResponseHandler;
import app.api.ProviderResponseHandler;
import app.api.RequiredFieldsResponseHandler;
import app.api.RideStatusHandler;
import app.api.StatusHandler;
import app.api.StatusResponseHandler;
import app.api.StringResponseHandler2;
import app.api.TripCallback;
import app.api.ValueHandler;
import app.api.ValueResponseHandler;
import app.api.ValueResponseHandler3;
import app.database.MessageDao;
import app.database.RideDao;
import app.database.RouteDao;
import app.model.Account;
import app.model.CardOption;
import app.model.CreditCard;
import app.model.DistanceInfo;
import app.model.FormField;
import app.model.Itinerary;
import app.model.LocationRecord;
import app.model.Notice;
import app.model.Payment;
import app.model.Place3;
import app.model.RoutePoint;
import app.model.ServiceListener;
import app.model.ServiceListener.ServiceResult;
import app.model.ServiceResponse;
import app.model.Settings2;
import app.model.TimeSlotGroup;
import app.model.Viewport;
import app.ui.handlers.InfoDialog;

/**
 * Client of the ride operations (ServiceListener.ServiceRequest). Each call posts through
 * ApiClient, the answer comes back through its parser to the ApiClient.Listener methods below,
 * which store what the ride screens read from the database and report to the ServiceListeners.
 * The first int of each request is the attempt: answers with a client code (80, 96-99) are
 * sent again 1.5 s later with the next attempt, until cancelled or MAX_ATTEMPTS.
 */
public class DispatchController implements Serializable, ApiClient.Listener {

	/**
	 * Fixed so that a controller saved with a screen's state is read back as the same class
	 * version.
	 */
	private static final long serialVersionUID = 1256655L;
	/**
	 * next() counts attempts 0, 1, 2, 3 and 4, and retry stops once next() would reach 5, so a
	 * request goes out at most five times. Service requests use -1, which next() never raises, so
	 * they retry until cancelled.
	 */
	public static final int MAX_ATTEMPTS = 5;

	public final String tag = DispatchController.class.getSimpleName();
	/**
	 * Transient fields come back null after deserialization. Field initializers do not run then
	 * either, which is why attachActivity checks listeners for null as well.
	 */
	public transient Context context;
	public transient AppCompatActivity activity;
	public transient ApiClient webService;
	/** Loading dialog of the screen (none for the service). */
	public transient InfoDialog callback;
	public transient List<ServiceListener> listeners = new ArrayList<>();
	/**
	 * Holds ride rows: loadRide reads them, and the answer methods insert, update and delete them.
	 */
	public transient RideDao databaseManager;
	public transient MessageDao messageDao;
	/**
	 * Serialized with the controller. stop sets it. begin on attempt 0, clearRequests, reset and
	 * refresh clear it. retry reads it both before and after its 1.5 s wait.
	 */
	public boolean canceled = false;
	/** sToken of the calls: the session's, or the one SerDispatch stored. */
	public String token;
	/**
	 * Used as sCellphone by loadDistance when the DistanceInfo has no cellphone of its own.
	 */
	public String cellphone;
	/** Ride asked by the last getLastOS, sent again on a retry. */
	public String corridaId;

	/**
	 * The context also serves as the activity only when it is an AppCompatActivity. Otherwise
	 * activity stays null, no InfoDialog is made, and begin and end never show a dialog.
	 */
	public DispatchController(Context context) {
		attachActivity(context instanceof AppCompatActivity ? (AppCompatActivity) context : null, context, null);
	}

	//region screen binding

	public void attachActivity(AppCompatActivity activity, Context context, FormField state) {
		// Runs on first use and after every screen recreation. Any part already present is kept,
		// and only the context and the dialog are renewed.
		this.activity = activity;
		this.context = context;
		// The ApiClient is made once and registers this controller as its listener. Later calls
		// only point it at the new context, so pending answers still reach this object.
		if (webService == null) {
			webService = new ApiClient(context);
			webService.listeners.add(this);
		}
		webService.context = context;
		if (databaseManager == null)
			databaseManager = new RideDao();
		if (messageDao == null)
			messageDao = new MessageDao();
		if (listeners == null)
			listeners = new ArrayList<>();
		if (activity != null) {
			// A dialog still showing belongs to the previous activity, so it is dismissed before a
			// new one is made for this activity.
			if (callback != null && callback.isShowing())
				callback.dismiss();
			callback = new InfoDialog(activity, context);
			// The nested else pairs with the CLOSING test. A saved CLOSING state leaves the new
			// dialog dismissed; any other saved state shows it again with the saved values and
			// applies that state.
			if (state != null)
				if (state.state == FormField.FormState.CLOSING)
					callback.dismiss();
				else {
					// The saved maxLength, required and dirty fill the resource, indeterminate and
					// background slots of showSimple, the slots showProgress fills.
					callback.showSimple(state.maxLength, state.required, state.dirty);
					callback.state = state;
					callback.applyState(state);
				}
		}
	}

	public void attach(AppCompatActivity activity, Context context, FormField state) {
		attachActivity(activity, context, state);
	}

	public void restore(AppCompatActivity activity, Context context, FormField dialog) {
		attachActivity(activity, context, dialog);
	}

	/** The state of the loading dialog while it shows, to be saved with the screen. */
	public FormField getCurrentDialog() {
		// Returns null when no dialog is showing. A screen restored with that null recreates the
		// controller's dialog without showing it.
		if (callback != null && callback.isShowing())
			return callback.state;
		return null;
	}

	public FormField getDialogState() {
		return getCurrentDialog();
	}

	public FormField getDialog() {
		return getCurrentDialog();
	}

	public void addListener(ServiceListener listener) {
		// Adds to the listener list; the same listener added twice is told twice.
		listeners.add(listener);
	}

	public void setListener(ServiceListener listener) {
		// Replaces every registered listener with this single one.
		listeners.clear();
		listeners.add(listener);
	}

	public void setCallback(ServiceListener listener) {
		setListener(listener);
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	/** Stops the requests of this screen: pending answers are dropped and no retry follows. */
	public void stop(boolean cancelRequests) {
		// A retry already waiting checks this flag when it fires, so it is dropped even when
		// cancelRequests is false.
		canceled = true;
		if (cancelRequests && webService != null)
			ApiClient.asyncClient.cancelRequests(context, true);
		if (callback != null && callback.isShowing())
			callback.dismiss();
	}

	/** Cancels the requests still running, before a new round of polling. */
	public void clearRequests() {
		// Clears the flag after the cancel, so the next round of polling may retry again.
		ApiClient.asyncClient.cancelRequests(context, true);
		canceled = false;
	}

	public void reset() {
		canceled = false;
	}

	public void refresh() {
		canceled = false;
		// Also takes the current session token, so requests sent after a new login carry it.
		ensureToken();
	}

	/** Takes the session token when the session has one. */
	public void ensureToken() {
		// When the session has no key name, the token already held (from SerDispatch or an earlier
		// session) is kept.
		if (App.session != null && App.session.keyStore != null && App.session.keyStore.keyName != null)
			token = App.session.keyStore.keyName;
	}

	public void showProgress(final int resId, final boolean indeterminate, final boolean background) {
		// Skips when the dialog is already up, so repeated begin calls do not restart it. It is
		// posted to the UI thread because begin may run on the thread that delivered an answer.
		if (callback != null && activity != null && !callback.isShowing())
			activity.runOnUiThread(() -> callback.showSimple(resId, indeterminate, background));
	}

	//endregion

	//region local data

	/** The ride row, with the last known position of its vehicle as its route (the car on the map). */
	public Payment loadRide(String corridaId) {
		// The DAO is opened here and released in the finally block, so the release also happens
		// when getRide throws.
		databaseManager.open();
		try {
			Payment ride = databaseManager.getRide(corridaId);
			// A fresh RouteDao is made on each call; null is passed as its second argument.
			LocationRecord car = new RouteDao().getLastRoute(corridaId, null);
			// A latitude of exactly 0 counts as no known position, and the ride keeps its stored
			// route points.
			if (ride != null && car != null && car.latitude != 0) {
				RoutePoint point = new RoutePoint();
				point.latitude = car.latitude;
				point.longitude = car.longitude;
				// The route becomes a one-point list, replacing any points the row held.
				ride.routePoints = new ArrayList<>(Arrays.asList(point));
			}
			return ride;
		} finally {
			databaseManager.release();
		}
	}

	public Payment getRide(String corridaId) {
		return loadRide(corridaId);
	}

	public TimeSlotGroup findMessages(String corridaId) {
		// Same open/release pairing as loadRide, with the release in finally.
		messageDao.open();
		try {
			return messageDao.getMessages(corridaId);
		} finally {
			messageDao.release();
		}
	}

	public TimeSlotGroup loadRideRoutes(String corridaId) {
		return findMessages(corridaId);
	}

	public long getLastMessageId(String corridaId) {
		return messageDao.getLastMessageId(corridaId);
	}

	public void markMessagesRead(String corridaId) {
		messageDao.markRead(corridaId);
	}

	//endregion

	//region requests

	/** INFO_AREA: tariffs, restrictions, required fields, payment methods of the position. */
	public void sendLocation(int attempts, int mode, String lat, String lng, boolean withDialog, int carType, boolean force) {
		// The handler carries every argument, so onBookingResult can send the same request again
		// with the next attempt number.
		try {
			Log.i(tag, "getAreaInfo: " + attempts + "|" + mode + "|" + lat + "|" + lng + "|" + carType);
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sLat", lat);
			json.put("sLng", lng);
			json.put("sTypeCar", String.valueOf(carType));
			json.put("sCodCoopSS", business());
			// PriceResponseHandler's answer is handled by onBookingResult, which reports to
			// listeners through onCountReceived.
			post("getAreaInfo", json, new PriceResponseHandler(webService, attempts, mode, lat, lng, withDialog, carType));
		} catch (Exception e) {
			Log.e(tag, "getAreaInfo: " + e.getMessage());
		}
	}

	/**
	 * This name and the three below send the same getAreaInfo request unchanged.
	 */
	public void retryGetAreaInfo(int attempts, int mode, String lat, String lng, boolean withDialog, int carType, boolean force) {
		sendLocation(attempts, mode, lat, lng, withDialog, carType, force);
	}

	public void refreshLocation(int attempts, int mode, String lat, String lng, boolean withDialog, int carType, boolean force) {
		sendLocation(attempts, mode, lat, lng, withDialog, carType, force);
	}

	public void searchPlaces(int attempts, int mode, String lat, String lng, boolean withDialog, int carType, boolean force) {
		sendLocation(attempts, mode, lat, lng, withDialog, carType, force);
	}

	public void reload(int attempts, int mode, String lat, String lng, boolean withDialog, int carType, boolean force) {
		sendLocation(attempts, mode, lat, lng, withDialog, carType, force);
	}

	/** The vehicles near a point (polled by the main screens). */
	public void retryGetVtrsPerimeter(int carType, String lat, String lng) {
		// No attempt number and no begin: this poll shows no dialog and leaves the cancel flag
		// alone. Its answer goes to onTextResult, which never retries.
		try {
			JSONObject json = new JSONObject();
			json.put("sLat", lat);
			json.put("sLng", lng);
			json.put("sTypeCar", String.valueOf(carType));
			json.put("sCodCoopSS", business());
			post("getVtrsPerimeter", json, new PointListHandler(webService, carType, lat, lng));
		} catch (Exception e) {
			Log.e(tag, "getVtrsPerimeter: " + e.getMessage());
		}
	}

	/**
	 * Unlike the seven-argument sendLocation, this overload asks for nearby vehicles and not for
	 * area info.
	 */
	public void sendLocation(int carType, String lat, String lng) {
		retryGetVtrsPerimeter(carType, lat, lng);
	}

	/**
	 * Only the car type and the position are passed on; the other arguments have no effect.
	 */
	public void loadNearby(int attempts, int mode, String lat, String lng, boolean withDialog, int carType, boolean force) {
		retryGetVtrsPerimeter(carType, lat, lng);
	}

	/** GET_TAXI_POST: asks for a taxi; the answer carries the new ride id. */
	public void loadDistance(int attempts, DistanceInfo info, boolean withDialog) {
		try {
			Log.i(tag, "getTaxiPost: " + attempts);
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			// org.json drops a key whose value is null, so a DistanceInfo field left null is
			// missing from the body rather than sent empty.
			json.put("sPassengerName", info.passengerName);
			json.put("sCellphone", info.cellphone != null ? info.cellphone : cellphone);
			json.put("sAddress", info.address);
			json.put("sNumber", info.number);
			json.put("sComplement", info.complement);
			json.put("sNeighborhood", info.neighborhood);
			json.put("sCity", info.city);
			json.put("sState", info.state);
			json.put("sReference", info.reference);
			json.put("sLatitude", info.latitude);
			json.put("sLongitude", info.longitude);
			// Without a destination, none of the three destination keys are sent.
			if (info.destination != null) {
				json.put("sDestination", info.destination.name);
				json.put("sDestinationLatitude", info.destination.latitude);
				json.put("sDestinationLongitude", info.destination.longitude);
			}
			json.put("sPayformCode", info.payformCode);
			json.put("sPaymentId", info.paymentId);
			json.put("sCardUserId", info.cardUserId);
			json.put("sVoucherCode", info.voucherCode);
			json.put("sVoucherPassword", info.voucherPassword);
			json.put("sPromotionalCode", info.promotionalCode);
			json.put("sAccountCode", info.accountCode);
			json.put("sRequiredField", info.requiredField);
			json.put("sTypeCar", info.typeCar);
			json.put("sYearVehicle", info.yearVehicle);
			json.put("sDriverEvaluation", info.driverEvaluation);
			json.put("sDistance", info.distance);
			json.put("sDuration", info.duration);
			json.put("sEstimatedValue", info.estimatedValue);
			json.put("sClosePrice", info.closePrice);
			// Sent as an empty string when there is no schedule, so the key is always present.
			json.put("sScheduledDate", info.scheduledDate != null ? info.scheduledDate : "");
			json.put("sScheduledDateOffset", info.scheduledDateOffset);
			json.put("sRequestDate", info.requestDate);
			json.put("sRequestDateOffset", info.requestDateOffset);
			json.put("sEmail", info.email);
			json.put("sZipCode", info.zipCode);
			json.put("sFullAddress", info.fullAddress);
			json.put("sAccuracy", info.accuracy);
			json.put("sDestinationReference", info.destinationReference);
			json.put("sObservation", info.observation);
			json.put("sNotes", info.notes);
			json.put("sOption", info.option);
			json.put("sDiscount", info.discount);
			json.put("sAccountId", info.accountId);
			json.put("sAccountName", info.accountName);
			json.put("sAccountNumber", info.accountNumber);
			org.json.JSONArray stops = new org.json.JSONArray();
			// Each stop sends its display name and its northEast corner as the point. With no
			// waypoints an empty array is still sent.
			if (info.waypoints != null)
				for (app.model.GeocodeResult2 stop : info.waypoints)
					stops.put(new JSONObject().put("sAddress", stop.getDisplayName(true))
							.put("sLatitude", stop.northEast.latitude).put("sLongitude", stop.northEast.longitude));
			json.put("sWaypoints", stops);
			json.put("sCodCoopSS", business());
			// Handled by onLocationResult, which retries through loadDistance and reports the new
			// ride id through onMessage.
			post("getTaxiPost", json, new ItemResponseHandler(webService, attempts, info));
		} catch (Exception e) {
			Log.e(tag, "getTaxiPost: " + e.getMessage());
		}
	}

	public void addEntry(int attempts, DistanceInfo info, boolean withDialog) {
		loadDistance(attempts, info, withDialog);
	}

	/** Checks a voucher or company code; the answer names the company and its required fields. */
	public void validateVoucher(int attempts, String code, String lat, String lng, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sCode", code);
			json.put("sLat", lat);
			json.put("sLng", lng);
			json.put("sCodCoopSS", business());
			// Handled by onAddressesLoaded, whose retry calls validateVoucher again without a
			// dialog.
			post("validateVoucher", json, new RequiredFieldsResponseHandler(webService, attempts, lat, lng, code));
		} catch (Exception e) {
			Log.e(tag, "validateVoucher: " + e.getMessage());
		}
	}

	/**
	 * This name and loadBusiness both send validateVoucher unchanged.
	 */
	public void requestRide(int attempts, String code, String lat, String lng, boolean withDialog) {
		validateVoucher(attempts, code, lat, lng, withDialog);
	}

	public void loadBusiness(int attempts, String code, String lat, String lng, boolean withDialog) {
		validateVoucher(attempts, code, lat, lng, withDialog);
	}

	/** GET_LIST_BUSINESS: companies whose name matches the text. */
	public void search(int attempts, String text, String lat, String lng, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sName", text);
			json.put("sLat", lat);
			json.put("sLng", lng);
			json.put("sCodCoopSS", business());
			// Handled by onRoutesLoaded, which retries through search.
			post("getListBusiness", json, new ProviderResponseHandler(webService, attempts, text, lat, lng));
		} catch (Exception e) {
			Log.e(tag, "getListBusiness: " + e.getMessage());
		}
	}

	/** The cost centres of a company. */
	public void searchBusinesses(int attempts, Account company, String text, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			// No sCodCoopSS is sent here. The answer reaches onItemResult, which retries through
			// this method.
			json.put("sCompanyID", company.code);
			json.put("sName", text);
			post("getListCompanyCC", json, new CompanyListResponseHandler(webService, company, attempts, text));
		} catch (Exception e) {
			Log.e(tag, "getListCompanyCC: " + e.getMessage());
		}
	}

	/** The contracts of a company's cost centre. */
	public void searchBusiness(int attempts, Account costCenter, String text, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			// The cost centre's code is sent as the company id, and its name as the cost centre.
			// The answer reaches onCategoriesLoaded.
			json.put("sCompanyID", costCenter.code);
			json.put("sCostCenter", costCenter.costCenterName);
			json.put("sName", text);
			post("getListCompanyCCContract", json, new CompanyContractHandler(webService, costCenter, attempts, text));
		} catch (Exception e) {
			Log.e(tag, "getListCompanyCCContract: " + e.getMessage());
		}
	}

	/** The payment methods between the viewport's origin and target. */
	public void sendRequest(int attempts, Viewport viewport) {
		// There is no begin here, so even attempt 0 shows no dialog and does not clear the cancel
		// flag. Handled by onEventResult.
		try {
			Log.i(tag, "getFormaPgtoList: " + attempts + "|" + viewport.zoom);
			JSONObject json = new JSONObject();
			putRoute(json, viewport);
			json.put("sCodCoopSS", business());
			post("getFormaPgtoList", json, new OffersListHandler(webService, attempts, viewport));
		} catch (Exception e) {
			Log.e(tag, "getFormaPgtoList: " + e.getMessage());
		}
	}

	/** DISCOUNT_ALLOWED between the viewport's origin and target. */
	public void showViewport(int attempts, Viewport viewport, boolean withDialog) {
		try {
			// Handled by onNoticeResult, which retries through showViewport.
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			putRoute(json, viewport);
			post("discountAllowed", json, new DiscountResponseHandler(webService, attempts, viewport));
		} catch (Exception e) {
			Log.e(tag, "discountAllowed: " + e.getMessage());
		}
	}

	/**
	 * The three-argument submitPayment is this discount check; the six-argument overload is the
	 * payment itself.
	 */
	public void submitPayment(int attempts, Viewport viewport, boolean withDialog) {
		showViewport(attempts, viewport, withDialog);
	}

	/** GET_LAST_OS: the os of the user's last open ride. */
	public void retryGetLastOS(int attempts, boolean withDialog) {
		// A null ride id sends no sCorridaId, and onStringResult's retry then repeats getLastOS.
		lastOS("getLastOS", attempts, null, withDialog);
	}

	/** GET_INFO_LAST_DISPATCH: the os to follow for a given ride. */
	public void getLastOSForCorrida(int attempts, String corridaId, long messageId, boolean withDialog) {
		// Only the ride id and the attempt reach lastOS.
		lastOS("getInfoLastDispatch", attempts, corridaId, withDialog);
	}

	public void lastOS(String operation, int attempts, String corridaId, boolean withDialog) {
		try {
			Log.i(tag, operation + ": " + attempts + "|" + corridaId);
			begin(attempts, withDialog);
			// Stored before the post and read by onStringResult when the answer arrives, so a
			// later lastOS call changes which request a pending retry repeats.
			this.corridaId = corridaId;
			JSONObject json = new JSONObject();
			if (corridaId != null)
				json.put("sCorridaId", corridaId);
			// Handled by onStringResult, which hands the os to listeners through onDataReceived.
			post(operation, json, new ItemResponseHandler2(webService, attempts));
		} catch (Exception e) {
			Log.e(tag, operation + ": " + e.getMessage());
		}
	}

	/** GET_INFO_DISPATCH: state of the ride, the vehicle and the messages after lastMessageId. */
	public void retryGetInfoDispatch(int attempts, String os, long lastMessageId, boolean withDialog) {
		try {
			Log.i(tag, "getInfoDispatch: " + attempts + "|" + os + "|" + lastMessageId);
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sOS", os);
			// The message id is sent as text; the server returns only messages after it. Handled
			// by onTripInfoLoaded.
			json.put("sLastMessageId", String.valueOf(lastMessageId));
			post("getInfoDispatch", json, new RideStatusHandler(webService, os, attempts, lastMessageId));
		} catch (Exception e) {
			Log.e(tag, "getInfoDispatch: " + e.getMessage());
		}
	}

	/** SET_CANCEL_DISPATCH with the reason chosen (0 = no reason). */
	public void selectAddress(int attempts, String corridaId, int reasonId, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sCorridaId", corridaId);
			json.put("sReasonId", String.valueOf(reasonId));
			// Handled by onCodeResult, which reports through onExpired.
			post("setCancelDispatch", json, new DataResponseHandler(webService, attempts, corridaId, reasonId));
		} catch (Exception e) {
			Log.e(tag, "setCancelDispatch: " + e.getMessage());
		}
	}

	/** SET_DISPATCH_STATUS_RENEW: keep looking for a taxi. */
	public void sendText(int attempts, String corridaId, boolean withDialog) {
		// Handled by onStatusResult, whose retry calls sendText again.
		rideRequest("setDispatchStatusRenew", new DetailResponseHandler(webService, attempts, corridaId), attempts, corridaId, withDialog);
	}

	/** SET_DISPATCH_TRIPULADO: the passenger is on board. */
	public void updateStatus(int attempts, String corridaId, boolean withDialog) {
		// Handled by onErrorResult, whose retry calls updateStatus again.
		rideRequest("setDispatchTripulado", new ValueResponseHandler3(webService, attempts, corridaId), attempts, corridaId, withDialog);
	}

	/** SET_REMOVE_DISPATCH: removes the ride from the history. */
	public void sendPassword(int attempts, String corridaId, boolean withDialog) {
		// Handled by onMessageResult, which deletes the local row only on success.
		rideRequest("setRemoveDispatch", new StatusHandler(webService, attempts, corridaId), attempts, corridaId, withDialog);
	}

	/** GET_LAST_CORRIDA: the ride history. */
	public void requestUpdate(int attempts, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			// The body holds only the sToken added by post. Handled by onTripsLoaded.
			post("getLastCorrida", new JSONObject(), new ListResponseHandler(webService, attempts));
		} catch (Exception e) {
			Log.e(tag, "getLastCorrida: " + e.getMessage());
		}
	}

	/** LST_RADIO: the radio-taxis serving the point. */
	public void updateLocation(int attempts, double lat, double lng, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sLat", String.valueOf(lat));
			json.put("sLng", String.valueOf(lng));
			// Handled by onCoordinatesResult, which passes the list to listeners through
			// onListLoaded.
			post("lstRadio", json, new ContactsResponseHandler(webService, attempts, lat, lng));
		} catch (Exception e) {
			Log.e(tag, "lstRadio: " + e.getMessage());
		}
	}

	/** SET_RADIO: sends the ride to the radio-taxi chosen. */
	public void requestDispatch(int attempts, String corridaId, int radioId, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sCorridaId", corridaId);
			json.put("sRadioId", String.valueOf(radioId));
			// Handled by onCountResult, which reports through onStarted.
			post("setRadio", json, new ValueResponseHandler(webService, attempts, corridaId, radioId));
		} catch (Exception e) {
			Log.e(tag, "setRadio: " + e.getMessage());
		}
	}

	/** SET_RATING of a finished ride. */
	public void sendRating(int attempts, int corridaId, float rating, String comment, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sCorridaId", String.valueOf(corridaId));
			json.put("sRating", String.valueOf(rating));
			json.put("sComment", comment);
			// Handled by onEstimateUpdated, which stores the rating locally on success.
			post("setRating", json, new ValueHandler(webService, attempts, corridaId, rating, comment));
		} catch (Exception e) {
			Log.e(tag, "setRating: " + e.getMessage());
		}
	}

	/** SET_DISPATCH_MESSAGE: a chat message to the driver. */
	public void sendMessage(int attempts, String corridaId, long lastMessageId, String text) {
		// No begin: chat messages never show the loading dialog. Handled by onTripUpdated.
		try {
			Log.i(tag, "setDispatchMessage: " + attempts + "|" + corridaId + "|" + lastMessageId);
			JSONObject json = new JSONObject();
			json.put("sCorridaId", corridaId);
			json.put("sLastMessageId", String.valueOf(lastMessageId));
			json.put("sMessage", text);
			post("setDispatchMessage", json, new TripCallback(webService, attempts, corridaId, lastMessageId, text));
		} catch (Exception e) {
			Log.e(tag, "setDispatchMessage: " + e.getMessage());
		}
	}

	/** SET_PAYMENT: pays by e-ticket ("E") or asks a review of the value ("ZR"). */
	public void submitPayment(int attempts, String corridaId, String payform, String value, String status, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sCorridaId", corridaId);
			json.put("sPayform", payform);
			json.put("sValue", value);
			json.put("sStatus", status);
			// Handled by onDetailsResult, which reports the ride id through onSaved.
			post("setPayment", json, new StatusResponseHandler(webService, attempts, corridaId, payform, value, status));
		} catch (Exception e) {
			Log.e(tag, "setPayment: " + e.getMessage());
		}
	}

	/** SET_CREDICARD_PAYMENT: pays the ride with a card kept by the server. */
	public void confirmPayment(int attempts, String corridaId, String value, String rideCode, String cardId, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sCorridaId", corridaId);
			json.put("sValue", value);
			json.put("sRideCode", rideCode);
			json.put("sUserCardIdentifier", cardId);
			// Handled by onSubmitResult, which reports through onRemoved.
			post("setCredicardPayment", json, new StringResponseHandler2(webService, attempts, corridaId, value, rideCode, cardId));
		} catch (Exception e) {
			Log.e(tag, "setCredicardPayment: " + e.getMessage());
		}
	}

	/** SET_CREDICARD_CHANGE: the ride is paid with another card. */
	public void sendPayment(int attempts, String corridaId, String oldCard, String newCard, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sCorridaId", corridaId);
			json.put("sOldCard", oldCard);
			json.put("sNewCard", newCard);
			// Handled by onConfirmResult, which reports the new card through onChanged.
			post("setCredicardChange", json, new KeyedResponseHandler(webService, attempts, corridaId, oldCard, newCard));
		} catch (Exception e) {
			Log.e(tag, "setCredicardChange: " + e.getMessage());
		}
	}

	/** SET_CREDICARD: registers a card. */
	public void registerCard(int attempts, CreditCard card, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			// sToken is set here because the body goes to ApiClient.setCreditCard and not through
			// post, which would add it.
			json.put("sToken", token());
			json.put("sCardNumber", card.number);
			json.put("sCardName", card.name);
			// The brand is sent as its enum ordinal, and as 0 when there is none.
			json.put("sBrand", card.brand != null ? card.brand.ordinal() : 0);
			// The month is padded to two digits and the year is cut to its last two, so month 3
			// with a four-digit year ending in 05 gives "03/05".
			json.put("sExpiry", String.format("%02d/%02d", card.expiryMonth, card.expiryYear % 100));
			json.put("sCvv", card.securityCode);
			json.put("sCpf", card.taxId);
			// Formatted as day/month/four-digit year, or an empty string when unset.
			json.put("sBirthDate", card.issued != null ? new java.text.SimpleDateFormat("dd/MM/yyyy").format(card.issued) : "");
			json.put("sLat", card.latitude);
			json.put("sLng", card.longitude);
			// Handled by onCardResult, which adds the returned card to App.session.settings.cards.
			webService.setCreditCard(attempts, card, json);
		} catch (Exception e) {
			Log.e(tag, "setCredicard: " + e.getMessage());
		}
	}

	/** SET_CREDICARD_REMOVE: deletes a registered card. */
	public void loadCards(int attempts, CreditCard card, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sUserCardIdentifier", card.token);
			// Only the card's token identifies it. Handled by onCardUpdated.
			post("setCredicardRemove", json, new CreditCardResponseHandler(webService, attempts, card));
		} catch (Exception e) {
			Log.e(tag, "setCredicardRemove: " + e.getMessage());
		}
	}

	/** SEND_LOCATION_EMAIL: mails the position to the addresses typed. */
	public void sendLocationRequest(int attempts, String emails, String lat, String lng, boolean withDialog) {
		try {
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sEmail", emails);
			json.put("sLat", lat);
			json.put("sLng", lng);
			// Handled by onStringsResult, which passes the addresses to listeners through
			// onRemoved.
			post("sendLocationEmail", json, new MessageResponseHandler(webService, attempts, emails, lat, lng));
		} catch (Exception e) {
			Log.e(tag, "sendLocationEmail: " + e.getMessage());
		}
	}

	public void searchAddress(int attempts, String emails, String lat, String lng, boolean withDialog) {
		sendLocationRequest(attempts, emails, lat, lng, withDialog);
	}

	//endregion

	//region answers (ApiClient.Listener)

	@Override
	public void onBookingResult(int attempts, int mode, String lat, String lng, boolean withDialog, int carType, ServiceResponse response) {
		// When retry schedules a new send, this answer ends here: the dialog stays open and
		// listeners hear nothing until the final attempt.
		if (retry(attempts, response, () -> sendLocation(next(attempts), mode, lat, lng, withDialog, carType, false)))
			return;
		ServiceResult result = result(response.resultCode);
		if (result == ServiceResult.SUCCESS && response.payload != null) {
			// On success the payload must be a Settings2, and App.session.settings must already
			// exist.
			Settings2 area = (Settings2) response.payload;
			Settings2 settings = App.session.settings;
			// Each area value overwrites the session's copy, including nulls the area sends.
			settings.parameters = area.parameters;
			settings.flag1 = area.flag1;
			settings.flag2 = area.flag2;
			settings.baseFare = area.baseFare;
			settings.kmFormula = area.kmFormula;
			settings.startFare = area.startFare;
			settings.minimumValue = area.minimumValue;
			settings.rangeThreshold = area.rangeThreshold;
			settings.hourRate = area.hourRate;
			settings.minimumDiscountValue = area.minimumDiscountValue;
			settings.restrictions = area.restrictions;
			settings.minCarYear = area.minCarYear;
			settings.requiredFields = area.requiredFields;
			// The payment screen's list holds this object: it is refilled, not replaced.
			settings.itineraries.clear();
			// Cleared and refilled in place so the list object the payment screen holds stays the
			// same.
			settings.itineraries.addAll(area.itineraries);
			settings.cancelReasons = area.cancelReasons;
			// Any value other than "XX", compared in upper case, is applied through
			// LoginController.applyFlags. A null value is skipped.
			if (area.parameters != null && !area.parameters.toUpperCase().equals("XX"))
				LoginController.applyFlags(area.parameters);
		}
		// The dialog is closed or given its failure message before listeners run, so a listener
		// may open its own dialog.
		end(result, response.message);
		// The copy keeps the loop working if a listener adds or removes listeners while it is
		// being told.
		for (ServiceListener l : copy())
			l.onCountReceived(result, mode);
	}

	@Override
	public void onTextResult(int carType, String lat, String lng, ServiceResponse response) {
		// No retry and no dialog here: a failed poll simply hands null places to the listeners.
		ServiceResult result = result(response.resultCode);
		List<Place3> places = result == ServiceResult.SUCCESS ? (List<Place3>) response.payload : null;
		for (ServiceListener l : copy())
			l.onPlacesLoaded(result, places);
	}

	@Override
	public void onLocationResult(int attempts, DistanceInfo info, ServiceResponse response) {
		// The true passed for the dialog has no effect, because begin only acts on attempt 0 and a
		// retry's attempt is 1 or more, or -1.
		if (retry(attempts, response, () -> loadDistance(next(attempts), info, true)))
			return;
		ServiceResult result = result(response.resultCode);
		String rideId = null;
		if (result == ServiceResult.SUCCESS) {
			// On success the payload is the new ride id as a string.
			rideId = (String) response.payload;
			// The destination joins the recents (types 1 and 2 kept, with the newest others).
			if (info.recent.name != null)
				new FavoriteController(context).saveRecent(info.recent);
		} else if ("LIMIT_EXCEEDED".equals(response.message))
			rideId = response.message;
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onMessage(rideId);
	}

	@Override
	public void onAddressesLoaded(int attempts, String code, String lat, String lng, String name, ArrayList<Notice> fields, ServiceResponse response) {
		if (retry(attempts, response, () -> validateVoucher(next(attempts), code, lat, lng, false)))
			return;
		ServiceResult result = result(response.resultCode);
		String required = response.payload != null ? response.payload.toString() : null;
		// Required fields are replaced only on success with a list, and otherwise left as they
		// were.
		if (result == ServiceResult.SUCCESS && fields != null)
			App.session.settings.requiredFields = fields;
		// Passing no message means a failure just closes the dialog, with no text left on it.
		end(result, null);
		// The legacy request screen reads the pair as onDataReceived, the others as onPairReceived.
		for (ServiceListener l : copy()) {
			// Both callbacks get the same three values, in this order, on each listener.
			l.onPairReceived(result, name, required);
			l.onDataReceived(result, name, required);
		}
	}

	@Override
	public void onRoutesLoaded(int attempts, String text, String lat, String lng, List<Account> companies, ServiceResponse response) {
		if (retry(attempts, response, () -> search(next(attempts), text, lat, lng, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, null);
		// A message from the server (no company found) comes instead of the list.
		Object data = response.payload != null ? response.payload : companies;
		for (ServiceListener l : copy())
			l.onSucceeded(result, data);
	}

	@Override
	public void onItemResult(int attempts, Account company, String text, ServiceResponse response) {
		if (retry(attempts, response, () -> searchBusinesses(next(attempts), company, text, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, null);
		for (ServiceListener l : copy())
			l.onSucceeded(result, response.payload != null ? response.payload : new ArrayList<Account>());
	}

	@Override
	public void onCategoriesLoaded(int attempts, Account costCenter, String text, ServiceResponse response) {
		if (retry(attempts, response, () -> searchBusiness(next(attempts), costCenter, text, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, null);
		for (ServiceListener l : copy())
			l.onSucceeded(result, response.payload != null ? response.payload : new ArrayList<Account>());
	}

	@Override
	public void onEventResult(int attempts, Viewport viewport, ServiceResponse response) {
		if (retry(attempts, response, () -> sendRequest(next(attempts), viewport)))
			return;
		ServiceResult result = result(response.resultCode);
		if (result == ServiceResult.SUCCESS) {
			// On success the list is cleared even when the payload is null, so no stale payment
			// methods remain.
			App.session.settings.itineraries.clear();
			if (response.payload != null)
				App.session.settings.itineraries.addAll((ArrayList<Itinerary>) response.payload);
		}
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onLoaded(result, viewport.zoom);
	}

	@Override
	public void onNoticeResult(int attempts, Viewport viewport, ServiceResponse response) {
		if (retry(attempts, response, () -> showViewport(next(attempts), viewport, false)))
			return;
		// Success here means a result code of exactly 200, not ordinal 0 through result(): 200
		// gives SUCCESS, while 0 gives FAILURE.
		ServiceResult result = response.resultCode == 200 ? ServiceResult.SUCCESS : ServiceResult.FAILURE;
		end(result, null);
		// Only a payload of Boolean.TRUE gives 1. A null, false or non-Boolean payload gives 0.
		Integer allowed = Boolean.TRUE.equals(response.payload) ? 1 : 0;
		for (ServiceListener l : copy())
			l.onFound(result, allowed);
	}

	@Override
	public void onStringResult(int attempts, String os, ServiceResponse response) {
		// The ride id is read when the answer arrives, so the retry repeats the kind of request
		// last made through lastOS.
		final String ride = corridaId;
		if (retry(attempts, response, new Runnable() {
			@Override
			public void run() {
				if (ride == null)
					retryGetLastOS(next(attempts), false);
				else
					getLastOSForCorrida(next(attempts), ride, 0, false);
			}
		}))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, null);
		for (ServiceListener l : copy())
			l.onDataReceived(result, os, response.message);
	}

	@Override
	public void onTripInfoLoaded(int attempts, String os, long lastMessageId, Payment ride, LocationRecord position, TimeSlotGroup messages, ServiceResponse response) {
		if (retry(attempts, response, () -> retryGetInfoDispatch(next(attempts), os, lastMessageId, false)))
			return;
		ServiceResult result = result(response.resultCode);
		if (result == ServiceResult.SUCCESS) {
			// On success ride and position must not be null; the ride is stored under the os it
			// was asked for.
			ride.id = os;
			databaseManager.insertRide(ride);
			new RouteDao().insertRoute(position);
			// onToggled(true) fires only when insertMessages reports new rows, and it fires before
			// the onFailed call below.
			if (messages != null && messageDao.insertMessages(messages))
				for (ServiceListener l : copy())
					l.onToggled(result, true);
		}
		end(result, null);
		// Called for every final outcome with the os, success included.
		for (ServiceListener l : copy())
			l.onFailed(result, os);
	}

	@Override
	public void onCodeResult(int attempts, String corridaId, int reasonId, ServiceResponse response) {
		if (retry(attempts, response, () -> selectAddress(next(attempts), corridaId, reasonId, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onExpired(result);
	}

	@Override
	public void onStatusResult(int attempts, String corridaId, ServiceResponse response) {
		if (retry(attempts, response, () -> sendText(next(attempts), corridaId, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onCleared(result);
	}

	@Override
	public void onErrorResult(int attempts, String corridaId, ServiceResponse response) {
		if (retry(attempts, response, () -> updateStatus(next(attempts), corridaId, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onFinished(result);
	}

	@Override
	public void onMessageResult(int attempts, String corridaId, ServiceResponse response) {
		if (retry(attempts, response, () -> sendPassword(next(attempts), corridaId, false)))
			return;
		ServiceResult result = result(response.resultCode);
		// The local row is deleted only after the server confirms; on failure the history keeps
		// it.
		if (result == ServiceResult.SUCCESS)
			databaseManager.deleteRide(corridaId);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onReset(result);
	}

	@Override
	public void onTripsLoaded(int attempts, List<Payment> rides, String ids, ServiceResponse response) {
		if (retry(attempts, response, () -> requestUpdate(next(attempts), false)))
			return;
		ServiceResult result = result(response.resultCode);
		if (result == ServiceResult.SUCCESS && rides != null) {
			for (Payment ride : rides) {
				// A new ride is inserted whole. For a known ride only the rating and status
				// change, so local fields such as the photo stay.
				if (!databaseManager.rideExists(ride.id))
					databaseManager.insertRide(ride);
				else {
					ContentValues values = new ContentValues();
					values.put("rating", ride.rating);
					// A status of "-1" leaves the stored status unchanged, while the rating is
					// always written.
					if (!"-1".equals(ride.flgStatus))
						values.put("flgStatus", ride.flgStatus);
					databaseManager.updateRide(ride.id, values);
				}
			}
			// Rides the server no longer lists leave the history.
			databaseManager.keepRides(ids.length() > 0 ? Arrays.asList(ids.substring(1).split(",")) : new ArrayList<String>());
		}
		end(result, null);
		for (ServiceListener l : copy())
			l.onFound(result, rides);
	}

	@Override
	public void onCoordinatesResult(int attempts, double lat, double lng, ServiceResponse response) {
		if (retry(attempts, response, () -> updateLocation(next(attempts), lat, lng, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onListLoaded(result, (ArrayList<CardOption>) response.payload);
	}

	@Override
	public void onCountResult(int attempts, String corridaId, int radioId, ServiceResponse response) {
		if (retry(attempts, response, () -> requestDispatch(next(attempts), corridaId, radioId, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onStarted(result);
	}

	@Override
	public void onEstimateUpdated(int attempts, int corridaId, float rating, String comment, ServiceResponse response) {
		if (retry(attempts, response, () -> sendRating(next(attempts), corridaId, rating, comment, false)))
			return;
		ServiceResult result = result(response.resultCode);
		if (result == ServiceResult.SUCCESS) {
			ContentValues values = new ContentValues();
			// The rating is rounded to a whole number, so 4.5 is stored as 5 and 4.4 as 4.
			values.put("rating", Math.round(rating));
			databaseManager.updateRide(String.valueOf(corridaId), values);
		}
		end(result, response.message);
		// Listeners hear only of a successful rating; a failure reaches the user only through the
		// dialog's message.
		if (result == ServiceResult.SUCCESS)
			for (ServiceListener l : copy())
				l.onAppended(result, corridaId);
	}

	@Override
	public void onTripUpdated(int attempts, String corridaId, long lastMessageId, String text, TimeSlotGroup messages, ServiceResponse response) {
		if (retry(attempts, response, () -> sendMessage(next(attempts), corridaId, lastMessageId, text)))
			return;
		ServiceResult result = result(response.resultCode);
		// insertMessages runs only on success with messages, and its result says whether anything
		// new was stored.
		boolean added = result == ServiceResult.SUCCESS && messages != null && messageDao.insertMessages(messages);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onToggled(result, added);
	}

	@Override
	public void onDetailsResult(int attempts, String corridaId, String payform, String value, String status, ServiceResponse response) {
		if (retry(attempts, response, () -> submitPayment(next(attempts), corridaId, payform, value, status, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onSaved(result, corridaId);
	}

	@Override
	public void onSubmitResult(int attempts, String corridaId, String value, String rideCode, String cardId, ServiceResponse response) {
		if (retry(attempts, response, () -> confirmPayment(next(attempts), corridaId, value, rideCode, cardId, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onRemoved(result, corridaId);
	}

	@Override
	public void onConfirmResult(int attempts, String corridaId, String oldCard, String newCard, ServiceResponse response) {
		if (retry(attempts, response, () -> sendPayment(next(attempts), corridaId, oldCard, newCard, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onChanged(result, newCard);
	}

	@Override
	public void onStringsResult(int attempts, String emails, String lat, String lng, ServiceResponse response) {
		if (retry(attempts, response, () -> sendLocationRequest(next(attempts), emails, lat, lng, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onRemoved(result, emails);
	}

	@Override
	public void onCardResult(int attempts, CreditCard card, ServiceResponse response) {
		if (retry(attempts, response, () -> registerCard(next(attempts), card, false)))
			return;
		ServiceResult result = result(response.resultCode);
		// Only a card returned by the server is added to the session's list.
		if (result == ServiceResult.SUCCESS && response.payload != null)
			App.session.settings.cards.add((CreditCard) response.payload);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onUpdated(result, response.payload);
	}

	@Override
	public void onCardUpdated(int attempts, CreditCard card, ServiceResponse response) {
		if (retry(attempts, response, () -> loadCards(next(attempts), card, false)))
			return;
		ServiceResult result = result(response.resultCode);
		end(result, response.message);
		for (ServiceListener l : copy())
			l.onItemAdded(result, card);
	}

	/** The driver's photo (ApiClient.downloadFile, keyed by the ride id) goes to the ride's row. */
	@Override
	public void onSessionResult(String corridaId, ServiceResponse response) {
		// Compares the raw code with 1 rather than going through result(), and returns without
		// touching any dialog or listener.
		if (response.resultCode != 1 || response.payload == null)
			return;
		File file = (File) response.payload;
		try (FileInputStream in = new FileInputStream(file)) {
			// The buffer is sized from the file's length, cast to int.
			byte[] photo = new byte[(int) file.length()];
			int read = 0;
			// read may return fewer bytes than asked, so it loops until the buffer is full. At end
			// of file it stops early, and the bytes not filled stay zero.
			while (read < photo.length) {
				int n = in.read(photo, read, photo.length - read);
				if (n < 0)
					break;
				read += n;
			}
			ContentValues values = new ContentValues();
			values.put("photo", photo);
			// The bytes are stored under photo on the ride's row, keyed by the ride id the
			// download was made for.
			databaseManager.updateRide(corridaId, values);
		} catch (Exception e) {
			Log.e(tag, "downloadFile: " + e.getMessage());
		}
	}

	//endregion

	//region helpers

	public String token() {
		// The token is taken from the session on first use. It stays null when the session has
		// none.
		if (token == null)
			ensureToken();
		return token;
	}

	/** The cooperative code sent as sCodCoopSS. */
	public String business() {
		// An empty string is sent when no host is set, so the key is never missing.
		return App.session.settings.host != null ? App.session.settings.host : "";
	}

	public void post(String operation, JSONObject json, AsyncHttpResponseHandler handler) throws Exception {
		// A body that already holds sToken keeps it.
		if (!json.has("sToken"))
			json.put("sToken", token());
		// The JSON text is sent as UTF-8 bytes in the request entity.
		webService.postEntity(operation, new ByteArrayEntity(json.toString().getBytes("UTF-8")), handler);
	}

	/**
	 * Shared by the three ride-status requests whose body is only the ride id, with the handler
	 * the caller chose.
	 */
	public void rideRequest(String operation, AsyncHttpResponseHandler handler, int attempts, String corridaId, boolean withDialog) {
		try {
			Log.i(tag, operation + ": " + attempts + "|" + corridaId);
			begin(attempts, withDialog);
			JSONObject json = new JSONObject();
			json.put("sCorridaId", corridaId);
			post(operation, json, handler);
		} catch (Exception e) {
			Log.e(tag, operation + ": " + e.getMessage());
		}
	}

	public static void putRoute(JSONObject json, Viewport viewport) throws Exception {
		// Coordinates are sent as decimal strings. Viewport's origin and target must both be set.
		json.put("sLatOrigin", String.valueOf(viewport.origin.latitude));
		json.put("sLngOrigin", String.valueOf(viewport.origin.longitude));
		json.put("sLatDestination", String.valueOf(viewport.target.latitude));
		json.put("sLngDestination", String.valueOf(viewport.target.longitude));
	}

	/** The first attempt of a request clears the cancel flag and may show the loading dialog. */
	public void begin(int attempts, boolean withDialog) {
		// Retries (attempt 1 or more) and service requests (-1) skip this. A stop between attempts
		// therefore stays in force, and a retry never opens a second dialog.
		if (attempts == 0) {
			canceled = false;
			if (withDialog)
				showProgress(R.drawable.circular_progress_3, true, false);
		}
	}

	/** Closes the loading dialog; a failure message stays on it for 3 s. */
	public void end(final ServiceResult result, final String message) {
		// Nothing happens when there is no activity or the dialog is already closed, for example
		// after stop.
		if (callback == null || activity == null || !callback.isShowing())
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A failure with a non-empty message keeps the dialog up with that message for
				// 3000 ms. Success, or no message, closes it at once.
				if (result != ServiceResult.SUCCESS && message != null && !message.equals(""))
					callback.hideAfter(message, -1, 3000, null);
				else
					callback.dismiss();
			}
		});
	}

	/** -1 marks the service's requests, which keep that value on every retry. */
	public static int next(int attempts) {
		// next(0) gives 1 and next(3) gives 4, while next(-1) stays -1.
		return attempts < 0 ? attempts : attempts + 1;
	}

	/**
	 * Schedules the request again when the answer is a client code (80, 96-99) and the request
	 * may still be retried; returns whether it did.
	 */
	public boolean retry(int attempts, ServiceResponse response, final Runnable request) {
		int code = response.resultCode;
		// Codes 80 and 96 through 99 are retried; 95, 100 and 0 are final.
		if (code != 80 && (code < 96 || code > 99))
			return false;
		// With attempts 3, next() gives 4, which is below 5, so a retry goes out as attempt 4.
		// With attempts 4, next() gives 5 and the answer is final.
		if (canceled || next(attempts) >= MAX_ATTEMPTS)
			return false;
		// Only on a thread with a Looper can the Handler post the delay; the Handler is tied to
		// that thread's Looper.
		if (Looper.myLooper() != null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The cancel flag is checked again when the delay ends, so a stop during the
					// wait drops the retry.
					if (!canceled)
						request.run();
				}
			}, 1500);
		} else {
			try {
				// Without a Looper, the thread that delivered the answer is blocked for 1500 ms
				// and the request is sent again on that same thread.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				// An interrupt returns false, and the caller then handles this answer as final.
				return false;
			}
			if (canceled)
				return false;
			request.run();
		}
		return true;
	}

	/** Server codes 0..7 are the ordinals of ServiceResult; any other code is a failure. */
	public static ServiceResult result(int code) {
		ServiceResult[] results = ServiceResult.values();
		// Code 2 gives the third ServiceResult constant, while -1 or 200 gives FAILURE.
		return code >= 0 && code < results.length ? results[code] : ServiceResult.FAILURE;
	}

	/** Listeners may add or remove listeners while being told. */
	public List<ServiceListener> copy() {
		// A fresh list on each call, so the loops in the answer methods are unaffected when a
		// listener changes the registrations.
		return new ArrayList<>(listeners);
	}

	//endregion
}
