/*
 * Posts a JSON body to a geocoding endpoint and reports the outcome for one coordinate to every
 * registered AddressListener. requestAddress builds a response handler that captures the point,
 * encodes the parameters as UTF-8 bytes, chooses the synchronous or asynchronous shared client,
 * and posts. Each handler callback ends in notifyListeners, which walks this instance's listener
 * list. The listener list belongs to the instance, but both HTTP clients are static and shared by
 * every instance.
 */
package app.api;

import android.os.Looper;

import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import app.model.OperationResult;

import common.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  Consultas de endereço
 */
public class AddressClient extends AsyncHttpClient {

	/**
	 * Receives the queried point with each result; address holds the raw JSON response text on
	 * success and is null on any failure.
	 */
	public interface AddressListener {
        public void onAddressResult(OperationResult result, LatLng pt, String address);
	}

    /**
     * Callers register by adding to this list directly; adding or removing from inside a callback
     * would make the loop in notifyListeners throw ConcurrentModificationException.
     */
    public List<AddressListener> listeners;
    public static AsyncHttpClient syncClient= new SyncHttpClient();
    public static AsyncHttpClient asyncClient= new AsyncHttpClient();
	
	/**
	 * Each new instance also resets the 25-second timeout on both shared static clients.
	 */
	public AddressClient() {
		listeners= new ArrayList<AddressListener>();
		super.setTimeout(25000);
		syncClient.setTimeout(25000);
		asyncClient.setTimeout(25000);
	}

	public void requestAddress(final LatLng pt, JSONObject jsonParams) {
		JsonHttpResponseHandler handler= new JsonHttpResponseHandler() {
			@Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
                notifyListeners(AddressClient.this, OperationResult.FAILURE, pt, null);
			}
			@Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
                notifyListeners(AddressClient.this, OperationResult.FAILURE, pt, null);
			}
			@Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
                try {
                    // The whole response object is passed as a string, so listeners must parse the
                    // address out themselves.
                    notifyListeners(AddressClient.this, OperationResult.SUCCESS, pt, response.toString());
                } catch (Exception e) {
                    notifyListeners(AddressClient.this, OperationResult.FAILURE, pt, null);
                }
			}
		};

        ByteArrayEntity entity= null;
        try {
            entity= new ByteArrayEntity(jsonParams.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        // Without a looper on this thread the request is posted synchronously
        AsyncHttpClient client= Looper.myLooper() == null ? syncClient : asyncClient;
		client.post(
                App.instance,
                StringUtils.concat("http://servicec.example:9037/ssgeocoding.svc/ss/", "GetAddressWithNamePost"),
                entity, "application/json", handler);
	}

    /**
     * Static and given the client explicitly so the anonymous handler can call it with the outer
     * instance; listeners run in list order on whatever thread delivers the response.
     */
    public static void notifyListeners(AddressClient client, OperationResult result, LatLng pt, String text) {
        for (AddressListener listener : client.listeners) {
            listener.onAddressResult(result, pt, text);
        }
    }
}
