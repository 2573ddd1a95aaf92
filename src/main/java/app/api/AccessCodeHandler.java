/*
 * Turns the JSON reply to a request into a ServiceResponse and passes it, with the request code,
 * listener and tag given at construction, to ApiClient2.broadcastData, which calls onData on each
 * registered ResultListener2. A reply whose C is 1 is reported with message "OK"; any other C
 * value passes through with the server's message. Parse errors and transport failures go through
 * the same broadcast with result codes 80, 97 or 99.
 */
package app.api;

import app.model.AccountCallback;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AccessCodeHandler extends JsonHttpResponseHandler {

	public final int requestCode;
	public final ApiClient2 apiClient;
	public final String tag;
	public final AccountCallback.AccountRequest listener;

	public AccessCodeHandler(ApiClient2 client, int requestCode, AccountCallback.AccountRequest listener, String tag) {
		this.apiClient = client;
		this.requestCode = requestCode;
		this.listener = listener;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		try {
			int c = jsonObject.getInt("C");
			// The message key comes from resolveApiPrefix and is read before C is checked. A reply
			// whose C is 1 but which lacks that key still ends in the catch with code 80.
			String message = jsonObject.getString(ApiClient2.resolveApiPrefix(apiClient));
			if (c == 1) {
				ApiClient2.broadcastData(apiClient, requestCode, listener, tag, ApiClient2.buildResult(apiClient, 1, null, ResponseCode.OK, ResponseStatus.SUCCESS, "OK"));
			} else {
				ApiClient2.broadcastData(apiClient, requestCode, listener, tag, ApiClient2.buildResult(apiClient, c, null, ResponseCode.OK, ResponseStatus.SUCCESS, message));
			}

		} catch (Exception e) {
			ApiClient2.broadcastData(apiClient, requestCode, listener, tag, ApiClient2.buildResult(apiClient, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		// Failures whose body is not JSON get code 97, and JSON error bodies get 99 in the
		// overload below. Both carry the throwable's message and a null payload.
		ApiClient2.broadcastData(apiClient, requestCode, listener, tag, ApiClient2.buildResult(apiClient, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		ApiClient2.broadcastData(apiClient, requestCode, listener, tag, ApiClient2.buildResult(apiClient, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}
}
