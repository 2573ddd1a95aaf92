/*
 * Sends JSON posts and file downloads to a configured server and fans each parsed result out to
 * every registered Listener. Requests go through one of two shared static HTTP clients, chosen per
 * call by whether the calling thread has a Looper. Response handlers, both inline here and in
 * separate callback classes, wrap the outcome with createResponse and pass it to the matching
 * static notify method. That method calls the same callback on each listener in list order. The
 * base API URL is a static field written by the constructor, so a client must be constructed
 * before postEntity builds any URL.
 */
package app.api;

import android.content.Context;
import android.os.Looper;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.model.Account;
import app.model.AppConfig;
import app.model.CreditCard;
import app.model.DistanceInfo;
import app.model.LocationRecord;
import app.model.Notice;
import app.model.Payment;
import app.model.ServiceResponse;
import app.model.TimeSlotGroup;
import app.model.Viewport;
import common.text.StringUtils;

public class ApiClient extends AsyncHttpClient {

    /**
     * Static and shared by all instances: each constructor call overwrites it from the api_url_new
     * string resource, and postEntity appends the API path to it directly.
     */
    public static String apiUrl;
    /**
     * Static clients shared process-wide, so the timeouts set in any constructor apply to every
     * ApiClient; the synchronous one runs the request on the calling thread.
     */
    public static AsyncHttpClient syncClient = new SyncHttpClient();
    public static AsyncHttpClient asyncClient = new AsyncHttpClient();
    public Context context;
    /**
     * Receivers of every result; callers add to this list themselves, and the notify methods walk
     * it with an iterator, so changing it from inside a callback makes the ArrayList iterator
     * throw ConcurrentModificationException.
     */
    public List<Listener> listeners;

    /**
     * One callback per result shape; each notify method calls exactly one of these on every
     * listener, so an implementer must provide all of them even if it only cares about one. The
     * requestCode passed back is the id the caller supplied, which lets a listener tell its own
     * requests apart.
     */
    public interface Listener {
        void onStatusResult(int requestCode, String status, ServiceResponse response);
        void onErrorResult(int requestCode, String error, ServiceResponse response);
        void onSessionResult(String response, ServiceResponse error);
        void onCodeResult(int requestCode, String code, int day, ServiceResponse response);
        void onTextResult(int requestCode, String code, String username, ServiceResponse response);
        void onDetailsResult(int requestCode, String phone, String code, String force, String username, ServiceResponse response);
        void onConfirmResult(int requestCode, String token, String phone1, String phone2, ServiceResponse response);
        void onItemResult(int requestCode, Account item, String token, ServiceResponse response);
        void onCategoriesLoaded(int requestCode, Account categories, String token, ServiceResponse response);
        void onCountResult(int requestCode, String token, int pos, ServiceResponse response);
        void onMessageResult(int requestCode, String text, ServiceResponse response);
        void onLocationResult(int requestCode, DistanceInfo location, ServiceResponse response);
        void onEventResult(int requestCode, Viewport event, ServiceResponse response);
        void onNoticeResult(int requestCode, Viewport notice, ServiceResponse response);
        void onCoordinatesResult(int requestCode, double lat, double lng, ServiceResponse response);
        void onTripsLoaded(int requestCode, List<Payment> trips, String startToken, ServiceResponse response);
        void onTripUpdated(int requestCode, String token, long rid, String text, TimeSlotGroup estimatedWaitTime, ServiceResponse response);
        void onTripInfoLoaded(int requestCode, String token, long rid, Payment detail, LocationRecord info, TimeSlotGroup estimatedWaitTime, ServiceResponse response);
        void onBookingResult(int requestCode, int status, String title, String message, boolean cancelButton, int buttonTitleResId, ServiceResponse response);
        void onAddressesLoaded(int requestCode, String original, String destination, String price, String duration, ArrayList<Notice> routes, ServiceResponse response);
        void onRoutesLoaded(int requestCode, String distance, String duration, String trafficDuration, List<Account> route, ServiceResponse response);
        void onEstimateUpdated(int requestCode, int origin, float destination, String category, ServiceResponse response);
        void onCardResult(int requestCode, CreditCard card, ServiceResponse response);
        void onCardUpdated(int requestCode, CreditCard card, ServiceResponse response);
        void onStringResult(int requestCode, String token, ServiceResponse response);
        void onStringsResult(int requestCode, String token, String message, String country, ServiceResponse response);
        void onSubmitResult(int requestCode, String token, String password, String type, String country, ServiceResponse response);
    }

