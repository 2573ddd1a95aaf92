/*
 * Parses the JSON reply to one request and reports it through ApiClient.notifyCodeResult, keyed by
 * the request code. The server's C value passes through unchanged as the result code, with the
 * message read from the key that resolveKey picks. Parse errors give 80 and transport failures
 * give 97 or 99, each with a null payload.
 */
package app.api;

import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Reports every outcome, success included, through notifyCodeResult. The url and retryCount are
 * handed back so the receiver has them for each request.
 */
public class DataResponseHandler extends JsonHttpResponseHandler {

	public final int requestCode;
	public final ApiClient apiClient;
	public final int retryCount;
	public final String url;

	public DataResponseHandler(ApiClient client, int requestCode, String url, int retryCount) {
		this.apiClient = client;
		this.requestCode = requestCode;
		this.url = url;
		this.retryCount = retryCount;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		try {
			int c = jsonObject.getInt("C");
			// Both keys must be present. If either is missing or C is not an int, getInt or
			// getString throws and the catch reports code 80, with status SUCCESS and code ERROR.
			String message = jsonObject.getString(ApiClient.resolveKey(apiClient));
			ApiClient.notifyCodeResult(apiClient, requestCode, url, retryCount, ApiClient.createResponse(apiClient, c, null, ResponseCode.OK, ResponseStatus.SUCCESS, message));

		} catch (Exception e) {
			ApiClient.notifyCodeResult(apiClient, requestCode, url, retryCount, ApiClient.createResponse(apiClient, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		// Failure bodies that are not JSON land here with code 97; JSON error bodies use the
		// overload below and get 99.
		ApiClient.notifyCodeResult(apiClient, requestCode, url, retryCount, ApiClient.createResponse(apiClient, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		ApiClient.notifyCodeResult(apiClient, requestCode, url, retryCount, ApiClient.createResponse(apiClient, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}
}
