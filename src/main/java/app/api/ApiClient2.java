/*
 * Holds the HTTP clients, base URL and listener list that the response handlers share, and sends
 * each finished request out to the listeners. postBytes and postString send JSON bodies to baseUrl
 * plus a path, picking the shared synchronous or asynchronous client on each call. Handlers build
 * a ServiceResponse with buildResult and deliver it through one of the broadcast methods. Each of
 * these calls its matching ResultListener2 callback on every listener, in list order.
 * resolveApiPrefix picks the JSON key that holds the reply message.
 */
package app.api;

import android.content.Context;
import android.os.Looper;

import app.address.controller.LoginController;
import app.model.AccountCallback.AccountRequest;
import app.model.AppConfig;
import app.model.ServiceResponse;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;
import app.model.UserProfile;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;

import com.facebook.CallbackManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;


import java.util.ArrayList;
import java.util.List;

public class ApiClient2 extends AsyncHttpClient {

	/**
	 * Static and set by every constructor call, so the most recently created instance sets the URL
	 * that all instances post to.
	 */
	public static String baseUrl;
	public static AsyncHttpClient syncClient;
	public static AsyncHttpClient asyncClient;

	static {
		// Every instance shares both clients. The SyncHttpClient runs the request on the calling
		// thread, so the handler's callbacks have already run by the time post returns.
		syncClient = new SyncHttpClient();
		asyncClient = new AsyncHttpClient();
	}

	public Context context;
	public List<ResultListener2> listeners;

	public void postBytes(String value, ByteArrayEntity entity, AsyncHttpResponseHandler handler) {
		// Threads without a looper run the request synchronously
		AsyncHttpClient client = Looper.myLooper() == null ? syncClient : asyncClient;
		client.post(context, baseUrl + value, entity, "application/json", handler);
	}

	public void postString(String value, StringEntity entity, AsyncHttpResponseHandler handler) {
		// Threads without a looper run the request synchronously
		AsyncHttpClient client = Looper.myLooper() == null ? syncClient : asyncClient;
		client.post(context, baseUrl + value, entity, "application/json", handler);
	}

	/**
	 * Receives broadcast results; each broadcast method calls exactly one of these callbacks on
	 * every listener.
	 */
	public interface ResultListener2 {
		void onComplete(int requestCode, AccountRequest listener, LoginController.LoginType tag, UserProfile userProfile, ServiceResponse result);
		void onResult(int requestCode, ServiceResponse result);
		void onProgress(int requestCode, AccountRequest listener, UserProfile userProfile, CallbackManager progress, ServiceResponse result);
		void onError(int requestCode, AccountRequest listener, ServiceResponse result);
		void onData(int requestCode, AccountRequest listener, Object tag, ServiceResponse result);
	}

	public ApiClient2(Context context) {
		this.listeners = new ArrayList<>();
		this.context = context;
		baseUrl = context.getString(R.string.api_url_new);
		// Timeouts are in milliseconds. The static clients are reconfigured on each construction,
		// which affects every instance.
		super.setTimeout(30000);
		syncClient.setTimeout(30000);
		asyncClient.setTimeout(30000);

	}

	public static ServiceResponse buildResult(ApiClient2 nf, int resultCode, Object payload, ResponseCode code, ResponseStatus status, String message) {
		ServiceResponse result = new ServiceResponse();
		result.resultCode = resultCode;
		result.payload = payload;
		result.code = code;
		result.status = status;
		result.message = message;
		return result;
	}

	public static void broadcastError(ApiClient2 nf, int requestCode, AccountRequest listener, ServiceResponse result) {
		// With no listeners registered the result is dropped. Changing the listeners list from
		// inside a callback makes the ArrayList iterator throw ConcurrentModificationException.
		for (ResultListener2 rl : nf.listeners) rl.onError(requestCode, listener, result);
	}

	public static void broadcastResult(ApiClient2 nf, int requestCode, ServiceResponse result) {
		for (ResultListener2 rl : nf.listeners) rl.onResult(requestCode, result);
	}

	public static void broadcastData(ApiClient2 nf, int requestCode, AccountRequest listener, Object tag, ServiceResponse result) {
		for (ResultListener2 rl : nf.listeners) rl.onData(requestCode, listener, tag, result);
	}

	public static void broadcastProgress(ApiClient2 nf, int requestCode, AccountRequest listener, UserProfile userProfile, CallbackManager progress, ServiceResponse result) {
		for (ResultListener2 rl : nf.listeners) rl.onProgress(requestCode, listener, userProfile, progress, result);
	}

	public static void broadcastComplete(ApiClient2 nf, int requestCode, AccountRequest listener, LoginController.LoginType tag, UserProfile userProfile, ServiceResponse result) {
		for (ResultListener2 rl : nf.listeners) rl.onComplete(requestCode, listener, tag, userProfile, result);
	}

	public static String resolveApiPrefix(ApiClient2 nf) {
		String prefix;
		AppConfig.Mode mode;
		// Example: with no config or a null mode the key is "D". A mode at ordinal 2 gives "D2",
		// and ordinal 0 or any ordinal above 2 gives "D".
		if (App.session.config == null || (mode = App.session.config.language) == null) {
			prefix = "D";
		} else {
			// The response message key depends on the configured mode
			switch (mode.ordinal()) {
				case 1:
					prefix = "D1";
					break;
				case 2:
					prefix = "D2";
					break;
				default:
					prefix = "D";
			}
		}
		return prefix;
	}


}