    public ApiClient(Context context)
    {
        this.context = context;
        apiUrl = context.getString(R.string.api_url_new);

        // Both timeouts are in milliseconds, so 120000 gives requests two minutes.
        syncClient.setTimeout(120000);
        asyncClient.setTimeout(120000);

        this.listeners = new ArrayList<>();
    }

    /**
     * Downloads a file from the session's base URL and reports the result through onSessionResult,
     * using the given token as the response string.
     */
    public void downloadFile(final String token, String apiPath)
    {
        // When the base URL is null or the path is empty, no request is made and no listener hears
        // anything.
        if (App.session.settings.baseUrl != null && !apiPath.equals("")) {
            // A thread without a Looper cannot receive posted callbacks, so it gets the
            // synchronous client; threads with a Looper get the asynchronous one.
            AsyncHttpClient client = Looper.myLooper() == null ? syncClient : asyncClient;
            client.get(App.session.settings.baseUrl + "/" + apiPath, new FileAsyncHttpResponseHandler(App.instance) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File result)
                {
                    // Result code 99 with a null payload marks a failed download, and the
                    // throwable's message is carried along.
                    notifySessionResult(ApiClient.this, token, createResponse(ApiClient.this, 99, null, ServiceResponse.ResponseCode.ERROR,
                            ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File result)
                {
                    // On success the downloaded File becomes the payload, with result code 1.
                    notifySessionResult(ApiClient.this, token, createResponse(ApiClient.this, 1, result, ServiceResponse.ResponseCode.OK,
                            ServiceResponse.ResponseStatus.SUCCESS, null));
                }
            });
        }
    }

    /**
     * Posts a raw JSON body to apiUrl + apiPath, for example "setCredicard" appended to the base
     * URL. No separator is inserted, so apiUrl must already end where the path begins.
     */
    public void postEntity(String apiPath, ByteArrayEntity entity, AsyncHttpResponseHandler responseHandler)
    {
        // Same client choice as in downloadFile; with the synchronous client the handler runs
        // before this method returns.
        AsyncHttpClient client = Looper.myLooper() == null ? syncClient : asyncClient;
        client.post(this.context, StringUtils.concat(new StringBuilder(), apiUrl, apiPath), entity, "application/json", responseHandler);
    }

    /**
     * Every notify method follows this pattern: it forwards its arguments in the same order to one
     * Listener callback on each registered listener. Parameter names are not checked against the
     * callback's names, so the positions decide what a listener receives.
     */
    public static void notifyStatusResult(ApiClient client, int requestCode, String status, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onStatusResult(requestCode, status, response);
        }

    }

    public static void notifyErrorResult(ApiClient client, int requestCode, String error, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onErrorResult(requestCode, error, response);
        }

    }

    public static void notifySessionResult(ApiClient client, String response, ServiceResponse error) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onSessionResult(response, error);
        }

    }

    public static void notifyCodeResult(ApiClient client, int code, String position, int day, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onCodeResult(code, position, day, response);
        }

    }

    public static void notifyTextResult(ApiClient client, int code, String result, String username, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onTextResult(code, result, username, response);
        }

    }

    public static void notifyDetailsResult(ApiClient client, int code, String phone, String name, String force, String username, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onDetailsResult(code, phone, name, force, username, response);
        }

    }

    public static void notifyConfirmResult(ApiClient client, int code, String phone, String name, String force, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onConfirmResult(code, phone, name, force, response);
        }

    }

    public static void notifyItemResult(ApiClient client, int code, Account position, String result, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onItemResult(code, position, result, response);
        }

    }

    public static void notifyCategoriesLoaded(ApiClient client, int id, Account type, String code, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onCategoriesLoaded(id, type, code, response);
        }

    }

    public static void notifyCountResult(ApiClient client, int code, String token, int type, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onCountResult(code, token, type, response);
        }

    }

    public static void notifyMessageResult(ApiClient client, int code, String position, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onMessageResult(code, position, response);
        }

    }

    public static void notifyLocationResult(ApiClient client, int code, DistanceInfo position, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onLocationResult(code, position, response);
        }

    }

    public static void notifyEventResult(ApiClient client, int code, Viewport event, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onEventResult(code, event, response);
        }

    }

    public static void notifyNoticeResult(ApiClient client, int code, Viewport notice, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onNoticeResult(code, notice, response);
        }

    }

    public static void notifyCoordinatesResult(ApiClient client, int code, double lat, double lng, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onCoordinatesResult(code, lat, lng, response);
        }

    }

    public static void notifyTripsReceived(ApiClient client, int code, List<Payment> trips, String token, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onTripsLoaded(code, trips, token, response);
        }

    }

    public static void notifyTripUpdated(ApiClient client, int code, String token, long id, String position, TimeSlotGroup estimatedWaitTime, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onTripUpdated(code, token, id, position, estimatedWaitTime, response);
        }

    }

    public static void notifyTripInfoLoaded(ApiClient client, int code, String token, long id, Payment detail, LocationRecord info, TimeSlotGroup estimatedWaitTime, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onTripInfoLoaded(code, token, id, detail, info, estimatedWaitTime, response);
        }

    }

    public static void notifyBookingResult(ApiClient client, int code, int status, String title, String message, boolean cancelButton, int buttonTitleResId, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onBookingResult(code, status, title, message, cancelButton, buttonTitleResId, response);
        }

    }

    public static void notifyAddressesLoaded(ApiClient client, int code, String original, String destination, String price, String duration, ArrayList<Notice> routes, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onAddressesLoaded(code, original, destination, price, duration, routes, response);
        }

    }

    public static void notifyRoutesLoaded(ApiClient client, int code, String distance, String duration, String trafficDuration, List<Account> route, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onRoutesLoaded(code, distance, duration, trafficDuration, route, response);
        }

    }

    public static void notifyEstimateUpdated(ApiClient client, int code, int origin, float destination, String category, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onEstimateUpdated(code, origin, destination, category, response);
        }

    }

    public static void notifyCardResult(ApiClient client, int code, CreditCard card, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onCardResult(code, card, response);
        }

    }

    public static void notifyCardUpdated(ApiClient client, int code, CreditCard card, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onCardUpdated(code, card, response);
        }

    }

    public static void notifyStringResult(ApiClient client, int code, String token, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onStringResult(code, token, response);
        }

    }

    /**
     * The country, token and phone arguments arrive at onStringsResult in the token, message and
     * country slots respectively.
     */
    public static void notifyStringsResult(ApiClient client, int code, String country, String token, String phone, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onStringsResult(code, country, token, phone, response);
        }

    }

    public static void notifySubmitResult(ApiClient client, int code, String token, String password, String type, String country, ServiceResponse response) {
        Iterator it = client.listeners.iterator();

        while (it.hasNext()) {
            ((Listener) it.next()).onSubmitResult(code, token, password, type, country, response);
        }

    }

    /**
     * Posts the card JSON to "setCredicard" and reports the outcome through onCardResult. The
     * caller's card is passed back unchanged, and the card parsed from the reply is carried as the
     * payload.
     */
    public void setCreditCard(final int requestId, final CreditCard card, JSONObject data)
    {
        ByteArrayEntity entity = null;
        try {
            String requestStr = data.toString();
            // Backslashes are first turned into a "@#" marker so that runs of exactly three can be
            // told apart. Tracing it: "\\\" becomes "@#@#@#" and then a single "\", while "\/"
            // becomes "@#/" and returns to "\/".
            requestStr = requestStr.replace("\\", "@#");
            requestStr = requestStr.replace("@#@#@#", "\\");
            requestStr = requestStr.replace("@#", "\\");
            entity = new ByteArrayEntity(requestStr.getBytes("UTF-8"));
        } catch (Exception e) {
        }

        this.postEntity("setCredicard", entity, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject serviceResponse)
            {
                // The status stays SUCCESS even when parsing below fails, and only the
                // ResponseCode distinguishes the two cases.
                ServiceResponse.ResponseStatus status = ServiceResponse.ResponseStatus.SUCCESS;
                super.onSuccess(statusCode, headers, serviceResponse);

                try {
                    // "code", "message" and "eStoneCard" must all be present; if any is missing,
                    // getInt, getString or get throws and the reply is reported with code 80.
                    int resultCode = serviceResponse.getInt("code");
                    String message = serviceResponse.getString("message");
                    CreditCard result = new CreditCard();
                    // A JSON null for eStoneCard leaves the payload as an empty CreditCard rather
                    // than null.
                    if (!serviceResponse.get("eStoneCard").equals(JSONObject.NULL)) {
                        JSONObject r = serviceResponse.getJSONObject("eStoneCard");
                        if (r != null) {
                            // The brand number is used as an index into the CardBrand enum order;
                            // a number outside that range throws and ends up in the code 80
                            // branch.
                            result.brand = CreditCard.CardBrand.values()[r.getInt("creditCardBrand")];
                            result.name = r.getString("creditCardName");
                            result.number = r.getString("maskedCreditCardNumber");
                            result.token = r.getString("userCardIDentifier");
                        }
                    }
                    notifyCardResult(ApiClient.this, requestId, card, createResponse(ApiClient.this, resultCode, result, ServiceResponse.ResponseCode.OK, status, message));
                } catch (Exception e) {
                    // Code 80 means the HTTP call succeeded but the reply could not be read;
                    // e.getMessage() explains why.
                    notifyCardResult(ApiClient.this, requestId, card, createResponse(ApiClient.this, 80, null, ServiceResponse.ResponseCode.ERROR, status, e.getMessage()));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Code 97 marks a failure whose body was not JSON, and code 99 below marks one
                // whose body was JSON. In both cases the status is FALILURE.
                notifyCardResult(ApiClient.this, requestId, card, createResponse(ApiClient.this, 97, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                notifyCardResult(ApiClient.this, requestId, card, createResponse(ApiClient.this, 99, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
            }
        });
    }

    /**
     * Packs a result code, payload, code, status and message into a fresh ServiceResponse, which
     * all handlers use to build what listeners receive.
     */
    public static ServiceResponse createResponse(ApiClient client, int resultCode, Object payload, ServiceResponse.ResponseCode code, ServiceResponse.ResponseStatus status, String message)
    {
        ServiceResponse resp = new ServiceResponse();
        resp.resultCode = resultCode;
        resp.payload = payload;
        resp.code = code;
        resp.status = status;
        resp.message = message;
        return resp;
    }

    /**
     * Chooses which field of a reply holds the message text, based on the ordinal of the session
     * config's language mode; TripCallback uses it to read the message.
     */
    public static String resolveKey(ApiClient client)
    {
        // "D" is the fallback when there is no config, no mode, a mode other than the two handled
        // below, or any exception while reading the session.
        String key = "D";
        try {
            AppConfig config = App.session.config;
            if (config != null) {
                AppConfig.Mode result = config.language;
                if (result != null) {
                    // the second and third modes use their own message keys
                    int ordinal = result.ordinal();
                    if (ordinal == 1) {
                        key = "D1";
                    } else if (ordinal == 2) {
                        key = "D2";
                    }
                }
            }
        } catch (Exception e) {
        }
        return key;
    }

}
